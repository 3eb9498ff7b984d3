/*
 * Reads the launching intent for BookCategoryActivity and copies the long extra "categoryID" into
 * its categoryId field, using the field's current value as the default when the extra is missing.
 * It first fetches ARouter's SerializationService.
 */
package com.dalreria.reader.ui.bookcategory;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookCategoryActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookCategoryActivity substitute = (BookCategoryActivity)target;
    substitute.categoryId = substitute.getIntent().getLongExtra("categoryID", substitute.categoryId);
    substitute.getIntent().getStringExtra("categoryName");
  }
}
