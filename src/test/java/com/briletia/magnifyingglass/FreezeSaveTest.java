/*
 * Checks freezing the preview and what happens to the frame. A shutter tap or a long press stops
 * the preview and writes one JPEG under Magnifyingglass/images on external storage. The save
 * button then confirms with the file path and opens a viewer, whose result resumes the preview;
 * the exit button resumes the preview directly. With no free blocks registered, nothing is frozen
 * or written.
 */
package com.briletia.magnifyingglass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Freeze the preview, save the frame, view it, exit; no free storage. */
@RunWith(RobolectricTestRunner.class)
public class FreezeSaveTest {

    static File[] images() {
        // listFiles returns null when the folder does not exist; the no-storage test relies on
        // this to show nothing was created.
        return new File(Environment.getExternalStorageDirectory(), "Magnifyingglass/images").listFiles();
    }

    /** A finger held on the preview until the gesture detector reports a long press, then lifted. */
    static void longPress(View preview) {
        long down = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, 500, 0));
        // Holding down for 1 s outlasts the gesture detector's long-press timeout, and the up
        // event reuses the down time so both belong to one gesture.
        Host.idle(1000);
        preview.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 500, 500, 0));
        Host.idle(100);
    }

    @Test
    public void takePictureFreezesSaveConfirmsAndOpensViewerThenResultUnfreezes() throws Exception {
        Magnifying main = Host.startMain().get();
        MagnifierController state = MagnifierController.getInstance();
        Host.idle(2000);
        main.findViewById(R.id.btnTakePicture).performClick();
        // The frame is written at freeze time, before save is pressed: exactly one file, named
        // Picture_ followed by fourteen digits and .jpg.
        assertFalse(shadowOf(state.camera).isPreviewing());
        View save = main.findViewById(R.id.btnFreezeSave);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnFreezeExit).getVisibility());
        File[] files = images();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("Picture_\\d{14}\\.jpg"));

        Host.idle(1500);
        save.performClick();
        Host.idle(300);
        AlertDialog saved = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirmation dialog's message ends with the saved file's path.
        assertTrue(shadowOf(saved).getMessage().toString().endsWith(files[0].getPath()));
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        ShadowActivity.IntentForResult viewer = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1001, viewer.requestCode);
        // The started intent wraps the real one in EXTRA_INTENT. The inner intent is a VIEW of a
        // content URI from the app's file provider whose path ends with the saved file name.
        Intent view = viewer.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.magnifier.tool.flashlight.bigglass.FILE_PROVIDER", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith(files[0].getName()));

        // Any result for that request ends the freeze: the preview runs again and the save button
        // is GONE.
        shadowOf(main).receiveResult(viewer.intent, Activity.RESULT_OK, null);
        Host.idle(600);
        assertTrue(shadowOf(state.camera).isPreviewing());
        assertFalse(state.previewFrozen);
        assertEquals(View.GONE, save.getVisibility());
    }

    @Test
    public void longPressFreezesAndExitResumesThePreview() throws Exception {
        Magnifying main = Host.startMain().get();
        MagnifierController state = MagnifierController.getInstance();
        Host.idle(2000);
        longPress(main.findViewById(R.id.view_container_layout));
        assertFalse(shadowOf(state.camera).isPreviewing());
        assertTrue(state.previewFrozen);
        assertEquals(1, images().length);

        Host.idle(1500);
        View exit = main.findViewById(R.id.btnFreezeExit);
        exit.performClick();
        Host.idle(1000);
        assertTrue(shadowOf(state.camera).isPreviewing());
        assertFalse(state.previewFrozen);
        assertEquals(View.GONE, exit.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnFreezeSave).getVisibility());
    }

    @Test
    public void noFreeStorageShowsMessageAndWritesNothing() throws Exception {
        Magnifying main = Host.startMain().get();
        MagnifierController state = MagnifierController.getInstance();
        // Registers the storage root with 100000 total blocks and none free or available, before
        // the preview starts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 0, 0);
        Host.idle(2000);
        longPress(main.findViewById(R.id.view_container_layout));
        // The long press only toasts the no-space message. A later shutter tap also leaves the
        // preview running, and images() stays null because the folder was never made.
        assertEquals(main.getString(R.string.txtNoStorageSpace), ShadowToast.getTextOfLatestToast());
        Host.idle(1500);
        main.findViewById(R.id.btnTakePicture).performClick();
        Host.idle(100);
        assertTrue(shadowOf(state.camera).isPreviewing());
        assertFalse(state.previewFrozen);
        assertNull(images());
    }
}
