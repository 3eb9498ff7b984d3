/*
 * Copies the long extra "bookID" from the launching intent into BookDetailActivity.bookId, with
 * the field's current value as the default. It first looks up ARouter's SerializationService.
 */
package com.dalreria.reader.ui.bookdetail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookDetailActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookDetailActivity substitute = (BookDetailActivity)target;
    substitute.bookId = substitute.getIntent().getLongExtra("bookID", substitute.bookId);
    substitute.getIntent().getStringExtra("bookName");
  }
}
