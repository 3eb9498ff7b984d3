package com.dalreria.reader.ui.bookcategory;

import com.dalreria.reader.common.ui.base.BaseViewModel;

/** The category list's view model; the list arrives in the fragment's arguments. */
public final class CategoryViewModel extends BaseViewModel {
}
