/*
 * Shows one book's details and lets the user shelve it, start reading or open its chapter list.
 * newInstance stores the id and name as arguments; setupViews reads them, initData starts the
 * load, and the view model's two LiveData streams drive the screen. Detail data goes to
 * showDetail, and errors swap the spinner for a tap-to-retry view. showDetail builds collBook,
 * which the shelf button and the chapter list depend on, so they do nothing until a detail has
 * arrived.
 */
package com.dalreria.reader.ui.bookdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.ui.widget.ShiwenRoundCornerImageView;
import com.dalreria.reader.R;
import com.dalreria.reader.bean.BookBean;
import com.dalreria.reader.bean.BookDetailBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.common.ui.base.BaseVMFragment;
import com.dalreria.reader.lib.page.ReadingBook;

import app.ui.detail.LoadBookDetailTask;

/** 书籍简介: the book's details, add to shelf, read, and the chapter list. */
public final class BookDetailsFragment extends BaseVMFragment<BookDetailViewModel> {

    /**
     * The same key strings appear as route extras in SearchResultFragment and in the reader route
     * below.
     */
    public static final String ARG_BOOK_ID = "bookID";
    public static final String ARG_BOOK_NAME = "bookName";

    public long bookId;
    public String bookName;
    /**
     * Null until showDetail runs, so the click handlers check it before use.
     */
    public CollBookBean collBook;

    public static BookDetailsFragment newInstance(long bookId, String bookName) {
        BookDetailsFragment fragment = new BookDetailsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_BOOK_ID, bookId);
        args.putString(ARG_BOOK_NAME, bookName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.f_book_detail;
    }

    @Override
    public String getFragmentName() {
        return "书籍详情页";
    }

    @Override
    public Class<BookDetailViewModel> getViewModelClass() {
        return BookDetailViewModel.class;
    }

    @Override
    public void setupViews() {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, or with no stored id, bookId stays 0; the name is shown at once
            // and showDetail later overwrites it with the server's name.
            bookId = args.getLong(ARG_BOOK_ID, 0);
            bookName = args.getString(ARG_BOOK_NAME);
        }
        ((TextView) findView(R.id.bookName)).setText(bookName);
    }

    @Override
    public void setupListeners() {
        // Retry hides the error view and runs the same load as initData.
        findView(R.id.loadError).setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            loadDetail();
        });
        findView(R.id.addShelf).setOnClickListener(v -> {
            // Adds only a loaded book that is not yet on the shelf, and sets the local flag only
            // when addToShelf reports success, so a failed add leaves the button enabled.
            if (collBook != null && !collBook.isOnShelf() && getViewModel().addToShelf(collBook)) {
                collBook.setOnShelf(true);
                showShelfState();
            }
        });
        // Reading needs only bookId, so this works before the detail has loaded.
        findView(R.id.read).setOnClickListener(v ->
                ARouter.getInstance().build("/book/reader").withLong("bookID", bookId).navigation());
        findView(R.id.chapterLayout).setOnClickListener(v -> openChapterList());
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        getViewModel().detailLiveData.observe(this, this::showDetail);
        // The error value itself is never read; any error just hides the spinner and shows the
        // retry view.
        getViewModel().errorLiveData.observe(this, error -> {
            findView(R.id.loading).setVisibility(View.GONE);
            findView(R.id.loadError).setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void initData() {
        loadDetail();
    }

    public void loadDetail() {
        findView(R.id.loading).setVisibility(View.VISIBLE);
        // The loading view stays visible until one of the observers registered in observeViewModel
        // hides it.
        AppConfig.postTask(new LoadBookDetailTask(getViewModel(), bookId));
    }

    public void showDetail(BookDetailBean detail) {
        BookBean book = detail.getBook();
        // A detail without a book is dropped: the spinner stays and collBook keeps its old value.
        if (book == null) {
            return;
        }
        collBook = CollBookBean.fromBookBean(book, detail.getCustomerBook());
        findView(R.id.loading).setVisibility(View.GONE);
        findView(R.id.detailContent).setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            getActivity().setTitle(book.getName());
        }
        ((ShiwenRoundCornerImageView) findView(R.id.bookLogo)).loadImage(book.getCoverUrl(), 0);
        ((TextView) findView(R.id.bookName)).setText(book.getName());
        ((TextView) findView(R.id.bookAuthor)).setText(book.getAuthor());
        // Example: category "Fantasy" with status name "Ongoing" gives "Fantasy · Ongoing"; with
        // no category or no name, only "Ongoing" is shown.
        StringBuilder info = new StringBuilder();
        if (book.getBookCategory() != null && book.getBookCategory().getName() != null) {
            info.append(book.getBookCategory().getName()).append(" · ");
        }
        info.append(book.getBookStatus().getStatusName());
        ((TextView) findView(R.id.bookType)).setText(info);
        ((TextView) findView(R.id.score)).setText(book.getScore() > 0 ? String.valueOf(book.getScore()) : "");
        ((TextView) findView(R.id.bookBrief)).setText(book.getIntro());
        ((TextView) findView(R.id.chapterInfo)).setText(getString(R.string.text_book_update_to_chapter,
                book.getLastChapterTitle() == null ? "" : book.getLastChapterTitle()));
        ((TextView) findView(R.id.read)).setText(collBook.getCurChapterId() > 0
                ? R.string.shelf_detail_continue_read : R.string.shelf_detail_read);
        // The lines above leave the score blank when it is 0 or less, and pick the continue label
        // when curChapterId is above 0.
        showShelfState();
    }

    public void showShelfState() {
        TextView addShelf = findView(R.id.addShelf);
        // Once the book is on the shelf the button is disabled, so the add handler cannot fire
        // twice; collBook must already be set.
        addShelf.setText(collBook.isOnShelf() ? R.string.shelf_detail_on_shelf : R.string.shelf_detail_add_shelf);
        addShelf.setEnabled(!collBook.isOnShelf());
    }

    public void openChapterList() {
        // There is nothing to open before the detail loads or after the fragment loses its
        // context.
        if (collBook == null || getContext() == null) {
            return;
        }
        ReadingBook readingBook = new ReadingBook(collBook.getId(), collBook.getName(), null,
                collBook.getCurChapterId(), collBook.getCurChapterOffset(), collBook.isOnShelf(),
                collBook.getCoverUrl(), collBook.getAuthor(), collBook.getContentProviderCnName(),
                collBook.getBookStatus().getStatusName());
        Intent intent = new Intent(getContext(), BookChapterListActivity.class);
        // The chapter list gets the book twice: as a ReadingBook extra and as collBook serialised
        // to JSON with fastjson.
        intent.putExtra("ex|read_book", readingBook);
        intent.putExtra("ex|coll_book", JSON.toJSONString(collBook));
        startActivity(intent);
    }
}
