/*
 * Routes each row of MyFragment's list to its screen, and the index set at construction picks the
 * branch. The target is cast to MyFragment and its context is read first; when the fragment has no
 * context, as when it is detached, the click is ignored. The signed-in user is fetched once per
 * click, before the switch. Rows that need an account open LoginDialog on the fragment's child
 * fragment manager instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.account.User;
import com.dalreria.reader.R;
import com.dalreria.reader.ui.bookshelf.record.BookRecordActivity;
import com.dalreria.reader.ui.my.AboutActivity;
import com.dalreria.reader.ui.my.LoginDialog;
import com.dalreria.reader.ui.my.MyFragment;
import com.dalreria.reader.ui.my.UserActivity;
import com.dalreria.reader.ui.my.feedback.FeedbackActivity;
import com.dalreria.reader.ui.my.recharge.RechargeActivity;
import com.dalreria.reader.ui.my.recharge.record.RechargeRecordActivity;

import app.book.BookPrefs;

/**
 * MyFragment rows: 0 feedback, 1 reading history, 2 pay records, 3 about, 4 user card (profile or
 * login), 5 auto-unlock switch, 6 recharge. Pay records, profile and recharge need a signed-in
 * user; without one the login dialog opens.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public ItemClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        MyFragment fragment = (MyFragment) this.target;
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        // Read for every row, although only rows 2, 4 and 6 look at it; null means nobody is
        // signed in.
        User user = AccountManager.INSTANCE.getCurrentUser();
        switch (this.index) {
            case 0:
                FeedbackActivity.Companion.start(context, null, false);
                return;
            case 1:
                BookRecordActivity.Companion.start(BookRecordActivity.companion, context, 0, 2);
                return;
            case 2:
                if (user == null) {
                    new LoginDialog().show(fragment.getChildFragmentManager(), null);
                    return;
                }
                context.startActivity(new Intent(context, RechargeRecordActivity.class));
                return;
            case 3:
                context.startActivity(new Intent(context, AboutActivity.class));
                return;
            case 4:
                if (user == null) {
                    new LoginDialog().show(fragment.getChildFragmentManager(), null);
                    return;
                }
                // The user object goes along under the extra key "ex|user", and UserActivity must
                // read it by that same key.
                context.startActivity(new Intent(context, UserActivity.class).putExtra("ex|user", user));
                return;
            case 5:
                // The checkbox is toggled first and its new state is then saved, so the stored
                // flag matches what the row shows. For example, an unchecked box becomes checked
                // and true is saved.
                CheckedTextView autoPayCheckBox = (CheckedTextView) fragment.getCachedView(R.id.autoPayCheckBox);
                autoPayCheckBox.toggle();
                BookPrefs.setAutoUnlockNextChapter(autoPayCheckBox.isChecked());
                return;
            case 6:
                if (user == null) {
                    new LoginDialog().show(fragment.getChildFragmentManager(), null);
                    return;
                }
                context.startActivity(new Intent(context, RechargeActivity.class));
                return;
            default:
                throw null;
        }
    }
}
