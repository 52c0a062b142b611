/*
 * Checks the spot-ad icon and its offer dialog, and that every promotion stays hidden on later
 * starts once ads are removed. Ads can be removed by a restored purchase or by the videos that
 * give thirty ad-free days. The answer helper taps the icon, presses one button of SpotAdDialog
 * and checks that the dialog closed; the value promoted gives for each started intent is compared
 * between offers. Test purchases are static, so they are cleared after each test.
 */
package com.briletia.magnifyingglass;

import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.dialog.SpotAdDialog;
import testing.Host;

import static com.briletia.magnifyingglass.AdsTest.promoted;
import static com.briletia.magnifyingglass.RateUsTest.open;
import static com.briletia.magnifyingglass.RateUsTest.prefs;
import static com.briletia.magnifyingglass.RateUsTest.shown;
import static com.briletia.magnifyingglass.RateUsTest.switchCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The spot-ad icon and its dialog, and all promotions hidden once ads are removed. */
@RunWith(RobolectricTestRunner.class)
public class SpotAdsTest {

    @After
    public void noPurchases() {
        BillingClient.clearTestPurchases();
    }

    /** Taps the spot-ad icon and answers its dialog; returns the dialog. */
    static SpotAdDialog answer(Magnifying main, int button) {
        // The icon must be visible before the tap, so a hidden spot fails here rather than at the
        // dialog lookup.
        View spot = main.findViewById(R.id.spotads_layout);
        assertEquals(View.VISIBLE, spot.getVisibility());
        spot.performClick();
        Host.idle(500);
        SpotAdDialog offer = shown(SpotAdDialog.class);
        assertNotNull(offer);
        offer.findViewById(button).performClick();
        Host.idle(500);
        assertFalse(offer.isShowing());
        return offer;
    }

    @Test
    public void spotAdOpensTheStorePageOfThePromotedAppThenMovesOn() throws Exception {
        Magnifying main = open(Host.startMain());
        answer(main, R.id.txtlater);
        assertNull("later only closes", shadowOf(main).getNextStartedActivity());

        answer(main, R.id.txtYes);
        String first = promoted(shadowOf(main).getNextStartedActivity());
        // Yes stores a flag under the promoted value plus "1", and the next camera switch brings
        // the icon back offering a different app.
        assertTrue(prefs().getBoolean(first + "1", false));

        switchCamera(main, 1); // the spot comes back with the next app
        answer(main, R.id.txtYes);
        assertNotEquals(first, promoted(shadowOf(main).getNextStartedActivity()));
    }

    /** The start after the app was closed: no spot ad, no house ad, no banner requested. */
    private static void assertPromotionsHiddenOnTheNextStart(ActivityController<Magnifying> run) throws Exception {
        // The old activity is taken down because the hidden state is checked on a fresh start, not
        // on the current one.
        run.pause().stop().destroy();
        Magnifying main = open(Host.startMain());
        assertEquals(View.GONE, main.findViewById(R.id.spotads_layout).getVisibility());
        // The check accepts either GONE or INVISIBLE for the house ad.
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.staticAdds).getVisibility());
        // An empty banner container is taken as the sign that no banner was requested.
        assertEquals("no banner requested", 0, ((ViewGroup) main.findViewById(R.id.linearSettingsScreenAds)).getChildCount());
    }

    @Test
    public void promotionsStayHiddenOnTheStartsAfterTheRemoveAdsPurchase() throws Exception {
        ActivityController<Magnifying> run = Host.startMain();
        Magnifying main = open(run);
        BillingClient.recordTestPurchase(MagnifierController.getInstance().removeAdsProductId);
        Host.click(main.findViewById(R.id.btnRemoveAds)); // restores the purchase
        assertPromotionsHiddenOnTheNextStart(run);
    }

    @Test
    public void promotionsStayHiddenOnTheStartsWithinTheThirtyAdFreeDays() throws Exception {
        ActivityController<Magnifying> run = Host.startMain();
        // The videos are watched on the first run, and the assertion then checks a later start
        // that falls within the ad-free days.
        Host.watchRemoveAdsVideos(open(run));
        assertPromotionsHiddenOnTheNextStart(run);
    }
}
