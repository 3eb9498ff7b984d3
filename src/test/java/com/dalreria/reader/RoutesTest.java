/*
 * Runs ARouter navigations under Robolectric and reads each resulting Intent from the application
 * shadow, checking the target activity and its extras. Each test sets up MainActivity before
 * navigating. Object extras and a privacy-policy link span are checked the same way, through the
 * next started intent.
 */
package com.dalreria.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.ui.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's routes resolve to their screens from ARouter's generated tables. */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    /**
     * Runs before every test so each one navigates with the router set up afresh by
     * host.Routing.onThisApp().
     */
    @org.junit.Before
    public void freshRouter() throws Exception {
        host.Routing.onThisApp();
    }

    @Test
    public void bookDetailRouteOpensDetailScreen() {
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ARouter.getInstance().build("/book/detail").withLong("bookID", 1L).navigation();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("bookID", 0));
    }

    @Test
    public void objectExtrasSerializeAndPolicyLinkOpensWebView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // withObject turns the map into a string extra; the assertion below expects compact JSON
        // with no spaces.
        ARouter.getInstance().build("/book/detail").withObject("ex|event_properties", java.util.Map.of("k", "v")).navigation();
        assertEquals("{\"k\":\"v\"}", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("ex|event_properties"));
        // The span is clicked with the main screen's decor view, and the WebViewActivity intent it
        // starts is the next one queued on the application shadow.
        new app.login.PrivacyPolicyClickSpan().onLinkClick(main.getWindow().getDecorView());
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.dalreria.reader.ui.WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.reader.example/android-privacy-protocol.html", web.getStringExtra("url"));
    }
}
