/*
 * Checks zoom on the main screen. start gives a back camera whose parameters report zoom support
 * with a maximum index of 20, then opens the main screen. zoom reads the camera's current index
 * through the controller singleton. Dragging must zoom at once. The volume keys must do nothing
 * until the volume zoom feature is unlocked with Host.watchUnlockVideos and then switched on in
 * the settings. The settings taps reuse StabilizerTest.touch.
 */
package com.briletia.magnifyingglass;

import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import app.dialog.BannerFragment;

import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZoomTest {

    /** A back camera with hardware zoom 0..20, and the main screen open with touch enabled. */
    private static Magnifying start() throws Exception {
        Host.device();
        Camera.Parameters features = Host.cameraFeatures(0);
        // Keys must be set before openMain, since Host.cameraFeatures stores them for every later
        // open of camera 0.
        features.set("zoom-supported", "true");
        features.set("max-zoom", "20");
        Magnifying main = Host.openMain().get();
        Host.idle(1500);
        return main;
    }

    private static int zoom() {
        // Reads the live index from the camera, not the saved preference or the on-screen label.
        return MagnifierController.getInstance().camera.getParameters().getZoom();
    }

    @Test
    public void dragUpZoomsInAndShowsTheLevel() throws Exception {
        Magnifying main = start();
        // First start: index 2 * (20 / 5) = 8, shown as 3 X.
        assertEquals(8, zoom());
        // Five 20 px steps up: an index per step after the first; the level rises where index + 1
        // is a multiple of 4.
        Host.drag(main.findViewById(R.id.view_container_layout), 150, 380, 0, -100, 5);
        // The counted steps give indices 9, 10, 11 and 12; at 11, 11 + 1 = 12 is a multiple of 4,
        // so the label moves once, from 3 X to 4 X.
        assertEquals(12, zoom());
        assertEquals("4 X", ((TextView) main.findViewById(R.id.txtZoomX)).getText().toString());
        // The new index is saved under ZoomValue; -1 as the default makes a missing save fail the
        // check.
        assertEquals(12, PreferenceManager.getDefaultSharedPreferences(main).getInt("ZoomValue", -1));
    }

    @Test
    public void volumeKeysZoomOnlyWhenVolumeZoomIsOn() throws Exception {
        Magnifying main = start();
        int before = zoom();
        // A false result means the key was not consumed, and the zoom index must not change.
        assertTrue(!main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(before, zoom());
        // Volume zoom is the fifth step; once unlocked, the user switches it on in the settings.
        Host.skipHelp(main);
        Host.watchUnlockVideos(main, 5);
        // Unlocking alone does not turn the feature on: the key is still not consumed until the
        // settings switch is touched.
        assertTrue(!main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        main.findViewById(R.id.btnSettings).performClick();
        Host.idle(1000);
        BannerFragment settings = MagnifierController.getInstance().settingsDialog;
        StabilizerTest.touch(settings.findViewById(R.id.btnVolumzoomModeOnOff));
        StabilizerTest.touch(settings.findViewById(R.id.close_setting));
        assertEquals(before, zoom());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(before + 1, zoom());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // One up and then two downs give before + 1 - 2 = before - 1, so each key press moves the
        // index by exactly one.
        assertEquals(before - 1, zoom());
    }
}
