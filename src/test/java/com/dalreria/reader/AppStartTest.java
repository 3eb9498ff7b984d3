/*
 * Drives app launch and the main screen under Robolectric, with the shared local server behind
 * them. The tests cover the splash screen's fallback and ads that cannot load, the thread an ad
 * error callback runs on, switching bottom tabs, pressing back twice to exit, and a start intent
 * that picks a page. Work started by the screens finishes off the main thread, so several tests
 * sleep briefly and idle the main looper in bounded loops until the expected state shows. shows()
 * looks for an exact text anywhere in a view tree, and other test classes reuse it.
 */
package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.dalreria.android.advert.sdk.AdManager;
import com.dalreria.noval.R;
import com.dalreria.reader.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.advert.request.AdConfig;
import app.advert.request.SplashAdAdapter;

/** The launcher opens the main screen, whose book store tab shows the modules the server sends. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends LocalServerTest {
    @Test
    public void splashOpensMainScreenWithStoreFromServer() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper clock is moved on 3100 ms, just past the 3 s the fallback waits.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);  // no splash ad: the fallback opens the main screen
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The main screen is built from the intent the splash screen started, so it receives
        // whatever that intent carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // The bottom tab bar is the second child of the pager's parent; its four tabs match the
        // four pages.
        assertEquals(4, ((ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(1)).getChildCount());  // the bottom tabs
        // Store modules come over HTTP in the background. The loop runs at most 50 rounds of a 50
        // ms sleep plus a looper idle, about 2.5 s, before the final check.
        for (int i = 0; i < 50 && !shows(main.getWindow().getDecorView(), "热门推荐"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("store module from the server", shows(main.getWindow().getDecorView(), "热门推荐"));
    }

    @Test
    public void splashAdvertThatCannotLoadOpensMainScreenAtOnce() throws Exception {
        // a source this app has no SDK for; a content without its source key
        for (String content : new String[]{"{\"key\":\"other\",\"appId\":\"1\",\"slotId\":\"2\"}", "{\"slotId\":\"2\"}"}) {
            // Advert 1 becomes a PROXY_SCREEN ad whose content cannot load, so the splash screen
            // must give up and move on without waiting for its timer.
            server.adverts.put(1, JSON.parseObject("{\"type\":\"PROXY_SCREEN\",\"content\":" + content + "}"));
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {  // the clock stands still: no 3 s fallback
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                // getNextStartedActivity removes the intent it returns, so each round only sees
                // screens started since the last round.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull(content, next);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void splashAdvertErrorWithoutServerComesOnMainThread() throws Exception {
        // With the server down, the ad request fails; the test only checks which thread onError is
        // called on.
        server.stop();
        // Stays null until onError runs, so the loop can tell "not called yet" apart from "called
        // off the main thread".
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        AdManager.INSTANCE.loadSplashAd(new AdConfig(), new SplashAdAdapter() {
            public void onError(int code, String message) { onMain.set(Looper.myLooper() == Looper.getMainLooper()); }
            public void onSplashLoaded(View ad) { }
            public void onAdSkip() { }
            public void onAdTimeOver() { }
            public void onTimeout() { }
        });
        for (int i = 0; i < 100 && onMain.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Boolean.TRUE, onMain.get());
    }

    /**
     * Builds and sets up the main screen, then idles the looper once so tasks posted during
     * startup run before the test looks.
     */
    private MainActivity openMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Bottom tab bar: the second child of the pager's parent, with one child view per tab.
     */
    private static ViewGroup bottomTabs(MainActivity main) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.viewPager).getParent()).getChildAt(1);
    }

    @Test
    public void tappingBottomTabSwitchesPage() {
        MainActivity main = openMain(new Intent());
        // The first switch is checked after idling. The second is checked right after the click,
        // so that switch must happen during the click itself.
        bottomTabs(main).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        bottomTabs(main).getChildAt(3).performClick();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void secondBackPressWithinTwoSecondsCloses() {
        MainActivity main = openMain(new Intent());
        // The first back press only shows the exit toast; the screen stays open.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The clock barely moves between the two presses, so this one falls inside the two-second
        // window and closes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startWithIndexSelectsShelfTab() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        // start() with index 2 fires an intent. newIntent hands that intent to the screen that is
        // already running, which must then move its pager to page 2.
        MainActivity.Companion.start(RuntimeEnvironment.getApplication(), 2, true);
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly. contentEquals
     * compares against the CharSequence, so styled text matches as well.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
