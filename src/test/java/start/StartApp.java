/*
 * Walks the app's screens in order, starting from the launcher activity that the package manager
 * resolves rather than from a named class. Each screen is started through testing.Host.launch. It
 * is drawn into a 1080 by 1920 bitmap with native graphics and saved as a PNG. Its visible texts
 * are printed by walking the view tree. Any intent the screen then starts is followed, for at most
 * three further screens.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host as a device would: the launcher activity from the manifest, the
 * device of testing.Host (cameras, permissions granted, the Twitter stand-in). It presses "Get started" on the privacy screen, follows
 * the app into the screen it opens, and writes a screenshot of each screen to target/screens/
 * with its visible texts printed. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = testing.Host.device();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException when the package
        // declares no launcher activity.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        // The explicit class name is needed because run loads the activity class from the intent's
        // component.
        launch.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity screen = run(launch);
        show(screen);

        // The id is looked up by name at run time, and the null check allows a screen that has no
        // such view.
        View getStarted = screen.findViewById(app.getResources().getIdentifier("get_started", "id", app.getPackageName()));
        if (getStarted != null && getStarted.getVisibility() == View.VISIBLE) {
            System.out.println("> pressing \"" + ((TextView) getStarted).getText() + "\"");
            getStarted.performClick();
        }
        // Each pass idles 2 s so delayed starts can happen; a pass that finds no new intent ends
        // the walk early.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            screen = run(next);
            show(screen);
        }
    }

    private static Activity run(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return testing.Host.launch(type, intent).get();
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // 1080 x 1920 is the 360 x 640 dp of the qualifiers times 3 for xxhdpi, so measuring
        // exactly at that size matches the configured screen.
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The decor view is measured and laid out by hand first so it has a size, and the NATIVE
        // graphics mode set on the class is what draws real pixels.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named by the activity's simple name, so a screen visited twice overwrites its
        // earlier picture.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + " -> " + file);
        texts(root);
    }

    private static void texts(View view) {
        // Views that are INVISIBLE or GONE are skipped along with their whole subtree, so their
        // texts are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
