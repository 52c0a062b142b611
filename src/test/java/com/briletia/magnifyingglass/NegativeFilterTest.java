/*
 * Checks the contrast button that switches the back camera's color effect between none and
 * negative, both when the effect has been unlocked and when it has not. The start helper prepares
 * a device whose camera 0 lists negative among its effect values and opens the main screen. In the
 * unlocked case it watches three unlock videos and starts the activity again, so the fresh start
 * reads the unlock. Both tests then read the effect straight from the controller's camera
 * parameters.
 */
package com.briletia.magnifyingglass;

import android.app.Dialog;
import android.hardware.Camera;
import android.view.View;

import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NegativeFilterTest {

    /**
     * The main screen on a back camera that offers the negative effect; {@code unlocked}: the user
     * watched the three videos that unlock it (the third step) and started the app again.
     */
    private static Magnifying start(boolean unlocked) throws Exception {
        Host.device();
        Camera.Parameters features = Host.cameraFeatures(0);
        // The offered effects must include negative, and the starting value of none lets the tests
        // see the switch happen.
        features.set("effect-values", "none,mono,negative");
        features.set("effect", "none");
        ActivityController<Magnifying> run = Host.openMain();
        Host.idle(1500);
        if (unlocked) {
            Host.skipHelp(run.get());
            Host.watchUnlockVideos(run.get(), 3);
            // The unlock is only checked on a new start, so the first activity is taken down in
            // the order pause, stop, destroy before a second one opens.
            run.pause().stop().destroy();
            run = Host.openMain();
            Host.idle(1500);
        }
        return run.get();
    }

    private static String effect() {
        // Reads the effect actually set on the open camera rather than the button state, so a test
        // can tell the two apart.
        return MagnifierController.getInstance().camera.getParameters().getColorEffect();
    }

    @Test
    public void contrastButtonSwitchesTheNegativeEffect() throws Exception {
        Magnifying main = start(true);
        View button = main.findViewById(R.id.btnContrast);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Two clicks make a round trip: the first must land on negative with the button selected,
        // and the second must go back to none with the selection cleared.
        button.performClick();
        Host.idle(1100);
        assertEquals(Camera.Parameters.EFFECT_NEGATIVE, effect());
        assertTrue(button.isSelected());
        button.performClick();
        Host.idle(1100);
        assertEquals(Camera.Parameters.EFFECT_NONE, effect());
        assertFalse(button.isSelected());
    }

    @Test
    public void lockedEffectIsNotOfferedAndATapAsksToUnlock() throws Exception {
        Magnifying main = start(false);
        View button = main.findViewById(R.id.btnContrast);
        assertEquals(View.GONE, button.getVisibility());
        // performClick does not check visibility, so the click still reaches the GONE button; this
        // shows that a tap on the locked effect opens the reward dialog and leaves both the effect
        // at none and the stored negative flag false.
        button.performClick();
        Host.idle(1100);
        assertEquals(Camera.Parameters.EFFECT_NONE, effect());
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof app.dialog.RewardDialog);
        assertTrue(unlock.isShowing());
        assertFalse(new AppPreferences().getNegative(main));
    }
}
