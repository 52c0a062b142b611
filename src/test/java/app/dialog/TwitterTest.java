/*
 * Runs the Twitter unlock paths end to end against TwitterStubServer: sign-in through
 * WebViewActivity, follow and tweet steps that advance AppPreferences' feature video count,
 * failures and the clock dialog, the "Twitter_lock" switch, and the separate TwitterShare
 * activity. Results arrive from other threads, so tests poll with await until a condition holds.
 * openUnlockDialog and shareInsteadOfVideo reach the dialogs, and signInOnTheWebPage or
 * cancelSignIn finish the started WebViewActivity by handing its result back to Magnifying. The
 * feature video count acts as a step number: 1 before any step, 2 after the first, and 3 after the
 * tweet.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.briletia.magnifyingglass.Magnifying;
import com.briletia.magnifyingglass.TwitterShare;
import com.briletia.template.AppPreferences;
import com.briletia.template.WebViewActivity;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import loopback.TwitterStubServer;
import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Twitter sign-in, follow and tweet to unlock a feature, through the Twitter stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

    /**
     * AppPreferences getters are read through the application context, which sees the same stored
     * values the activity writes.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences();

    @Test
    public void aFailedTweetShowsTheFailureAndKeepsTheStep() throws Exception {
        Magnifying main = Host.startMain().get();
        Host.skipHelp(main);
        Host.watchUnlockVideos(main, 1); // step 1 done: the tweet is next
        // The stub fails the tweet call with a duplicate-status error, so the sign-in succeeds and
        // the tweet step then fails.
        TwitterStubServer.failCall("statuses/update.json", "Status is a duplicate.");
        Dialog unlock = openUnlockDialog(main);

        unlock.findViewById(R.id.twitt_rel).performClick();
        signInOnTheWebPage(main);
        // Waits until the post dialog shows the failure text; contentEquals compares the
        // CharSequence from getText without converting it.
        await(() -> ShadowDialog.getLatestDialog() instanceof TwitterPostDialog
                && app.getString(R.string.tweetfailed).contentEquals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_post)).getText()));
        // After the failure a close button is offered, the count stays at 2 with the tweet step
        // still pending, and no tweet reached the stub.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).getVisibility());
        assertEquals(2, prefs.getVideoCountFeature(app));
        assertTrue(TwitterStubServer.tweets().isEmpty());
    }

    /** With no video to show, the share dialog offers the tweet instead (TwitterShareDialog). */
    @Test
    public void noVideoShareDialogTweetsForTheUnlock() throws Exception {
        Magnifying main = Host.startMain().get();
        Dialog unlock = openUnlockDialog(main);

        Dialog share = shareInsteadOfVideo(unlock);
        share.findViewById(R.id.share_on_twitter_txt).performClick();
        signInOnTheWebPage(main);
        // One step from a fresh start moves the count from 1 to 2, and the tweeted text is the
        // stabilizer unlock message.
        await(() -> prefs.getVideoCountFeature(app) == 2);
        assertEquals(app.getString(R.string.twitterStabilizerEffect), TwitterStubServer.tweets().get(0));
        assertFalse(share.isShowing());
    }

    /** A sign-in that cannot get its request token (mostly a wrong clock) asks to fix the clock. */
    @Test
    public void failedSignInAsksForAutomaticTimeOnlyWhenItIsOff() throws Exception {
        Magnifying main = Host.startMain().get();
        // Failing the request-token call makes sign-in fail before any page opens. With AUTO_TIME
        // on, the clock dialog must not appear.
        TwitterStubServer.failCall("oauth/request_token", "Timestamp out of bounds.");
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Dialog unlock = openUnlockDialog(main);
        unlock.findViewById(R.id.twitt_rel).performClick();
        Host.idle(3000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof TwitterTimeDialog);

        // With AUTO_TIME off, the same failure brings up TwitterTimeDialog instead, and no sign-in
        // activity is started.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        unlock.findViewById(R.id.twitt_rel).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof TwitterTimeDialog);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    /** Backing out of the sign-in page closes the loading overlay, from the task dialog and from the share dialog. */
    @Test
    public void aCancelledSignInClosesTheLoadingOverlay() throws Exception {
        Magnifying main = Host.startMain().get();
        Host.skipHelp(main);
        Host.watchUnlockVideos(main, 1); // step 1 done: the tweet is next, nobody signed in
        Dialog unlock = openUnlockDialog(main);
        unlock.findViewById(R.id.twitt_rel).performClick();
        cancelSignIn(main);

        // The second route reaches sign-in through the share dialog, and the cancel closes that
        // dialog too.
        Dialog share = shareInsteadOfVideo(unlock);
        share.findViewById(R.id.share_on_twitter_txt).performClick();
        cancelSignIn(main);
        assertFalse(share.isShowing());
    }

    /** "Twitter_lock" turns the Twitter step off: no sign-in page, nothing followed. */
    @Test
    public void twitterLockStartsNoSignIn() throws Exception {
        Magnifying main = Host.startMain().get();
        // apply writes to disk later but updates the in-memory preferences at once, so the click
        // right after already sees the lock.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Twitter_lock", true).apply();
        Dialog unlock = openUnlockDialog(main);
        unlock.findViewById(R.id.twitt_rel).performClick();
        Host.idle(3000);
        // No activity was started for result and the count is still 1, so the lock blocked the
        // step entirely.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(1, prefs.getVideoCountFeature(app));
    }

    /** A sign-in stored by an earlier run (for the follow) is used again for the tweet after a restart. */
    @Test
    public void storedSignInIsReusedAfterRestart() throws Exception {
        ActivityController<Magnifying> run = Host.startMain();
        // First run: sign-in and the first step, moving the count from 1 to 2.
        openUnlockDialog(run.get()).findViewById(R.id.twitt_rel).performClick();
        signInOnTheWebPage(run.get());
        await(() -> prefs.getVideoCountFeature(app) == 2);
        // Destroying the activity ends this run; the sign-in kept in preferences must carry into
        // the next one.
        run.pause().stop().destroy();

        Magnifying main = Host.startMain().get(); // a new process: the Twitter stand-in forgets its follows too
        openUnlockDialog(main).findViewById(R.id.twitt_rel).performClick();
        // The tweet step runs with no sign-in page, using the stored sign-in, and exactly one
        // tweet reaches the stub.
        await(() -> prefs.getVideoCountFeature(app) == 3);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertEquals(1, TwitterStubServer.tweets().size());
    }

    /** TwitterShare: the browser sign-in comes back as a callback intent; the fixed tweet goes out once. */
    @Test
    public void twitterShareActivityTweetsAfterBrowserSignIn() throws Exception {
        Host.startMain();
        // TwitterShare is launched directly. Its sign-in page goes out as an ACTION_VIEW intent
        // rather than through WebViewActivity.
        ActivityController<TwitterShare> controller = Host.launch(TwitterShare.class, new Intent(app, TwitterShare.class));
        TwitterShare share = controller.get();
        await(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent page = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // Builds the callback URL for the page's oauth_token, and newIntent delivers it to the
        // running activity.
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(
                TwitterStubServer.callbackFor(page.getData().getQueryParameter("oauth_token"))));
        controller.newIntent(callback);
        await(() -> !TwitterStubServer.tweets().isEmpty());
        assertEquals(app.getString(R.string.twitter_msg), TwitterStubServer.tweets().get(0));
        // The "tweet" flag is awaited on its own because it may be written after the tweet reaches
        // the stub; the access token must be stored by then.
        await(() -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tweet", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("accessToken"));
    }

    /** "Watch video" with no video to show: the share dialog comes up instead. */
    private static Dialog shareInsteadOfVideo(Dialog unlock) {
        unlock.findViewById(R.id.watch_video_rel).performClick();
        // The idle leaves time for the no-video fallback before the latest dialog is read.
        Host.idle(2000);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof TwitterShareDialog);
        return share;
    }

    /** Settings → a locked toggle opens the unlock dialog (RewardDialog) at the current step. */
    private static Dialog openUnlockDialog(Magnifying main) {
        // Drains activities already started for result, so later reads of
        // getNextStartedActivityForResult see only what the unlock flow starts.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // drop what the start path opened
        }
        main.findViewById(R.id.btnSettings).performClick();
        Host.idle(2000);
        // Goes through the crystal clear toggle, which keeps its listener while locked.
        View toggle = ShadowDialog.getLatestDialog().findViewById(R.id.btnCrystalClearModeOnOff);
        // Down and up share one uptime timestamp, and both are sent, unlike SettingsTest.touch,
        // which sends only the down.
        long t = SystemClock.uptimeMillis();
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.idle(2000);
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof RewardDialog);
        return unlock;
    }

    /**
     * The app opens the sign-in page in WebViewActivity; the page sends the browser on to the
     * callback URL (TwitterStubServer.callbackFor), and the activity's result goes back to Magnifying.
     */
    private static void signInOnTheWebPage(Magnifying main) throws Exception {
        // A one-element array lets the lambda hand back the intent it found, since a lambda can
        // capture only effectively final locals.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await(() -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(WebViewActivity.class.getName(), started[0].intent.getComponent().getClassName());
        // The activity is built from the exact intent Magnifying started, so it loads the sign-in
        // page whose oauth_token the stub maps to a callback.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started[0].intent).setup().get();
        WebView view = web.findViewById(R.id.webView);
        String page = shadowOf(view).getLastLoadedUrl();
        String callback = TwitterStubServer.callbackFor(Uri.parse(page).getQueryParameter("oauth_token"));
        assertNotNull(callback);
        // The WebViewClient must intercept the callback URL (returning true) and finish with a
        // result, which is then delivered to Magnifying as if the activity had returned.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, callback));
        assertTrue(web.isFinishing());
        shadowOf(main).receiveResult(started[0].intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    /** The sign-in page opens over the loading overlay; the user backs out of it, and the overlay goes. */
    private static void cancelSignIn(Magnifying main) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await(() -> (started[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        // The loading overlay is TwitterPostDialog: it must be up while the page is open and gone
        // after RESULT_CANCELED.
        assertNotNull(Host.showing(TwitterPostDialog.class));
        shadowOf(main).receiveResult(started[0].intent, Activity.RESULT_CANCELED, null);
        Host.idle(1500);
        assertNull(Host.showing(TwitterPostDialog.class));
    }

    /** Waits (bounded) for the twitter4j worker threads and the main-looper callbacks they post. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, checking first, so a condition that is already true returns without
        // sleeping. Each miss sleeps 50 ms for the worker threads, then idles 50 ms for the
        // callbacks they post, giving 5 s of sleep in all before failing.
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
            Host.idle(50);
        }
        throw new AssertionError("timed out");
    }
}
