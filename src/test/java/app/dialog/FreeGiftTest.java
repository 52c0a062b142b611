/*
 * Drives the main screen's free-gift entry points (btn_free and img_free) through UnlockProDialog
 * and RewardDialog, and checks that the stabilizer stays locked until one rewarded step finishes.
 * A fresh AppPreferences reads the same stored flags the app writes, so the asserts see the app's
 * state without reaching into it. MobileAds fill is switched on only around the step that needs a
 * video.
 */
package app.dialog;


import com.briletia.magnifyingglass.Magnifying;
import com.briletia.template.AppPreferences;
import com.google.android.gms.ads.MobileAds;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The free gift button and image on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FreeGiftTest {

    /**
     * Runs after each test even when it fails, so fill switched on in one test never carries into
     * the next.
     */
    @After
    public void resetStandIns() {
        MobileAds.setTestFill(false);
    }

    @Test
    public void freeGiftShowsTheProScreenUntilAStepIsDoneThenTheTasksDirectly() throws Exception {
        Magnifying main = Host.startMain().get();
        Host.skipHelp(main);
        AppPreferences store = new AppPreferences();

        Host.click(main.findViewById(R.id.btn_free));
        UnlockProDialog pro = Host.showing(UnlockProDialog.class);
        assertNotNull(pro);
        Host.click(pro.findViewById(R.id.close_btn));
        assertFalse(pro.isShowing());
        assertNull(Host.showing(RewardDialog.class));
        // Closing the pro screen leaves no task dialog open and the stabilizer unlock unset.
        assertFalse(store.getStabilizer(main));

        Host.click(main.findViewById(R.id.img_free));
        pro = Host.showing(UnlockProDialog.class);
        assertNotNull("the image acts as the button", pro);

        // Fill goes on just before the tasks dialog opens, so the watch step finds a video and can
        // complete.
        MobileAds.setTestFill(true);
        Host.click(pro.findViewById(R.id.ok_txt));
        RewardDialog tasks = Host.showing(RewardDialog.class);
        Host.click(tasks.findViewById(R.id.watch_video_rel));
        Host.click(Host.showing(EffectUnlockDialog.class).findViewById(R.id.continue_txt));
        Host.click(tasks.findViewById(R.id.close_btn));
        assertFalse(tasks.isShowing());
        assertTrue(store.getStabilizer(main));

        // The same button that opened the pro screen at the start now goes straight to the tasks
        // dialog.
        Host.click(main.findViewById(R.id.btn_free));
        assertNull("once a step is done the pro screen is skipped", Host.showing(UnlockProDialog.class));
        assertNotNull(Host.showing(RewardDialog.class));
    }
}
