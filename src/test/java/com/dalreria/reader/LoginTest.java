/*
 * Robolectric tests for signing in by phone code and WeChat on the my tab, for editing and saving
 * the profile, and for logging out, all against the local ReaderServer. Static helpers drive the
 * screens: open MainActivity, tap the fourth bottom tab to reach MyFragment, then follow each
 * started activity by rebuilding it from the intent popped off the application's start queue.
 * Account state lives in the AccountManager.INSTANCE singleton and outlives each test, so the
 * @After method logs out. It also waits out any loading dialog so nothing carries into the next
 * test. Results on the server are checked through its codes, usersByPhone and usersByToken maps.
 */
package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.android.core.account.User;
import com.dalreria.noval.R;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.ui.my.LoginByVerifyCodeActivity;
import com.dalreria.reader.ui.my.LoginDialog;
import com.dalreria.reader.ui.my.MyFragment;
import com.dalreria.reader.ui.my.UserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.permission.guide.ReaderUtils;
import app.core.account.listener.AccountListener;
import com.mumu.dialog.LoadingDialog;
import server.ReaderServer;

/** Login by phone code or WeChat, profile and logout, from the my tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LocalServerTest {
    static final String PHONE = "13800138000";

    @After
    public void signOut() throws InterruptedException {
        // AccountManager.INSTANCE is shared by all tests, so a session left open here would make
        // the next test start logged in.
        if (AccountManager.INSTANCE.isLoggedIn()) {
            AccountManager.INSTANCE.logout();
        }
        // a shelf sync that login or logout started ends here, not in the next test's setup
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Polls for up to 100 rounds: each round sleeps 50 ms so background work can run, then drains
     * the main looper so posted callbacks land. That gives about 5 seconds; a condition already
     * true returns at once, and one still false fails through the final assert.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Takes the intent off the application's queue of started activities, so each call consumes
     * one entry. The assert fails unless that activity is of the given class.
     */
    static Intent nextStarted(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Returns the first fragment of the given type in iteration order and fails the test if none
     * matches.
     */
    static <T> T fragment(Iterable<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Builds MainActivity through its full lifecycle with an empty intent and switches to the my
     * tab.
     */
    static MyFragment openMyTab() {
        return myTab(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get());
    }

    /** Taps the fourth bottom tab. */
    static MyFragment myTab(MainActivity main) {
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1)).getChildAt(3).performClick();
        // The tab switch and the fragment attach are posted to the main looper, so they must run
        // before the fragment lookup.
        ShadowLooper.idleMainLooper();
        return fragment(main.getSupportFragmentManager().getFragments(), MyFragment.class);
    }

    /**
     * Asks the server to issue a code for PHONE and logs in with it directly, skipping the login
     * screens. It returns once the asynchronous login has set the current user.
     */
    static void signIn(ReaderServer server) throws InterruptedException {
        AccountManager.INSTANCE.login(PHONE, server.newCode(PHONE));
        waitFor(AccountManager.INSTANCE::isLoggedIn);
    }

    /**
     * Reads the name shown in the my tab's header, which is the signed-in or signed-out cue the
     * tests check.
     */
    private static String userName(MyFragment my) {
        return ((TextView) my.getView().findViewById(R.id.userName)).getText().toString();
    }

    /**
     * Tapping the user header while logged out shows LoginDialog as a child fragment of the my
     * tab. The dialog's view is returned so buttons can be tapped on it.
     */
    private static View loginDialog(MyFragment my) {
        my.getView().findViewById(R.id.userLayout).performClick();
        ShadowLooper.idleMainLooper();
        return fragment(my.getChildFragmentManager().getFragments(), LoginDialog.class).getView();
    }

    @Test
    public void phoneLoginShowsUserOnMyTab() throws Exception {
        MyFragment my = openMyTab();
        assertEquals("点击登录", userName(my));

        View dialog = loginDialog(my);
        dialog.findViewById(R.id.loginByWechat).performClick();
        // WeChat login is refused until the protocol box is ticked.
        assertEquals("请阅读并同意《用户协议》和《隐私协议》，再进行登录操作", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.agreeProtocol).performClick();
        dialog.findViewById(R.id.loginByWechat).performClick();
        // Once the box is ticked, the attempt stops at the check for the WeChat client, which the
        // test environment lacks, so no login happens.
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.INSTANCE.isLoggedIn());

        // A new dialog is opened for the phone route, and the phone button starts
        // LoginByVerifyCodeActivity.
        loginDialog(my).findViewById(R.id.loginByPhone).performClick();
        LoginByVerifyCodeActivity login = Robolectric.buildActivity(LoginByVerifyCodeActivity.class,
                nextStarted(LoginByVerifyCodeActivity.class)).setup().get();
        View send = login.findViewById(R.id.sendVerifyCode);
        send.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // An empty phone field is rejected on the device, so the server never issues a code.
        assertTrue(server.codes.isEmpty());

        ((EditText) login.findViewById(R.id.phoneNumber)).setText("12345");  // the server refuses it
        send.performClick();
        // A number the server refuses: after the progress dialog closes, the send button stays
        // usable and no countdown appears.
        waitFor(() -> !login.progressDialog.isShowing());
        assertEquals(View.VISIBLE, send.getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.retryCountdown).getVisibility());

        ((EditText) login.findViewById(R.id.phoneNumber)).setText(PHONE);
        send.performClick();
        TextView countdown = login.findViewById(R.id.retryCountdown);
        // An accepted number: the countdown replaces the send button, and the server has stored
        // the code it sent.
        waitFor(() -> countdown.getVisibility() == View.VISIBLE && send.getVisibility() == View.INVISIBLE);
        String code = server.codes.get(PHONE);
        // Advances the main looper clock by three seconds so the countdown ticks down below 58.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(Integer.parseInt(countdown.getText().toString()) < 58);

        login.findViewById(R.id.agreeProtocol).performClick();
        EditText codeInput = login.findViewById(R.id.verifyCode);
        // Picks a code sure to differ from the real one: a sent code of 000000 yields 111111, and
        // any other yields 000000.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.INSTANCE.isLoggedIn());

        codeInput.setText(code);
        login.findViewById(R.id.login).performClick();
        // The my tab updates through the account callbacks, so the test waits for the new name
        // instead of checking at once.
        waitFor(() -> "用户8000".equals(userName(my)));
        assertEquals(View.INVISIBLE, my.getView().findViewById(R.id.tips).getVisibility());
        // The token the app now holds must map on the server to the user with PHONE.
        assertEquals(PHONE, server.usersByToken.get(AccountManager.INSTANCE.getCurrentUser().authToken).phone);
    }

    @Test
    public void highlightSkipsWordsTheTextLacks() {
        // The first word is absent from the text and gets no span. The second starts after the two
        // leading characters, so exactly one span begins at index 2.
        Spanned s = ReaderUtils.highlightTexts("同意《用户协议》", new String[]{"《隐私协议》", "《用户协议》"}, "#FF6600", 14, null);
        ForegroundColorSpan[] spans = s.getSpans(0, s.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, s.getSpanStart(spans[0]));
        // When the word to highlight does not occur, the text comes back unchanged.
        assertEquals("10书币", ReaderUtils.highlightText("10书币", "20", "#FF6600", 15).toString());
    }

    @Test
    public void profileChangesAreSavedAndLogoutShowsLoggedOut() throws Exception {
        signIn(server);
        MyFragment my = openMyTab();
        my.getView().findViewById(R.id.userLayout).performClick();
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, nextStarted(UserActivity.class)).setup().get();
        // Saving with nothing changed is refused with a toast, before any request is made.
        profile.findViewById(R.id.save).performClick();
        assertEquals("请修改后再进行保存", ShadowToast.getTextOfLatestToast());

        ((EditText) profile.findViewById(R.id.nickname)).setText("读书人");
        profile.findViewById(R.id.modifyGender).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Row 1 of the gender chooser is the second option, which must show in the gender field.
        assertEquals("女", ((TextView) profile.findViewById(R.id.gender)).getText().toString());
        profile.findViewById(R.id.save).performClick();
        // The server record is fetched here, but its fields are read only after the my tab shows
        // the new name, that is, after the save has finished.
        ReaderServer.User user = server.usersByPhone.get(PHONE);
        waitFor(() -> "读书人".equals(userName(my)));
        assertEquals("读书人", user.nickname);
        assertEquals("FEMALE", user.gender);

        ViewGroup title = profile.findViewById(R.id.ui_framework__base_title_container);
        // The logout entry is found by its text in the title bar, and clickText taps it.
        clickText(title, "退出登录");
        assertTrue(profile.isFinishing());
        // Logout closes the profile screen at once, but clearing the my tab and dropping the token
        // on the server finish asynchronously.
        waitFor(() -> "点击登录".equals(userName(my)) && !server.usersByToken.containsKey(user.token));
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.tips).getVisibility());
    }

    @Test
    public void profileSaveWithServerDownEndsItsWait() throws Exception {
        signIn(server);
        // the profile screen as the my tab's tap opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("ex|user", AccountManager.INSTANCE.getCurrentUser());
        // The server is stopped only after sign-in, so the save request is the one that fails.
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, open).setup().get();
        ((EditText) profile.findViewById(R.id.nickname)).setText("读书人");
        server.stop();
        profile.findViewById(R.id.save).performClick();
        // The loading dialog opens as soon as save is tapped, before the request fails.
        assertTrue(profile.loadingDialog.isShowing());
        waitFor(() -> !profile.loadingDialog.isShowing());
        // A server is started again so that stopServer in @After has one to stop.
        server = ReaderServer.start(ReaderServer.DEFAULT_PORT);
    }

    @Test
    public void failedLoginReachesEveryListenerWhileOthersComeAndGo() throws Exception {
        AtomicInteger failures = new AtomicInteger();
        List<AccountListener> listeners = new ArrayList<>();
        // Two thousand listeners are registered before the login starts, so failure is delivered
        // to a long list.
        for (int i = 0; i < 2000; i++) {
            listeners.add(new FailureCounter(failures));
            AccountManager.INSTANCE.addListener(listeners.get(i));
        }
        // PHONE was never sent a code in this test, so the server rejects the login and every
        // listener gets onFailure.
        AccountManager.INSTANCE.login(PHONE, "000000");  // no code was sent: the login fails
        // meanwhile the main thread adds and removes listeners, as screens opening and closing do
        AccountListener screen = new FailureCounter(new AtomicInteger());
        // For three seconds the main thread keeps adding and removing a listener while the failure
        // callbacks run. That listener counts into its own counter, so it never adds to failures.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; ) {
            AccountManager.INSTANCE.addListener(screen);
            AccountManager.INSTANCE.removeListener(screen);
        }
        waitFor(() -> failures.get() >= 2000);
        // Exactly 2000: each registered counter heard the failure once, none was skipped or called
        // twice.
        assertEquals(2000, failures.get());
        // The listeners are removed so the singleton does not carry them into later tests.
        listeners.forEach(AccountManager.INSTANCE::removeListener);
    }

    /**
     * Counts onFailure calls into a shared counter; every other callback is ignored.
     */
    private static class FailureCounter implements AccountListener {
        final AtomicInteger failures;

        FailureCounter(AtomicInteger failures) {
            this.failures = failures;
        }

        public void onFailure(String message) {
            failures.incrementAndGet();
        }

        public void onStart() {
        }

        public void onSuccess(User user) {
        }

        public void onLogout() {
        }

        public void onReset() {
        }

        public void onUserUpdated(User user) {
        }

        public void onFinish() {
        }
    }

    /**
     * Depth-first search that taps the first TextView whose text equals the given text. The search
     * goes on past a match whose performClick returns false, which happens when no click handling
     * takes place. It returns false when nothing was tapped.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
