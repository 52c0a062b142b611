/*
 * Checks the main screen's camera preview and its buttons. The preview starts at the largest
 * offered size, the magnifier button flips the Maginfying preference together with its hint, and a
 * startup preference opens the screen straight in that mode. A device without the camera feature
 * gets a message instead of camera controls. Each test reads its state from the
 * MagnifierController singleton and the default shared preferences.
 */
package com.briletia.magnifyingglass;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void previewRunsAndMagnifierButtonSwitchesTheMode() throws Exception {
        Magnifying main = Host.startMain().get();
        Host.idle(1000);
        Camera camera = MagnifierController.getInstance().camera;
        assertTrue(shadowOf(camera).isPreviewing());
        // The largest preview size the camera offers (320x240, 640x480) is the one set.
        assertEquals(640, camera.getParameters().getPreviewSize().width);
        // The toolbar buttons carry their images.
        assertTrue(main.findViewById(R.id.btnSettings).getBackground() instanceof BitmapDrawable);
        assertTrue(main.findViewById(R.id.btnToggleFlash).getBackground() instanceof StateListDrawable);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        View button = main.findViewById(R.id.btnMagnifyingOnOff);
        View hint = main.findViewById(R.id.linearMagnifyingOff);
        // The same button toggles the mode: each click flips the stored Maginfying flag and shows
        // or hides the linearMagnifyingOff hint with it.
        button.performClick();
        Host.idle(1100);
        assertTrue(prefs.getBoolean("Maginfying", false));
        assertEquals(View.VISIBLE, hint.getVisibility());
        button.performClick();
        Host.idle(1100);
        // The default here is true, so this read only passes if the key was really written as
        // false.
        assertFalse(prefs.getBoolean("Maginfying", true));
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void magnifierStartupModeStartsInMagnifierModeAndHoldsTheCamera() throws Exception {
        Application app = Host.device();
        // The startup mode chosen in settings ("FlashModeon") decides the mode at each start.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // BothModeon is switched off so that FlashModeon alone picks the startup mode.
        prefs.edit().putBoolean("FlashModeon", true).putBoolean("BothModeon", false).apply();
        Magnifying main = Host.openMain().get();
        Host.idle(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearMagnifyingOff).getVisibility());
        assertTrue(prefs.getBoolean("Maginfying", false));
        // In this mode, after a camera switch the last opened camera is still 0 and useBackCamera
        // stays true, so the switch keeps the back camera.
        main.findViewById(R.id.btnChangeCamera).performClick();
        Host.idle(1100);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(MagnifierController.getInstance().useBackCamera);
    }

    @Test
    public void deviceWithoutCameraSaysSoAndOffersNoCameraButtons() throws Exception {
        Application app = Host.device();
        // The feature is turned off before openMain because the checks that follow look at the
        // screen right after its start.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        Magnifying main = Host.openMain().get();
        assertNull(MagnifierController.getInstance().camera);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.youNeedCamerAndFlash),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // All three camera buttons must be INVISIBLE in particular, so GONE would fail these
        // checks.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnTakePicture).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnChangeCamera).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnToggleFlash).getVisibility());
    }
}
