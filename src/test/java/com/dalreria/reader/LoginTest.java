package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dalreria.android.core.account.AccountManager;
import com.dalreria.noval.R;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.ui.my.LoginByVerifyCodeActivity;
import com.dalreria.reader.ui.my.LoginDialog;
import com.dalreria.reader.ui.my.MyFragment;
import com.dalreria.reader.ui.my.UserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ReaderServer;

/** Login by phone code (and WeChat without the WeChat app), profile changes and logout, from the my tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static final String PHONE = "13800138000";
    private ReaderServer server;

    @Before
    public void startServer() throws Exception {
        server = ReaderServer.start(ReaderServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        if (AccountManager.INSTANCE.isLoggedIn()) {
            AccountManager.INSTANCE.logout();
        }
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The main screen on its my tab. */
    static MyFragment openMyTab() {
        return myTab(Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get());
    }

    static MyFragment myTab(MainActivity main) {
        ((android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return (MyFragment) f;
            }
        }
        throw new AssertionError("no my tab");
    }

    /** Signs in through the account manager with the code the server made. */
    static void signIn(ReaderServer server) throws InterruptedException {
        AccountManager.INSTANCE.login(PHONE, server.newCode(PHONE));
        waitFor(AccountManager.INSTANCE::isLoggedIn);
    }

    private static LoginDialog loginDialog(MyFragment my) {
        my.getView().findViewById(R.id.userLayout).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : my.getChildFragmentManager().getFragments()) {
            if (f instanceof LoginDialog) {
                return (LoginDialog) f;
            }
        }
        throw new AssertionError("no login dialog");
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void phoneLoginShowsUserOnMyTab() throws Exception {
        MyFragment my = openMyTab();
        assertEquals("点击登录", text(my.getView(), R.id.userName).getText().toString());

        // WeChat: the agreement must be ticked; without the WeChat app the code only says so
        LoginDialog dialog = loginDialog(my);
        dialog.getView().findViewById(R.id.loginByWechat).performClick();
        assertEquals("请阅读并同意《用户协议》和《隐私协议》，再进行登录操作", ShadowToast.getTextOfLatestToast());
        dialog.getView().findViewById(R.id.agreeProtocol).performClick();
        dialog.getView().findViewById(R.id.loginByWechat).performClick();
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertTrue(!AccountManager.INSTANCE.isLoggedIn());

        // phone: the dialog opens the code login screen
        loginDialog(my).getView().findViewById(R.id.loginByPhone).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginByVerifyCodeActivity.class.getName(), next.getComponent().getClassName());
        LoginByVerifyCodeActivity login = Robolectric.buildActivity(LoginByVerifyCodeActivity.class, next).setup().get();
        View send = login.findViewById(R.id.sendVerifyCode);
        send.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.codes.isEmpty());

        ((EditText) login.findViewById(R.id.phoneNumber)).setText(PHONE);
        send.performClick();
        TextView countdown = text(login.getWindow().getDecorView(), R.id.retryCountdown);
        waitFor(() -> countdown.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, send.getVisibility());
        String code = server.codes.get(PHONE);
        assertNotNull("the server made a code", code);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue("countdown runs: " + countdown.getText(), Integer.parseInt(countdown.getText().toString()) < 58);

        login.findViewById(R.id.agreeProtocol).performClick();
        EditText codeInput = login.findViewById(R.id.verifyCode);
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!AccountManager.INSTANCE.isLoggedIn());

        codeInput.setText(code);
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "用户8000".contentEquals(text(my.getView(), R.id.userName).getText()));
        assertEquals(View.INVISIBLE, my.getView().findViewById(R.id.tips).getVisibility());
        assertEquals(PHONE, server.usersByToken.get(AccountManager.INSTANCE.getCurrentUser().authToken).phone);
    }

    @Test
    public void profileChangesAreSavedAndLogoutShowsLoggedOut() throws Exception {
        signIn(server);
        MyFragment my = openMyTab();
        my.getView().findViewById(R.id.userLayout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, next).setup().get();

        profile.findViewById(R.id.save).performClick();
        assertEquals("请修改后再进行保存", ShadowToast.getTextOfLatestToast());

        ((EditText) profile.findViewById(R.id.nickname)).setText("读书人");
        profile.findViewById(R.id.modifyGender).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getListView().performItemClick(null, 1, 1);
        assertEquals("女", text(profile.getWindow().getDecorView(), R.id.gender).getText().toString());
        profile.findViewById(R.id.save).performClick();
        ReaderServer.User user = server.usersByPhone.get(PHONE);
        waitFor(() -> "读书人".contentEquals(text(my.getView(), R.id.userName).getText()));
        assertEquals("读书人", user.nickname);
        assertEquals("FEMALE", user.gender);

        // the logout button sits in the title bar
        clickText(profile.getWindow().getDecorView(), "退出登录");
        assertTrue(profile.isFinishing());
        waitFor(() -> "点击登录".contentEquals(text(my.getView(), R.id.userName).getText()));
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.tips).getVisibility());
        waitFor(() -> !server.usersByToken.containsKey(user.token));
    }

    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
