/*
 * Checks focus handling on the back camera. It covers the auto focus toggle switching between
 * continuous and fixed focus modes, the end of repeated autofocus requests on a camera that only
 * lists "auto", and tap-to-focus with its marker. start writes the focus mode list into camera 0's
 * features before the screen opens and waits 1 s. State is read from the MagnifierController
 * singleton's camera.
 */
package com.briletia.magnifyingglass;

import android.os.SystemClock;
import android.view.MotionEvent;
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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusTest {

    /** The main screen on a back camera that lists the given focus modes. */
    private static Magnifying start(String focusModes) throws Exception {
        Host.device();
        Host.cameraFeatures(0).set("focus-mode-values", focusModes);
        Magnifying main = Host.openMain().get();
        Host.idle(1000);
        return main;
    }

    @Test
    public void autoFocusButtonTogglesFocusOnAndOff() throws Exception {
        Magnifying main = start("continuous-picture,auto,infinity");
        MagnifierController state = MagnifierController.getInstance();
        View toggle = main.findViewById(R.id.linearAutoFocus);
        assertFalse(toggle.isSelected());
        Host.click(toggle);
        assertTrue(state.autoFocusEnabled);
        assertTrue(toggle.isSelected());
        // With continuous-picture and infinity both listed, on picks continuous-picture and off
        // picks infinity; the third tap shows the cycle repeats.
        assertEquals("continuous-picture", state.camera.getParameters().getFocusMode());
        Host.click(toggle);
        assertFalse(state.autoFocusEnabled);
        assertFalse(toggle.isSelected());
        assertEquals("infinity", state.camera.getParameters().getFocusMode());
        Host.click(toggle);
        assertEquals("continuous-picture", state.camera.getParameters().getFocusMode());
    }

    @Test
    public void turningFocusOffOnAnAutoOnlyCameraStopsTheRetries() throws Exception {
        Magnifying main = start("auto");
        MagnifierController state = MagnifierController.getInstance();
        View toggle = main.findViewById(R.id.linearAutoFocus);
        Host.click(toggle);
        // On an auto-only camera, turning focus on makes an explicit autofocus request.
        assertTrue(shadowOf(state.camera).hasRequestedAutoFocus());
        Host.click(toggle);
        // Turning focus off keeps the mode "auto", since nothing else is listed, and clears the
        // pending request; a further 1 s shows none is issued again.
        assertEquals("auto", state.camera.getParameters().getFocusMode());
        assertFalse(shadowOf(state.camera).hasRequestedAutoFocus());
        Host.idle(1000);
        assertFalse(shadowOf(state.camera).hasRequestedAutoFocus());
    }

    @Test
    public void tapOnThePreviewFocusesAndShowsTheMarker() throws Exception {
        Magnifying main = Host.startMain().get();
        Host.idle(1500);
        MagnifierController state = MagnifierController.getInstance();
        // Cancelling clears any request left from startup, so the check after the tap shows only
        // what the tap caused.
        state.camera.cancelAutoFocus();
        View preview = main.findViewById(R.id.view_container_layout);
        View marker = main.findViewById(R.id.setfocus);
        assertEquals(View.INVISIBLE, marker.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point, (150, 200), make a single tap rather
        // than a drag or a long press.
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 200, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 150, 200, 0));
        Host.idle(400);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertTrue(shadowOf(state.camera).hasRequestedAutoFocus());
        // 2 s later the marker is hidden again.
        Host.idle(2000);
        assertEquals(View.INVISIBLE, marker.getVisibility());
    }
}
