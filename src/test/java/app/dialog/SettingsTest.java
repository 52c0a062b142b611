/*
 * Drives the settings dialog (a BannerFragment) opened from btnSettings: toggles saved to the
 * default SharedPreferences, the startup-mode spinner, locked features, restoring a purchase, and
 * the share chooser. openSettings, touch and prefs are package-visible helpers, and HelpTest
 * reuses openSettings. The MagnifierController singleton is checked alongside the dialog, because
 * closing settings is expected to clear its settingsDialog and restart the camera preview.
 * BillingClient test purchases are cleared after each test so that a restore in one test cannot
 * unlock the next.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.briletia.magnifyingglass.Magnifying;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings and sharing the app, from the main screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Recorded purchases live in static state, so they are cleared here even when a test fails
     * midway.
     */
    @After
    public void tearDown() {
        BillingClient.clearTestPurchases();
    }

    /** Clicks btnSettings on the main screen and returns the settings dialog it shows. */
    static BannerFragment openSettings(Magnifying main) {
        // The idle lets the dialog come up before the latest dialog is taken; the asserts fail at
        // once if something other than the settings dialog was shown last.
        main.findViewById(R.id.btnSettings).performClick();
        Host.idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BannerFragment);
        assertTrue(dialog.isShowing());
        return (BannerFragment) dialog;
    }

    /** A finger put down on the view (the toggles act on ACTION_DOWN), then the tap gate's pause. */
    static void touch(View view) {
        // Down and event times are 0 and the point is (1,1); only the action matters to the
        // toggles. The event is recycled after dispatch because obtain takes it from a shared
        // pool.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        Host.idle(1600);
    }

    /**
     * The activity's default SharedPreferences, where the settings toggles write keys such as
     * "Freeze" and "AutoLightMode".
     */
    static SharedPreferences prefs(Magnifying main) {
        return PreferenceManager.getDefaultSharedPreferences(main);
    }

    @Test
    public void togglesAndStartupModeAreSavedAndCloseSavesAndRestartsPreview() throws Exception {
        Magnifying main = Host.startMain().get();
        MagnifierController state = MagnifierController.getInstance();
        BannerFragment settings = openSettings(main);
        // The controller holds the open settings dialog; closing must null it, as checked below.
        assertSame(state.settingsDialog, settings);

        touch(settings.findViewById(R.id.btnFreezeOnOff));
        // Each default argument is the opposite of the expected value, so the assert proves the
        // key was written. Freeze defaults to true here and must read false.
        assertFalse(prefs(main).getBoolean("Freeze", true));
        touch(settings.findViewById(R.id.btnAutoLightOnOff));
        assertTrue(prefs(main).getBoolean("AutoLightMode", false));
        // Auto light is mirrored in the controller's autoLightOn as well as in the preference.
        assertTrue(state.autoLightOn);

        // After the Both row is clicked, spinner index 2 is selected. The saved flags must follow
        // the spinner: MagnifyingModeon is set, BothModeon is cleared, and lastposition is 2.
        settings.findViewById(R.id.relativeBoth).performClick();
        ((Spinner) settings.findViewById(R.id.spinnerStartupMode)).setSelection(2);
        Host.idle(500);
        // The expected label comes from the same string array at the same index, so it tracks
        // whatever text entry 2 holds.
        String magnifierOnly = main.getResources().getStringArray(R.array.startup_modes)[2];
        assertTrue(prefs(main).getBoolean("MagnifyingModeon", false));
        assertFalse(prefs(main).getBoolean("BothModeon", true));
        assertEquals(2, prefs(main).getInt("lastposition", 0));
        assertEquals(magnifierOnly, ((TextView) settings.findViewById(R.id.txtselectedmode)).getText().toString());

        // Close: the dialog's own dismiss step must still run under the main screen's listener.
        state.camera.stopPreview();
        // The preview was stopped just above, so the final isPreviewing assert passes only if
        // closing restarts it. The launch count is read now so that the close must add exactly
        // one.
        long launches = new AppPreferences().getAdsLaunchCount(main);
        touch(settings.findViewById(R.id.close_setting));
        assertFalse(settings.isShowing());
        assertNull(state.settingsDialog);
        assertEquals(launches + 1, new AppPreferences().getAdsLaunchCount(main));
        // Closing writes a "Quettra" key; only its presence is checked.
        assertTrue(prefs(main).contains("Quettra"));
        // Freeze still reads false after the close, so saving on close keeps the toggled value.
        assertFalse(prefs(main).getBoolean("Freeze", true));
        assertTrue(shadowOf(state.camera).isPreviewing());
    }

    @Test
    public void lockedFeatureOpensUnlockDialogInsteadOfToggling() throws Exception {
        Magnifying main = Host.startMain().get();
        BannerFragment settings = openSettings(main);
        // Without a purchase or an unlock, the stabilizer, crystal clear and volume zoom rows are
        // hidden.
        for (int row : new int[]{R.id.relativeStabilizer, R.id.relativeCrystalClearMode, R.id.relativeVolumzoomMode}) {
            assertEquals(View.GONE, settings.findViewById(row).getVisibility());
        }
        // The crystal clear toggle keeps its listener while locked.
        touch(settings.findViewById(R.id.btnCrystalClearModeOnOff));
        // The touch opens the unlock dialog instead of toggling. Neither the preference, the
        // controller field nor the unlock flag changes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        assertFalse(prefs(main).getBoolean("crystalClearMode", false));
        assertFalse(MagnifierController.getInstance().crystalClearOn);
        assertFalse(new AppPreferences().getCrystal(main));
        // The touched feature is stored as AppPreferences' current feature, KEY_CRYSTAL here,
        // which ties the unlock dialog to it.
        assertEquals(AppPreferences.KEY_CRYSTAL, new AppPreferences().getCurrentFeature(main));
    }

    @Test
    public void restoreRowUnlocksRecordedPurchaseAndHidesAds() throws Exception {
        Magnifying main = Host.startMain().get();
        MagnifierController state = MagnifierController.getInstance();
        BannerFragment settings = openSettings(main);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settingscreenadss).getVisibility());
        // No purchase on record: the row offers removal and stays locked.
        Host.idle(400);
        // The idle above lets the purchase check answer before the row label is read; with nothing
        // recorded, the row offers removal.
        assertEquals(main.getString(R.string.txtRemoveAdsText), ((TextView) settings.findViewById(R.id.txtRemoveAds)).getText().toString());
        touch(settings.findViewById(R.id.close_setting));

        BillingClient.recordTestPurchase(state.removeAdsProductId);
        // Settings is reopened so its purchase check runs with the purchase on record and the row
        // offers a restore.
        settings = openSettings(main);
        Host.idle(400);
        assertEquals(main.getString(R.string.txtRestoreInApp), ((TextView) settings.findViewById(R.id.txtRemoveAds)).getText().toString());
        // Restore sets RemoveAds and unlocks the stabilizer, whose row turns visible in the dialog
        // that is still open.
        settings.findViewById(R.id.relativeRemoveAds).performClick();
        Host.idle(1000);
        assertTrue(prefs(main).getBoolean("RemoveAds", false));
        assertTrue(new AppPreferences().getStabilizer(main));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.relativeStabilizer).getVisibility());

        // Unlocked now: the stabilizer toggles and shows its indicator on the main screen.
        touch(settings.findViewById(R.id.btnStabilizerOnOff));
        assertTrue(prefs(main).getBoolean("ImageStablizer", false));
        // Turning the stabilizer on also shows rel_stabilizer on the main activity, outside the
        // dialog.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_stabilizer).getVisibility());
        touch(settings.findViewById(R.id.btnVolumzoomModeOnOff));
        assertTrue(prefs(main).getBoolean("VolumeZoom", false));

        touch(settings.findViewById(R.id.close_setting));
        // A fresh dialog after the restore hides both the remove-ads row and the ad area.
        settings = openSettings(main);
        Host.idle(400);
        assertEquals(View.GONE, settings.findViewById(R.id.relativeRemoveAds).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.settingscreenadss).getVisibility());
    }

    @Test
    public void adAreaHiddenWhileAdsRemovedFor30Days() throws Exception {
        Magnifying main = Host.startMain().get();
        Host.skipHelp(main);
        // The thirty-day period from videos must hide the settings ad area too, not only a
        // purchase.
        Host.watchRemoveAdsVideos(main);
        BannerFragment settings = openSettings(main);
        assertEquals(View.GONE, settings.findViewById(R.id.settingscreenadss).getVisibility());
    }

    @Test
    public void shareRowOpensChooserWithAppTextExceptFacebook() throws Exception {
        Magnifying main = Host.startMain().get();
        // Three targets are registered for ACTION_SEND text/plain, with the Facebook one in the
        // middle, so the filter is checked on an entry that is neither first nor last.
        for (String pkg : new String[]{"com.example.mail", "com.facebook.katana", "com.example.chat"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Share";
            shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        BannerFragment settings = openSettings(main);
        settings.findViewById(R.id.relativeShare).performClick();

        // From mail, Facebook and chat, Facebook is dropped. The first remaining target, mail,
        // becomes the chooser's EXTRA_INTENT, and chat is the single entry in
        // EXTRA_INITIAL_INTENTS.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, first.getAction());
        // The shared text is the app's twitter_msg string.
        assertEquals(main.getString(R.string.twitter_msg), first.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.example.mail", first.getPackage());
        Parcelable[] rest = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, rest.length);
        assertEquals("com.example.chat", ((Intent) rest[0]).getPackage());
    }
}
