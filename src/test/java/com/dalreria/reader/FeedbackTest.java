/*
 * Opens feedback from the fourth main page and checks that an empty form is refused with a toast.
 * It then fills in text and contact, submits, and waits for the screen to close. Finally it checks
 * that the local server stored exactly that one entry. StoreTest's helpers tap views, take the
 * next started intent and pause between polls.
 */
package com.dalreria.reader;

import static com.dalreria.reader.StoreTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.dalreria.reader.main.MainActivity;
import com.dalreria.reader.ui.my.feedback.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the "my" tab: the form reaches the local server, which keeps it. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends LocalServerTest {
    @Test
    public void feedbackFormReachesServerAndEmptyFormIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(3, false);
        // Page 3 is the "my" tab; idling lets its view be built before the feedback entry is
        // tapped.
        ShadowLooper.idleMainLooper();
        StoreTest.tap(main.findViewById(R.id.feedback));
        Intent intent = next();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        feedback.findViewById(R.id.submit).performClick();  // nothing written, no type chosen
        ShadowLooper.idleMainLooper();
        assertEquals("请至少填写一项", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback)).setText("第三章乱码");
        ((EditText) feedback.findViewById(R.id.contact)).setText("13800000000");
        feedback.findViewById(R.id.submit).performClick();
        // The submission goes over HTTP. The loop waits for the screen to finish, at most 100
        // pauses, before the server's store is read.
        for (int i = 0; i < 100 && !feedback.isFinishing(); i++) {
            StoreTest.pause();
        }
        assertTrue(feedback.isFinishing());
        // Exactly one entry, which shows the refused empty submit never reached the server.
        assertEquals(1, server.feedback.size());
        assertEquals("第三章乱码", server.feedback.get(0).getString("content"));
        assertEquals("13800000000", server.feedback.get(0).getString("contact"));
    }
}
