/*
 * Copies the launch intent extras "bookID", "chapterID" and "addToShelf" into the matching public
 * fields of PrepareReaderActivity. It also fetches ARouter's SerializationService before doing so.
 */
package com.dalreria.reader.ui.reader;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PrepareReaderActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PrepareReaderActivity substitute = (PrepareReaderActivity)target;
    // The field's current value is passed as the default, so an extra that is missing leaves the
    // field as it was.
    substitute.bookId = substitute.getIntent().getLongExtra("bookID", substitute.bookId);
    substitute.chapterId = substitute.getIntent().getLongExtra("chapterID", substitute.chapterId);
    substitute.addToShelf = substitute.getIntent().getBooleanExtra("addToShelf", substitute.addToShelf);
  }
}
