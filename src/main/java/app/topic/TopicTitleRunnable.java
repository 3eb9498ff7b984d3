package app.topic;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dalreria.android.ui.activity.BaseTitleActivity;
import com.dalreria.reader.ui.bookstore.topic.BookTopicFragment;

public final class TopicTitleRunnable implements Runnable {
    public final BookTopicFragment fragment;
    public final String title;

    @Override
    public final void run() {
        Fragment hostFragment = (Fragment)this.fragment;
        String titleText = this.title;
        Activity originActivity = hostFragment.getActivity();
        if (originActivity instanceof BaseTitleActivity) {
            originActivity.setTitle((CharSequence)titleText);
        }

    }

    public TopicTitleRunnable(BookTopicFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
