/*
 * Drives the stabilizer through the main screen as a user would: the settings switch, the saved
 * preference, then one sideways accelerometer reading. The static helpers here (sensors, tilt,
 * touch) are also used by ZoomTest, so a change to their timing affects both classes. The unlocked
 * case unlocks the feature with Host.watchUnlockVideos before it opens the settings. The locked
 * case follows the same path without unlocking and expects the opposite at each step.
 */
package com.briletia.magnifyingglass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import app.dialog.BannerFragment;

import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image stabilizer turns the arrow container against the device tilt. */
@RunWith(RobolectricTestRunner.class)
public class StabilizerTest {

    /**
     * Robolectric's shadow of the application's sensor manager; tests use it both to send events
     * to registered listeners and to ask whether a listener is registered.
     */
    static ShadowSensorManager sensors() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    /** The device held on its side: gravity along x only. */
    static void tilt() {
        // Gravity of 9.8 along x alone, with nothing on y or z, is the tilt the unlocked test
        // expects to give a -90 degree arrow.
        Sensor accelerometer = ((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{9.8f, 0f, 0f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    static void touch(View view) {
        // Only an ACTION_DOWN at (5, 5) is sent, with no ACTION_UP; the 1600 ms idle lets
        // animations and delayed work from the press finish before the next step.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Host.idle(1600);
    }

    /** Settings → the stabilizer switch if the row is offered (returns whether it was) → close. */
    static boolean switchStabilizerInSettings(Magnifying main) {
        main.findViewById(R.id.btnSettings).performClick();
        Host.idle(1000);
        // The dialog is read from the controller singleton, which is why the 1000 ms idle after
        // the click comes first.
        BannerFragment settings = MagnifierController.getInstance().settingsDialog;
        View toggle = settings.findViewById(R.id.btnStabilizerOnOff);
        // Only VISIBLE counts as offered; INVISIBLE or GONE both return false, and the row is then
        // not touched.
        boolean offered = toggle.getVisibility() == View.VISIBLE;
        if (offered) {
            touch(toggle);
        }
        // The dialog is closed in both cases, so the caller is always back on the main screen
        // afterwards.
        touch(settings.findViewById(R.id.close_setting));
        assertFalse(settings.isShowing());
        return offered;
    }

    @Test
    public void unlockedStabilizerSwitchShowsArrowThatCounterRotatesWithTilt() throws Exception {
        Magnifying main = Host.startMain().get();
        Host.idle(2000);
        Host.skipHelp(main);
        Host.watchUnlockVideos(main, 1); // the first step unlocks the stabilizer
        assertTrue(switchStabilizerInSettings(main));
        // The key must match the app's preference key exactly; false as the default makes a
        // missing save fail the check.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("ImageStablizer", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_stabilizer).getVisibility());
        // Polls at most 100 times with 10 ms sleeps, about one second; if registration never
        // happens, tilt reaches no listener and the rotation check below fails.
        for (int i = 0; i < 100 && !sensors().hasListener(main.sensorListener); i++) {
            Thread.sleep(10); // the listener is registered from a background task
        }

        tilt();
        // A reading of (9.8, 0, 0) is a quarter turn, so the arrow container is expected at -90
        // degrees; 0.01 is the float tolerance.
        assertEquals(-90f, main.findViewById(R.id.rel_arrow).getRotation(), 0.01f);
    }

    @Test
    public void lockedStabilizerIsNotOfferedNorDrivenByTilt() throws Exception {
        Magnifying main = Host.startMain().get();
        Host.idle(2000);
        // Without unlocking, the row is not offered, no listener is registered, and the same tilt
        // must leave the arrow at 0 and the stabilizer view GONE.
        assertFalse(switchStabilizerInSettings(main));
        assertFalse(sensors().hasListener(main.sensorListener));
        tilt();
        assertEquals(0f, main.findViewById(R.id.rel_arrow).getRotation(), 0.01f);
        assertEquals(View.GONE, main.findViewById(R.id.rel_stabilizer).getVisibility());
    }
}
