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

    @Test
    public void switchButtonOpensTheOtherCamera() throws Exception {
        Magnifying main = Host.startMain().get();
        Host.idle(1000);
        MagnifierController state = MagnifierController.getInstance();
        Camera back = state.camera;
        View button = main.findViewById(R.id.btnChangeCamera);
        button.performClick();
        Host.idle(1100);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isReleased());
        assertFalse(state.useBackCamera);
        assertTrue(shadowOf(state.camera).isPreviewing());
        button.performClick();
        Host.idle(1100);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(state.useBackCamera);
        assertTrue(shadowOf(state.camera).isPreviewing());
    }

    @Test
    public void aSingleCameraHasNothingToSwitchTo() throws Exception {
        Host.device();
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Magnifying main = Host.openMain().get();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnChangeCamera).getVisibility());
        assertFalse(main.findViewById(R.id.btnChangeCamera).hasOnClickListeners());
    }
}
