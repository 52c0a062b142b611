/*
 * Drives the pro screen's five-step task dialog on a fresh install and checks which of five
 * feature flags end up set. Each test opens the dialog with openTasks, which also fills main, and
 * only then reads flags through unlocked(), because AppPreferences looks them up through that
 * activity. Video tasks depend on the MobileAds test fill. Twitter tasks go through signIn, which
 * answers the sign-in page with a callback from TwitterStubServer and then waits with settle for
 * the worker-thread replies. Results are compared as lists of five booleans built by first(n).
 */
package app.dialog;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.briletia.magnifyingglass.Magnifying;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;
import com.briletia.template.WebViewActivity;
import com.google.android.gms.ads.MobileAds;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import loopback.TwitterStubServer;
import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Unlocking a feature through the task dialog (rewarded videos or Twitter follow/tweet). */
@RunWith(RobolectricTestRunner.class)
public class UnlockFeatureTest {

    /**
     * Set only by openTasks; unlocked() and signIn read it, so they must run after it.
     */
    private Magnifying main;
    private final AppPreferences store = new AppPreferences();

    @After
    public void resetStandIns() {
        // Clears test fill after every test, so a test that turned it on leaves the next one with
        // unfilled video requests.
        MobileAds.setTestFill(false);
    }

    /** Fresh install: help skipped, free gift, "Unlock" on the pro screen: the five-step task dialog. */
    private RewardDialog openTasks() throws Exception {
        main = Host.startMain().get();
        Host.skipHelp(main);
        return Host.openUnlockTasks(main);
    }

    /** The unlock flags stabilizer, crystal clear, negative, auto focus, volume zoom. */
    private Boolean[] unlocked() {
        // The order here must match first(n): the first n entries are the features unlocked by the
        // first n tasks.
        return new Boolean[]{store.getStabilizer(main), store.getCrystal(main), store.getNegative(main),
                store.getAutoFocus(main), store.getVolumeZoom(main)};
    }

    private static Boolean[] first(int n) {
        // Marks the first n of the five flags true, e.g. first(2) gives true, true, false, false,
        // false; n of 0 gives all false and n of 5 or more gives all true.
        Boolean[] flags = new Boolean[5];
        for (int i = 0; i < 5; i++) {
            flags[i] = i < n;
        }
        return flags;
    }

