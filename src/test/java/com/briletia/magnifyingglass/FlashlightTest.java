/*
 * Checks the flash toggle on the back camera for three lists of supported flash modes: torch
 * available, the device default list, and off only. start writes the list into camera 0's features
 * before opening the screen, so the preview reads it. It then waits 1.5 s for the preview and its
 * light to come on, and flash reads the mode back from the MagnifierController camera.
 */
package com.briletia.magnifyingglass;

import android.hardware.Camera;
import android.view.View;

import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {

    /** The main screen on a back camera with the given flash modes ("" keeps the device default). */
    private static Magnifying start(String flashModes) throws Exception {
        // Called before the camera features are edited, as in the other camera tests.
        Host.device();
        if (!flashModes.isEmpty()) {
            Host.cameraFeatures(0).set("flash-mode-values", flashModes);
        }
        Magnifying main = Host.openMain().get();
        Host.idle(1500);
        return main;
    }

    private static String flash() {
        return MagnifierController.getInstance().camera.getParameters().getFlashMode();
    }

    /** Taps the button and waits out its delay and the 1 s tap gate. */
    private static void tap(View button) {
        button.performClick();
        Host.idle(1100);
    }

    @Test
    public void flashButtonTurnsTheTorchOffAndOn() throws Exception {
        Magnifying main = start("off,auto,on,torch");
        View button = main.findViewById(R.id.btnToggleFlash);
        // The light comes on with the preview.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash());
        assertFalse(button.isSelected());
        tap(button);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash());
        // A selected button marks the light as off; the button starts unselected while the torch
        // is on.
        assertTrue(button.isSelected());
        tap(button);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash());
        assertFalse(button.isSelected());
    }

    @Test
    public void withoutTorchTheFlashFallsBackToOnAndStillTurnsOff() throws Exception {
        Magnifying main = start("");
        View button = main.findViewById(R.id.btnToggleFlash);
        // With the default list the light comes on in "on" mode instead of torch, and the button
        // still toggles it off and back to on.
        assertEquals(Camera.Parameters.FLASH_MODE_ON, flash());
        tap(button);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flash());
        tap(button);
        assertEquals(Camera.Parameters.FLASH_MODE_ON, flash());
    }

    @Test
    public void aCameraWithoutFlashHidesTheButton() throws Exception {
        Magnifying main = start("off");
        View button = main.findViewById(R.id.btnToggleFlash);
        // When off is the only listed mode, the button is INVISIBLE and has no click listener, so
        // taps do nothing.
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertFalse(button.hasOnClickListeners());
    }
}
