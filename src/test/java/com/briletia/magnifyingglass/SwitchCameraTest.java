/*
 * Tests the camera switch button. Host.device gives id 0 as the back camera and id 1 as the front
 * camera. The first test switches to the front camera and back, each time checking that the
 * previous camera was released, the new one previews, and the main controls are visible and
 * enabled again. Flash modes are set per camera through Host.cameraFeatures before the main screen
 * opens, and they decide whether the flash toggle is offered. The second test leaves only one
 * camera and expects the switch button hidden and without a listener.
 */
package com.briletia.magnifyingglass;

import android.hardware.Camera;
import android.view.View;

import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchCameraTest {

    /** The controls that answer taps after a switch, and the flash button only on a camera with a torch. */
    private static void assertControlsBack(Magnifying main, boolean flash) {
        // Each of these controls must be both VISIBLE and enabled after a switch.
        for (int id : new int[]{R.id.btnSettings, R.id.btnMagnifyingOnOff, R.id.btnChangeCamera, R.id.btnTakePicture, R.id.relativeBottom}) {
            View view = main.findViewById(id);
            assertEquals(View.VISIBLE, view.getVisibility());
            assertTrue(view.isEnabled());
        }
        View toggle = main.findViewById(R.id.btnToggleFlash);
        // The flash button's visibility and its click listener must both match flash, so a camera
        // without a torch leaves the button hidden and without a listener.
        assertEquals(flash, toggle.getVisibility() == View.VISIBLE);
        assertEquals(flash, toggle.hasOnClickListeners());
    }

    @Test
    public void switchButtonOpensTheOtherCameraAndTheControlsComeBack() throws Exception {
        Host.device();
        // A torch entry in camera 0's flash modes and only off on camera 1 make the flash
        // expectation true for the back camera and false for the front one.
        Host.cameraFeatures(0).set("flash-mode-values", "off,auto,on,torch");
        Host.cameraFeatures(1).set("flash-mode-values", "off");
        Magnifying main = Host.openMain().get();
        Host.skipHelp(main);
        Host.idle(1000);
        MagnifierController state = MagnifierController.getInstance();
        // The first Camera object is kept so the test can check below that the app released it.
        Camera back = state.camera;
        View button = main.findViewById(R.id.btnChangeCamera);
        button.performClick();
        // 1100 ms lets the switch's delayed work finish before the new camera and the controls are
        // checked.
        Host.idle(1100);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isReleased());
        assertFalse(state.useBackCamera);
        assertTrue(shadowOf(state.camera).isPreviewing());
        assertControlsBack(main, false);
        button.performClick();
        Host.idle(1100);
        // Switching again returns to id 0, the back camera that offers a torch.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(state.useBackCamera);
        assertTrue(shadowOf(state.camera).isPreviewing());
        assertControlsBack(main, true);
        View toggle = main.findViewById(R.id.btnToggleFlash);
        String before = state.camera.getParameters().getFlashMode();
        toggle.performClick();
        Host.idle(1100);
        // The check only requires that the flash mode changed, not which mode it became.
        assertFalse(before.equals(state.camera.getParameters().getFlashMode()));
    }

    @Test
    public void aSingleCameraHasNothingToSwitchTo() throws Exception {
        Host.device();
        // Clearing and adding only id 0 replaces the two cameras that Host.device registered with
        // a single back camera.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Magnifying main = Host.openMain().get();
        // The button is expected INVISIBLE rather than GONE, and without any click listener.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnChangeCamera).getVisibility());
        assertFalse(main.findViewById(R.id.btnChangeCamera).hasOnClickListeners());
    }
}