    /** Lets the Twitter calls (worker threads to the loopback stand-in) answer on the main looper. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of a real 30 ms sleep, about 0.9 s of wall time, give the worker threads
        // time to reach the loopback server, and each Host.idle(50) then runs whatever they posted
        // back to the main looper.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(30);
            Host.idle(50);
        }
    }

    /** The user allows the app on the Twitter sign-in page the app opened. */
    private void signIn() throws Exception {
        ShadowActivity.IntentForResult login = null;
        // Polls up to 100 times for an activity started for result whose component is
        // WebViewActivity; other started activities are taken off the queue and dropped, and the
        // loop only waits when the queue is empty.
        for (int i = 0; i < 100 && login == null; i++) {
            ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(WebViewActivity.class.getName())) {
                login = next;
            } else if (next == null) {
                Thread.sleep(30);
                Host.idle(50);
            }
        }
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, login.intent).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The request token comes from the query of the page URL the app passed in "extra_url", so
        // the callback built from it matches the request the app is waiting on.
        String token = Uri.parse(login.intent.getStringExtra("extra_url")).getQueryParameter("oauth_token");
        // Hands the callback URL to the page's WebViewClient as if the browser were navigating
        // there, which is what sets the page's result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TwitterStubServer.callbackFor(token));
        // The page's result code and intent go back to main as the answer to the original
        // start-for-result intent, then settle lets the follow or tweet call finish.
        shadowOf(main).receiveResult(login.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        settle();
    }

    @Test
    public void withNoVideoAndAFailedFollowNothingIsUnlocked() throws Exception {
        RewardDialog tasks = openTasks();
        assertNotNull(tasks);

        Host.click(tasks.findViewById(R.id.watch_video_rel));
        TwitterShareDialog noVideo = Host.showing(TwitterShareDialog.class);
        assertNotNull("no video: the share-instead dialog", noVideo);
        Host.click(noVideo.findViewById(R.id.close_btn));

        // With the follow call made to fail, signing in still completes but nothing is recorded as
        // followed.
        TwitterStubServer.failCall("friendships/create.json", "You are unable to follow more people at this time.");
        Host.click(tasks.findViewById(R.id.twitt_rel));
        signIn();

        // Neither task counted: there is no follow and no unlock dialog, the counter stays at its
        // starting value 1, all five flags are false, and the zoom layout is left visible.
        assertEquals(Collections.emptyList(), TwitterStubServer.follows());
        assertNull(Host.showing(EffectUnlockDialog.class));
        assertEquals(1, store.getVideoCountFeature(main));
        assertEquals(Arrays.asList(first(0)), Arrays.asList(unlocked()));
        assertEquals(View.VISIBLE, MagnifierController.getInstance().zoomLayout.getVisibility());
    }

    /** Backing out while a video is awaited (the spinner, then the task dialog) ends the wait. */
    @Test
    public void backingOutWhileAVideoIsAwaitedEndsTheWait() throws Exception {
        RewardDialog tasks = openTasks();
        // With no fill, tapping the video task opens the share-instead dialog first; it is closed
        // before the wait under test begins.
        Host.click(tasks.findViewById(R.id.watch_video_rel));
        Host.click(Host.showing(TwitterShareDialog.class).findViewById(R.id.close_btn));

        tasks.findViewById(R.id.watch_video_rel).performClick();
        // Only 500 ms of idling follow the second tap, so the spinner dialog is still up when back
        // is pressed on it and then on the task dialog.
        Host.idle(500);
        Host.showing(CircularAnimDialog.class).onBackPressed();
        tasks.onBackPressed();
        // 15 s of idling cover any pending video wait; afterwards no share dialog may appear and
        // the requested orientation must not be left at portrait.
        Host.idle(15000);
        assertNull(Host.showing(TwitterShareDialog.class));
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
    }

    @Test
    public void eachWatchedVideoUnlocksOneFeatureUntilAllFiveAreDone() throws Exception {
        MobileAds.setTestFill(true);
        RewardDialog tasks = openTasks();
        for (int step = 1; step <= 5; step++) {
            // Before each step the first step − 1 flags are set. At step 3 that is true, true,
            // false, false, false; after the video it becomes three trues with the counter at 4.
            assertEquals(Arrays.asList(first(step - 1)), Arrays.asList(unlocked()));
            Host.click(tasks.findViewById(R.id.watch_video_rel));
            EffectUnlockDialog done = Host.showing(EffectUnlockDialog.class);
            assertNotNull("step " + step, done);
            assertEquals(Arrays.asList(first(step)), Arrays.asList(unlocked()));
            assertEquals(step + 1, store.getVideoCountFeature(main));
            Host.click(done.findViewById(R.id.continue_txt));
        }
        // After the fifth unlock the task dialog is gone and the zoom layout is INVISIBLE, unlike
        // the visible layout in the test that unlocks nothing.
        assertFalse(tasks.isShowing());
        assertEquals(View.INVISIBLE, MagnifierController.getInstance().zoomLayout.getVisibility());
    }

    @Test
    public void followingAndTweetingUnlockTheFirstTwoSteps() throws Exception {
        RewardDialog tasks = openTasks();

        // The first Twitter tap signs in and follows the screen name from resources with "@"
        // prepended, which unlocks the first feature.
        Host.click(tasks.findViewById(R.id.twitt_rel));
        signIn();
        assertEquals(Collections.singletonList("@" + main.getString(R.string.twitter_follow_screen_name)), TwitterStubServer.follows());
        assertEquals(Arrays.asList(first(1)), Arrays.asList(unlocked()));
        Host.click(Host.showing(EffectUnlockDialog.class).findViewById(R.id.continue_txt));

        // The second Twitter tap needs no sign-in, so settle alone waits for the tweet. Its text
        // is the crystal clear string, and it unlocks the second feature, leaving the counter at 3
        // (1 + 2 tasks).
        Host.click(tasks.findViewById(R.id.twitt_rel));
        settle();
        assertEquals(Collections.singletonList(main.getString(R.string.twitterCrystalClearEffect)), TwitterStubServer.tweets());
        assertNotNull(Host.showing(EffectUnlockDialog.class));
        assertEquals(Arrays.asList(first(2)), Arrays.asList(unlocked()));
        assertEquals(3, store.getVideoCountFeature(main));
    }
}
