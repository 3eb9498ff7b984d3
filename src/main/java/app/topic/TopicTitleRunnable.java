/*
 * When run, sets a title on the activity hosting a topic fragment, but only if that activity is a
 * BaseTitleActivity. A detached fragment has no activity, and getActivity then returns null, so in
 * that case or with another activity type nothing changes.
 */
package app.topic;

import android.app.Activity;

import com.dalreria.android.ui.activity.BaseTitleActivity;
import com.dalreria.reader.ui.bookstore.topic.BookTopicFragment;

public final class TopicTitleRunnable implements Runnable {
    public final BookTopicFragment fragment;
    public final String title;

    @Override
    public final void run() {
        Activity hostActivity = this.fragment.getActivity();
        if (hostActivity instanceof BaseTitleActivity) {
            hostActivity.setTitle(this.title);
        }

    }

    public TopicTitleRunnable(BookTopicFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }
}
