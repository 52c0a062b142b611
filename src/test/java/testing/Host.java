/*
 * Prepares a Robolectric device for the app's tests and drives the screens a user passes through.
 * device must run first in each test. It clears the listed singletons by reflection and registers
 * the cameras, permissions, features, an accelerometer, storage statistics and media info, then
 * resets and starts the loopback server. startMain calls device, but openMain does not, so a test
 * that changes cameraFeatures calls device, then cameraFeatures, then openMain. The click and
 * unlock helpers follow every tap with an idle so timers on the main looper run between steps.
 */
package testing;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dialog.EffectUnlockDialog;
import app.dialog.MainScreen;
import app.dialog.RewardDialog;
import app.dialog.ThirtyDaysDialog;
import app.dialog.UnlockProDialog;

import com.briletia.magnifyingglass.Magnifying;
import com.briletia.magnifyingglass.SplashScreen;
import com.google.android.gms.ads.MobileAds;
import com.magnifier.tool.flashlight.bigglass.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for the tests: cameras, granted permissions, system settings, playable
 * sounds, the Twitter stand-in, and a clean slate for the app's process-wide singletons.
 */
public final class Host {

    /**
     * Every class listed must exist on the test classpath and declare a static field named
     * instance, or device throws ClassNotFoundException or NoSuchFieldException.
     */
    private static final String[] SINGLETONS = {
            "com.briletia.template.MagnifierController", "com.briletia.template.TwitterHelper",
            "com.briletia.template.TwitterManager", "com.briletia.template.BannerAdManager",
            "com.google.firebase.remoteconfig.FirebaseRemoteConfig", "com.google.firebase.messaging.FirebaseMessaging",
            "com.google.firebase.iid.FirebaseInstanceId", "com.google.firebase.analytics.FirebaseAnalytics"};

    private Host() {
    }

