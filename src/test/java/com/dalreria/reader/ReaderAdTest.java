/*
 * Checks unlocking a locked chapter by reward video for a user signed in through the app's phone
 * login. A first click with no video fill set shows the loading view, which goes away while the
 * chapter stays locked and the user has no unlocks. The test then serves an advert from the server
 * and sets TTAdSdk.rewardVideoFill to a video that only captures its interaction listener.
 * Completing the video through that listener must bring the chapter text and a server-side unlock
 * of chapter 3 without taking coins.
 */
package com.dalreria.reader;

import static com.dalreria.reader.ReaderTest.open;
import static com.dalreria.reader.ReaderTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalreria.android.core.account.AccountManager;
import com.dalreria.reader.lib.page.PageStatus;
import com.dalreria.reader.ui.reader.ReaderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.ReaderServer;

/** A locked chapter's reward video: the ad stand-in's "no ad", then an advert the server serves and a fill this test sets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderAdTest extends LocalServerTest {
    @After
    public void noVideoFill() {
        // rewardVideoFill is static and outlives the test, so it is cleared for tests that expect
        // no fill.
        TTAdSdk.rewardVideoFill = null;
    }

    @Test
    public void rewardVideoWithoutAdLeavesChapterLockedAndACompletedOneAsksServerToUnlock() throws Exception {
        // This number differs from ReaderLockTest.PHONE, so server.usersByPhone gives this test
        // its own user with its own unlocks and credit.
        String phone = "13800000002";
        AccountManager.INSTANCE.sendVerificationCode(phone, result -> { });
        waitFor("code sent", () -> server.codes.containsKey(phone));
        // The code comes from the server's record, as the text message would bring it.
        AccountManager.INSTANCE.login(phone, server.codes.get(phone));
        waitFor("logged in", AccountManager.INSTANCE::isLoggedIn);
        ReaderServer.User user = server.usersByPhone.get(phone);

        ReaderActivity a = open(ReaderLockTest.BOOK, ReaderLockTest.chapterId(3)).get();
        View pay = a.findViewById(R.id.payLayout);
        waitFor("pay view", () -> pay.getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.unlockByAd).performClick();  // the ad stand-in's default: no ad
        View loading = a.findViewById(R.id.loading);
        // Loading must show at once after the click and only later go away, which proves the ad
        // request ran and ended.
        assertTrue(loading.getVisibility() == View.VISIBLE);
        waitFor("loading gone after no ad", () -> loading.getVisibility() != View.VISIBLE);
        assertTrue(a.pageLoader.status == PageStatus.STATUS_LOCKED && user.unlocked.isEmpty());

        JSONObject advert = JSON.parseObject("{\"type\":\"PROXY_ENCOURAGE_VIDEO\",\"content\":{\"key\":\"toutiao\",\"appId\":\"1\",\"slotId\":\"2\"}}");
        server.adverts.put(2, advert);
        server.adverts.put(3, advert);
        // A one-element array lets the anonymous video hand its listener back to the test method.
        TTRewardVideoAd.RewardAdInteractionListener[] video = {null};
        TTAdSdk.rewardVideoFill = new TTRewardVideoAd() {
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                video[0] = listener;
            }

            // Showing does nothing, so the video finishes only when the test calls
            // onVideoComplete.
            public void showRewardVideoAd(Activity activity) {
            }
        };
        pay.findViewById(R.id.unlockByAd).performClick();
        waitFor("video shown", () -> video[0] != null);
        // The completion callback is what leads to the unlock request. Without it the chapter
        // stays locked.
        video[0].onVideoComplete();
        waitFor("chapter text after the video", () -> a.pageLoader.status == PageStatus.STATUS_FINISH);
        assertTrue(user.unlocked.get(ReaderLockTest.BOOK).get(3));
        // Zero credit and no deals show that the unlock cost no coins.
        assertTrue("no coins taken", user.credit == 0 && user.deals.isEmpty());
        assertTrue(loading.getVisibility() != View.VISIBLE);
    }
}
