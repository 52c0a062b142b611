/*
 * Checks how the main screen places ads depending on whether the MobileAds test fill is on: the
 * banner bar versus the house ad, the interstitial on a scheduled start, and the native-ad screen
 * from the com.Torvinix helpers. Screens are opened with open and preferences are reached with
 * prefs, both from RateUsTest. The @After hook turns test fill back off, so each test starts
 * unfilled unless it turns fill on itself. Store intents fired by ads are mapped back to an entry
 * of PROMOTED by promoted.
 */
package com.briletia.magnifyingglass;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Torvinix.ada65w1f5as1.InsideAdLoader;
import com.Torvinix.ada65w1f5as1.LacheNActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.Host;

import static com.briletia.magnifyingglass.RateUsTest.open;
import static com.briletia.magnifyingglass.RateUsTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banner, interstitial and the com.Torvinix ad helpers, against the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** The other apps the house ads and spot ads promote (package names as the code writes them). */
    static final String[] PROMOTED = {"com.rvapwwwwpstudios.sleep.timer.off.music.relax",
            "com.briletia.child.lock.kids.parental.control.free", "com.briletia.applock.protect.lock.app",
            "com.briletia.speed_booster_junk_cleaner", "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight",
            "com.briletia.flashlight", "com.briletia.mirror", "com.briletia.photo.vault.hide.photo.safe"};

    /** The promoted package a store intent ends with. */
    static String promoted(Intent store) {
        // Fails unless the intent is a VIEW; the matching package is then found by suffix on the
        // data string.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        for (String pkg : PROMOTED) {
            // Matching "id=" plus the whole package name keeps one name from matching a longer
            // name that merely ends with it.
            if (store.getDataString().endsWith("id=" + pkg)) {
                return pkg;
            }
        }
        // An intent pointing at none of the listed apps fails the test instead of returning null.
        throw new AssertionError("no promoted app in " + store);
    }

    @After
    public void noFill() {
        MobileAds.setTestFill(false);
    }

    @Test
    public void unfilledBannerGivesItsPlaceToTheHouseAd() throws Exception {
        Magnifying main = open(Host.startMain());
        ViewGroup top = main.findViewById(R.id.linearSettingsScreenAds);
        // Even unfilled, the AdView is already the first child of the top bar, but the bar is not
        // shown while the house ad view is visible with a background set.
        assertTrue("banner requested", top.getChildAt(0) instanceof AdView);
        assertNotEquals(View.VISIBLE, top.getVisibility());
        View house = main.findViewById(R.id.staticAdds);
        assertEquals(View.VISIBLE, house.getVisibility());
        assertNotNull(house.getBackground());

        // A single ACTION_DOWN at (5, 5) is enough to open the store; the started intent must
        // point at one of the promoted apps.
        house.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));

        String pkg = promoted(shadowOf(main).getNextStartedActivity());
        // The tapped package is stored as a true boolean under its own name in the shared
        // preferences.
        assertTrue("tapped house ad leaves the rotation", prefs().getBoolean(pkg, false));
    }

    @Test
    public void filledBannerTakesTheTopBar() throws Exception {
        MobileAds.setTestFill(true);
        Magnifying main = open(Host.startMain());
        // 2 s of idling let the filled banner load before the bar and the house ad are checked.
        Host.idle(2000);
        ViewGroup top = main.findViewById(R.id.linearSettingsScreenAds);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertTrue(top.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, main.findViewById(R.id.staticAdds).getVisibility());
    }

    @Test
    public void interstitialOnAScheduledStartIsShownWhenFilled() throws Exception {
        MobileAds.setTestFill(true);
        prefs().edit().putBoolean("HelpShown", true).putLong("launch_count", 2).apply(); // start 3
        Magnifying main = open(Host.startMain());
        assertTrue(main.appState.interstitialRequested);
        assertNotNull(main.interstitialAd);
        assertFalse("loaded interstitial was shown", main.interstitialAd.isLoaded());
    }

    @Test
    public void unfilledInterstitialIsRetriedThenLeft() throws Exception {
        prefs().edit().putBoolean("HelpShown", true).putLong("launch_count", 2).apply();
        Magnifying main = open(Host.startMain());
        assertTrue(main.appState.interstitialRequested);
        // Without fill, the same scheduled start ends with the failure counter at 4 and no
        // activity started.
        assertEquals(4, main.adFailCount);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void insideNativeAdIsRequestedAndItsScreenOnlyLeavesByItsBackImage() throws Exception {
        // Cleared first, so a non-null value afterwards proves this start requested the native ad.
        InsideAdLoader.mFbNativeInside = null;
        Magnifying main = open(Host.startMain());
        assertNotNull("native ad requested on start", InsideAdLoader.mFbNativeInside);
        assertNull("no fill: no ad screen", shadowOf(main).getNextStartedActivity());

        // The ad screen is launched directly with the TYPE extra naming that static field, because
        // with no fill the app never opens it.
        Intent intent = new Intent(main, LacheNActivity.class).putExtra("TYPE", "mFbNativeInside");
        ActivityController<LacheNActivity> ad = Robolectric.buildActivity(LacheNActivity.class, intent).setup();
        // Back is ignored at first: the screen keeps running.
        ad.get().onBackPressed();
        assertFalse(ad.get().isFinishing());
        // After 3.5 s the view tagged "find_iv_back" is visible, and tapping it finishes the
        // screen.
        Host.idle(3500);
        View back = ad.get().getWindow().getDecorView().findViewWithTag("find_iv_back");
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(ad.get().isFinishing());
    }
}
