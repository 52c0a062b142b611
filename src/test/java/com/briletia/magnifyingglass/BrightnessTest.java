/*
 * Checks that a horizontal drag on the preview changes the window brightness, starting from the
 * system setting. The brightness bar tracks the value during the drag and is hidden again
 * afterwards.
 */
package com.briletia.magnifyingglass;

import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;

import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BrightnessTest {

    /** The main screen on a device whose screen brightness setting is 100 (of 255). */
    private static Magnifying start() throws Exception {
        // Written before the screen opens, so the window starts at 100 / 255.
        Settings.System.putInt(Host.device().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        Magnifying main = Host.openMain().get();
        Host.idle(1500);
        return main;
    }

    @Test
    public void horizontalDragSetsWindowBrightnessAndBar() throws Exception {
        Magnifying main = start();
        ProgressBar bar = main.findViewById(R.id.progressBrightness);
        assertEquals(100 / 255f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        // Five 20 px steps right: 7 per step after the first.
        Host.drag(main.findViewById(R.id.view_container_layout), 20, 200, 100, 0, 5);
        // The first step moves nothing and the next four add 7 each, so 100 + 4 × 7 = 128, which
        // the window holds as 128 / 255.
        assertEquals(128 / 255f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(128, bar.getProgress());
        assertEquals(View.GONE, bar.getVisibility());
        // The same five steps leftwards take 4 × 7 off again: 128 − 28 = 100.
        Host.drag(main.findViewById(R.id.view_container_layout), 200, 200, -100, 0, 5);
        assertEquals(100, bar.getProgress());
    }
}
