/*
 * Checks the push topics the main screen subscribes to at start and the remote config values it
 * stores. The start subscribes a purchase topic, a usage-tips topic and a default topic; a
 * recorded purchase or a visit to the FAQ screen swaps the first two. Test topics are cleared
 * before each test and test purchases after it, because both are static and would otherwise carry
 * over to the next test.
 */
package com.briletia.magnifyingglass;

import android.app.Application;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Push topics and remote config values. */
@RunWith(RobolectricTestRunner.class)
public class PushAndRemoteConfigTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences();

    @Before
    public void noTopics() {
        FirebaseMessaging.clearTestTopics();
    }

    @After
    public void noPurchases() {
        BillingClient.clearTestPurchases();
    }

    @Test
    public void startSubscribesTopicsAndStoresRemoteValues() throws Exception {
        Host.device();
        // The click counters are set to 1 so they can be told apart from the remote limits of 2
        // stored beside them.
        prefs.setDislikeCount(app, 1);
        prefs.setNotNowCountForLikeUs(app, 1);
        Host.startMain();

        assertEquals(new HashSet<>(Arrays.asList("user_non_purchase", "usage_tips_unseen", "default_user_all")),
                FirebaseMessaging.getTestTopics());
        // Defaults from res/xml/remote.xml, stored as the limits the rate-us code reads ...
        assertEquals(2, prefs.getDislikeCountFirebase(app));
        assertEquals(2, prefs.getNotNowCountForLikeUsFirebase(app));
        assertEquals(7, prefs.getLikeUsDayAfterNotNowFirebase(app));
        // ... not over the user's own click counters.
        assertEquals(1, prefs.getDislikeCount(app));
        assertEquals(1, prefs.getNotNowCountForLikeUs(app));
        // Counts how many of the 18 expected keys are present in MyPreferences, so every remote
        // value must be stored under its own key; other keys in that file do not change the count.
        assertEquals(18, app.getSharedPreferences("MyPreferences", 0).getAll().keySet().stream()
                .filter(k -> Arrays.asList("delaytime", "interstialAd", "prodialogFreq", "rateusfreq", "notrateusdays",
                        "notnowcount", "likeusdays", "sessionminRateus", "askmedays", "STATICADSSHOWN", "BANNERADSLIST",
                        "BANNERADSDFULT", "NATIVEADSLIST", "NATIVEADSDFULT", "RATEUSSHOWPURCHASEUSER", "DISLIKECOUNTFIREBASE",
                        "LIKEUSDAYAFTERNOTNOWFIREBASE", "NOTNOWCOUNTFORLIKEUSFIREBASE").contains(k)).count());
    }

    @Test
    public void purchaserMovesToThePurchaseTopic() throws Exception {
        BillingClient.recordTestPurchase(MagnifierController.getInstance().removeAdsProductId);
        ActivityController<Magnifying> main = Host.startMain();
        // Right after the start the purchase is not yet reflected, so the non-purchase topic is
        // still subscribed.
        assertTrue(FirebaseMessaging.getTestTopics().contains("user_non_purchase"));
        main.pause().resume(); // back in the app once billing has connected
        assertTrue(FirebaseMessaging.getTestTopics().contains("user_purchase"));
        assertTrue(!FirebaseMessaging.getTestTopics().contains("user_non_purchase"));
    }

    @Test
    public void seenUsageTipsSwitchTheTipsTopic() throws Exception {
        Host.startMain();
        // Opening the FAQ screen counts as seeing the tips, and it is the second start of the main
        // screen that moves the subscription.
        Host.launch(FaQ_activity.class, new Intent(app, FaQ_activity.class));
        Host.startMain();
        assertTrue(FirebaseMessaging.getTestTopics().contains("usage_tips_seen"));
        assertTrue(!FirebaseMessaging.getTestTopics().contains("usage_tips_unseen"));
    }
}