    /** A fresh device: back and front camera, accelerometer, camera and storage granted, sounds playable. */
    public static Application device() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName(name).getDeclaredField("instance");
            // setAccessible allows private fields, and set(null, null) works only because these
            // fields are static.
            field.setAccessible(true);
            field.set(null, null);
        }
        Field magnifier = Class.forName("com.briletia.template.MagnifierController").getDeclaredField("magnifier");
        // This field is set without setAccessible, so it must already be accessible to this class
        // or IllegalAccessException is thrown.
        magnifier.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // The back camera gets id 0 and the front camera id 1; SwitchCameraTest relies on these
        // ids.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Only these two are granted; startMain can deny some of them afterwards.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added only when none is listed, so repeated device calls never list
        // two.
        if (sensors.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty()) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        // Registers the external storage directory with 100000 blocks in total, 50000 free and
        // 50000 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // Every media source reports a 100 ms duration and no preparation delay, so sounds can be
        // prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        loopback.TwitterStubServer.reset();
        loopback.TwitterStubServer.start();
        return app;
    }

    /** Runs the main looper (and the timers on it) for the given time. */
    public static void idle(long millis) {
        // Advances the clock of the main looper and runs the tasks that fall due within that time;
        // work on background threads is not waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap on the view, then the app's animations and delays run out. */
    public static void click(View view) {
        view.performClick();
        // Every helper tap waits a fixed 1500 ms; an app delay longer than that needs an extra
        // idle by the caller.
        idle(1500);
    }

    /** Closes the first-run help pager with "Skip", as a new user does before using the main screen. */
    public static void skipHelp(FragmentActivity activity) {
        // The pager is found by its fragment tag; if it is not showing, the lookup gives null and
        // the next line throws NullPointerException.
        DialogFragment help = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Helpdilog_fragment");
        help.getDialog().findViewById(R.id.rel_skip).performClick();
        idle(1000);
    }

    /** The dialog of this type that is on screen (the latest shown), or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        // Shown dialogs include ones already dismissed, so the isShowing check filters those out,
        // and the last match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // The surface callbacks are fired by hand because the test environment creates no
        // surfaces; without this the app's camera preview would never get a surface.
        surfaces(controller.get().getWindow().getDecorView());
        // The 1000 ms idle lets work posted during startup run before the caller looks at the
        // screen.
        idle(1000);
        return controller;
    }

    /** The system creates the surface of each SurfaceView once it is laid out on screen. */
    public static void surfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // The callback list is copied so that callbacks added or removed while a callback runs
            // do not disturb the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                // Reports an opaque 1080 x 1920 surface right after creation, as a laid-out view
                // would.
                callback.surfaceChanged(holder, PixelFormat.OPAQUE, 1080, 1920);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The stored parameters of camera {@code id}, which every later open of that camera returns. */
    public static Camera.Parameters cameraFeatures(int id) {
        // Must run after device, which registers the camera ids, and before the app opens the
        // camera, so the app reads the changed keys.
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        camera.release();
        return parameters;
    }

    /** A finger put down on the view at (x, y), moved by (dx, dy) in the given number of steps, and lifted. */
    public static void drag(View view, float x, float y, float dx, float dy, int steps) {
        // The events share one down time and are spaced 10 ms apart. For example, (150, 380) moved
        // by (0, -100) in 5 steps reaches y 360, 340, 320, 300 and 280, and the finger lifts at
        // (150, 280).
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE,
                    x + dx * i / steps, y + dy * i / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * steps + 10, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The launcher path: splash, "Get started", then the activity the splash screen starts. */
    public static ActivityController<Magnifying> startMain(String... deniedPermissions) throws Exception {
        // device first resets the state and grants camera and storage, then the listed permissions
        // are denied on top; with none given, all grants stay.
        shadowOf(device()).denyPermissions(deniedPermissions);
        return openMain();
    }

    /** The launcher path on the device as it stands (e.g. after {@link #cameraFeatures} set keys on it). */
    public static ActivityController<Magnifying> openMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashScreen splash = launch(SplashScreen.class, new Intent(app, SplashScreen.class)).get();
        View getStarted = splash.findViewById(R.id.get_started);
        // The button is pressed only when visible, so a repeat launch that hides it still goes on.
        if (getStarted.getVisibility() == View.VISIBLE) {
            getStarted.performClick();
        }
        idle(2000);
        // The intent the splash started within the 2000 ms idle is launched as it stands, so any
        // extras or flags it carries reach Magnifying.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return launch(Magnifying.class, next);
    }

    /**
     * Unlocks the next {@code steps} features as a user does (stabilizer, crystal clear, negative,
     * auto focus, volume zoom, in the app's order): the free gift, "Unlock" on the pro screen the
     * first time, a rewarded video per step (the ad stand-in fills for these only), "Continue" on
     * each result, and the task dialog closed.
     */
    public static void watchUnlockVideos(Magnifying main, int steps) {
        // Test fill stays on only for these steps, and the finally block turns it off even when a
        // tap throws.
        MobileAds.setTestFill(true);
        try {
            RewardDialog tasks = openUnlockTasks(main);
            for (int step = 0; step < steps; step++) {
                // Each step taps the video button, then Continue on the EffectUnlockDialog that
                // follows; if that dialog is not showing, showing returns null and the step throws
                // NullPointerException.
                click(tasks.findViewById(R.id.watch_video_rel));
                click(showing(EffectUnlockDialog.class).findViewById(R.id.continue_txt));
            }
            // Close is tapped only while the task dialog is still showing, since it can already be
            // gone after the last step.
            if (tasks.isShowing()) {
                click(tasks.findViewById(R.id.close_btn));
            }
        } finally {
            MobileAds.setTestFill(false);
        }
    }

    /** The free gift, then "Unlock" on the pro screen where it shows (the first time): the task dialog. */
    public static RewardDialog openUnlockTasks(Magnifying main) {
        click(main.findViewById(R.id.btn_free));
        // A null result is normal after the first time, and the Unlock tap is then skipped.
        UnlockProDialog pro = showing(UnlockProDialog.class);
        if (pro != null) {
            click(pro.findViewById(R.id.ok_txt));
        }
        // The result is null if the task dialog did not appear.
        return showing(RewardDialog.class);
    }

    /**
     * Removes the ads for thirty days as a user does: the remove-ads button, its three rewarded
     * videos (the ad stand-in fills for these only), then "Great" on the thanks.
     */
    public static void watchRemoveAdsVideos(Magnifying main) {
        MobileAds.setTestFill(true);
        try {
            click(main.findViewById(R.id.btnRemoveAds));
            // The three video taps go in order on the same MainScreen dialog, and the thirty-days
            // dialog must be showing after the third.
            MainScreen removeAds = showing(MainScreen.class);
            click(removeAds.findViewById(R.id.video1_state));
            click(removeAds.findViewById(R.id.video2_state));
            click(removeAds.findViewById(R.id.video3_state));
            click(showing(ThirtyDaysDialog.class).findViewById(R.id.great_txt));
        } finally {
            MobileAds.setTestFill(false);
        }
    }
}
