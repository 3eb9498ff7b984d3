/*
 * Sits between a book link and the reader. It reads the book id, the chapter id and the
 * add-to-shelf flag from the intent, and it rejects any book id that is not positive. It then
 * shows a loading dialog that cannot be dismissed and posts an OpenBookTask with itself. The
 * static loadCollBook fills collBook from the local repository, or from the book API when the
 * cache has nothing. The static openReader publishes a ReadingBook, starts ReaderActivity with the
 * book as JSON, and then closes this page.
 */
package com.dalreria.reader.ui.reader;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.mumu.dialog.R;
import com.dalreria.android.core.config.AppConfig;
import com.dalreria.reader.bean.BookDetailBean;
import com.dalreria.reader.bean.CollBookBean;
import com.dalreria.reader.common.ui.base.BaseVMActivity;
import com.dalreria.reader.lib.page.ReadingBook;
import com.dalreria.reader.repository.BookRepository;

import java.util.List;

import util.ToastUtils;
import com.dalreria.reader.http.api.BookApi;
import app.permission.guide.ReaderUtils;
import com.dalreria.reader.lib.page.ReadingBookHolder;
import reader.pay.OpenBookTask;
import com.mumu.dialog.LoadingDialog;

/**
 * Description: 进入阅读器前的跳转中间方
 */
@Route(path = "/book/reader")
public final class PrepareReaderActivity extends BaseVMActivity<ReaderViewModel> {

    // 收藏的书籍实体类
    public CollBookBean collBook;

    /**
     * These fields are filled through ARouter's generated injector, and onCreate later overwrites
     * them from the intent.
     */
    @Autowired(name = "bookID")
    public Long bookId;
    @Autowired(name = "chapterID")
    public Long chapterId;
    @Autowired(name = "addToShelf")
    public boolean addToShelf;

    @Override public Class<ReaderViewModel> getViewModelClass() {
        return ReaderViewModel.class;
    }

    @Override public String getPageName() {
        return "阅读器前置页";
    }

    /**
     * The order matters: the parameters are read first, and an invalid id then makes the page
     * finish before the dialog or the background task are created.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After this call bookId and chapterId are never null, because missing extras become 0;
        // only the check for a value of zero or below can fail. For example, an intent without
        // "bookID" gives 0 and the page closes.
        initParametersFromIntent(getIntent());

        //判断书籍 ID 是否有效
        if (bookId == null || bookId <= 0) {
            ToastUtils.showToast("打开书籍失败：(", false);
            finish();
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        LoadingDialog dialog = new LoadingDialog(this, R.style.MyDialogStyle);
        ((TextView) view.findViewById(R.id.tipTextView)).setText("正在打开");
        dialog.setContentView(view);
        // The dialog cannot be cancelled, by the back key or by a touch outside it, so the user
        // cannot get to a half-prepared page while the book is opened in the background.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        loadingDialog = dialog;
        loadingDialog.show();

        // 耗时操作
        AppConfig.postTask(new OpenBookTask(this));
    }

    /**
     * Dismissing the dialog here keeps it from outliving the activity, whether the page finished
     * early or went on to the reader.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        // 书籍 ID 无效时未创建加载框
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The intent argument is not used, and the values come from getIntent() with defaults of 0, 0
     * and false.
     */
    private void initParametersFromIntent(Intent intent) {
        bookId = getIntent().getLongExtra("bookID", 0);
        chapterId = getIntent().getLongExtra("chapterID", 0);
        addToShelf = getIntent().getBooleanExtra("addToShelf", false);
    }

    public LoadingDialog loadingDialog;

    /**
     * Tries the local repository first. Only when the book is not cached does it fetch the detail
     * over the network. Only a book fetched this way is added to the shelf, and only when
     * addToShelf is set. If both lookups give nothing, collBook stays null.
     */
    public static final void loadCollBook(PrepareReaderActivity activity) {
        //获取缓存中的 CollBook
        activity.collBook = BookRepository.INSTANCE.loadCollBook(activity.bookId);

        if (activity.collBook == null) {
            BookDetailBean bookDetailBean = new BookApi().getBookDetail(activity.bookId);
            if (bookDetailBean != null) {
                activity.collBook =
                    CollBookBean.fromBookBean(bookDetailBean.getBook(), bookDetailBean.getCustomerBook());
                if (activity.addToShelf)
                    activity.getViewModel().addToShelf(activity.collBook);
            }
        }
        // A positive chapter id sends the reader to that chapter, and the offset goes back to 0 so
        // reading starts at the chapter's beginning rather than at a saved position. A chapter id
        // of 0 keeps the stored position.
        if (activity.chapterId != null) {
            if (activity.chapterId > 0) {
                if (activity.collBook != null) {
                    activity.collBook.setCurChapterId(activity.chapterId);
                }
                if (activity.collBook != null) {
                    activity.collBook.setCurChapterOffset(0l);
                }
            }
        }
    }

    /**
     * Builds the in-memory ReadingBook from collBook and from the chapter list converted by
     * ReaderUtils. The ReadingBook is published through the static ReadingBookHolder field, and
     * the whole CollBookBean also travels in the intent as fastjson text.
     */
    public static final void openReader(PrepareReaderActivity activity, CollBookBean collBook, List chapterList) {

        // 实例化阅读书籍
        ReadingBook readingBook = new ReadingBook(
            collBook.getId(),
            collBook.getName(),
            ReaderUtils.toTxtChapters(chapterList),
            collBook.getCurChapterId(),
            collBook.getCurChapterOffset(),
            collBook.isOnShelf(),
            collBook.getCoverUrl(),
            collBook.getAuthor(),
            collBook.getContentProviderCnName(),
            collBook.getBookStatus().getStatusName());
        ReadingBookHolder.readingBook = readingBook;

        String bookJson = JSON.toJSONString(collBook);
        // 启动 ReaderActivity
        Intent intent = new Intent(activity, ReaderActivity.class);
        // The extra is added only when serialization produced a string.
        if (bookJson != null) intent.putExtra("ex|coll_book", bookJson);
        activity.startActivity(intent);
        // Finishing removes this intermediate page from the back stack, and its onDestroy then
        // dismisses the loading dialog.
        activity.finish();
    }

}
