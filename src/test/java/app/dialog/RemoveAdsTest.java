/*
 * Exercises the remove-ads screen (MainScreen) reached from btnRemoveAds: rewarded videos counted
 * in AppPreferences, the purchase path through BillingClient, and what a new start does once the
 * thirty days have run out. Assertions read three places the app writes: the AppPreferences
 * counters and flags, the "RemoveAds" boolean in MagnifierController's prefs, and the visibility
 * of btnRemoveAds and the controller's flashLayout. MobileAds fill and recorded test purchases are
 * set through static calls, so @After clears both for every test.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.briletia.magnifyingglass.Magnifying;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;
import com.google.android.gms.ads.MobileAds;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Removing ads by three rewarded videos (30 days) or by the purchase, and the expiry. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    /**
     * Milliseconds in a day, kept as a long so that 30 * DAY (2,592,000,000) does not overflow
     * int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final AppPreferences store = new AppPreferences();
    /**
     * The test both parses and writes the stored expiry string with this pattern. Locale.US keeps
     * the digits ASCII whatever the default locale is.
     */
    private final SimpleDateFormat stamp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

    @After
    public void resetStandIns() {
        MobileAds.setTestFill(false);
        BillingClient.clearTestPurchases();
    }

    /**
     * Starts the main activity and skips the help so that clicks reach the main screen.
     */
    private static Magnifying openMain() throws Exception {
        Magnifying main = Host.startMain().get();
        Host.skipHelp(main);
        return main;
    }

    /**
     * Reads the purchase flag straight from the controller's SharedPreferences.
     */
    private static boolean removeAdsFlag() {
        return MagnifierController.getInstance().prefs.getBoolean("RemoveAds", false);
    }

    @Test
    public void withNoVideoAndAnUnpaidStoreAdsStay() throws Exception {
        Magnifying main = openMain();
        Host.click(main.findViewById(R.id.btnRemoveAds));
        MainScreen removeAds = Host.showing(MainScreen.class);

        Host.click(removeAds.findViewById(R.id.video1_state));
        TwitterShareDialog noVideo = Host.showing(TwitterShareDialog.class);
        assertNotNull("no video: the share-instead dialog", noVideo);
        Host.click(noVideo.findViewById(R.id.close_btn));
        // The counter starts at 1 and holds the number of the next video: closing the no-video
        // dialog credits nothing, two credited videos make it 3 below, and expiry resets it to 1.
        assertEquals(1, store.getVideoCount(main));

        Host.click(removeAds.findViewById(R.id.txt_remove_ads));
        // With no purchase on record the attempt fails; the idle gives the billing flow time to
        // report before the latest alert is read.
        Host.idle(3000);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.txtPurchaseFailed), shadowOf(failed).getMessage());

        assertFalse(removeAdsFlag());
        assertFalse(store.getExpire30Days(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnRemoveAds).getVisibility());
    }

    @Test
    public void threeVideosGiveThirtyAdFreeDaysAfterWhichTheExitDialogBringsAdsBack() throws Exception {
        MobileAds.setTestFill(true);
        ActivityController<Magnifying> first = Host.startMain();
        Magnifying main = first.get();
        Host.skipHelp(main);
        MagnifierController state = MagnifierController.getInstance();
        Host.click(main.findViewById(R.id.btnRemoveAds));
        MainScreen removeAds = Host.showing(MainScreen.class);

        Host.click(removeAds.findViewById(R.id.video1_state));
        Host.click(removeAds.findViewById(R.id.video2_state));
        // Two credited videos move the counter from 1 to 3, yet the thirty-day flag stays off and
        // flashLayout stays visible.
        assertEquals(3, store.getVideoCount(main));
        assertFalse("two videos are not enough", store.getExpire30Days(main));
        assertEquals(View.VISIBLE, state.flashLayout.getVisibility());

        // Truncated to whole seconds because the stored expiry string has none. For example,
        // 12:00:00.750 becomes 12:00:00.000, so an expiry written in that same second still meets
        // the lower bound.
        long before = System.currentTimeMillis() / 1000 * 1000;
        Host.click(removeAds.findViewById(R.id.video3_state));
        ThirtyDaysDialog thanks = Host.showing(ThirtyDaysDialog.class);
        assertNotNull(thanks);
        assertTrue(store.getExpire30Days(main));
        assertEquals(View.GONE, state.flashLayout.getVisibility());
        long expiry = stamp.parse(store.getTimeDate(main)).getTime();
        // The expiry must fall between before + 30 days and now + 30 days, which brackets the
        // moment video3 was credited.
        assertTrue(expiry >= before + 30 * DAY && expiry <= System.currentTimeMillis() + 30 * DAY);
        Host.click(thanks.findViewById(R.id.great_txt));
        // Fill goes off before the restart, so the new start runs with no video available.
        MobileAds.setTestFill(false);

        // The thirty days run out (the stored expiry is moved back by them): the next start of
        // the app (the activity's onDestroy ends the process) shows the exit dialog and the ads.
        store.setTimeDate(main, stamp.format(new Date(expiry - 30 * DAY - 1000)));
        // The expiry written just above is expiry − 30 days − 1000 ms, one second before the
        // videos were credited, so it is already past when the new start checks it.
        first.pause().stop().destroy();
        Magnifying again = Host.startMain().get();
        ExitDialog over = Host.showing(ExitDialog.class);
        assertNotNull(over);
        assertFalse(store.getExpire30Days(again));
        // Expiry resets the video counter to 1 as well as clearing the flag, so renewing starts
        // from the first video again.
        assertEquals(1, store.getVideoCount(again));
        assertEquals(View.VISIBLE, MagnifierController.getInstance().flashLayout.getVisibility());

        // yes_txt leads back to the remove-ads screen, the renewal path.
        Host.click(over.findViewById(R.id.yes_txt));
        assertFalse(over.isShowing());
        assertNotNull("renew by videos", Host.showing(MainScreen.class));
    }

    @Test
    public void aRecordedPurchaseIsRestoredByTheRemoveAdsButton() throws Exception {
        Magnifying main = openMain();
        // The purchase is recorded before the click, so the button's handler finds it and restores
        // instead of starting a purchase.
        BillingClient.recordTestPurchase(MagnifierController.getInstance().removeAdsProductId);
        Host.click(main.findViewById(R.id.btnRemoveAds));

        assertEquals(main.getString(R.string.inAppRestored), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(removeAdsFlag());
        // A restored purchase also turns on each feature flag checked here, not only ad removal.
        assertTrue(store.getNegative(main) && store.getCrystal(main) && store.getAutoFocus(main) && store.getVolumeZoom(main));
        assertEquals(View.GONE, main.findViewById(R.id.btnRemoveAds).getVisibility());
        assertEquals(View.GONE, MagnifierController.getInstance().flashLayout.getVisibility());
    }
}
