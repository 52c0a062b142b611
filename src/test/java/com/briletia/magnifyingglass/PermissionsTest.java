/*
 * Drives the camera and storage permission flows of the main screen: an app dialog asks first, the
 * system request follows, and the test feeds the answer back by hand. tapAllow presses allow on
 * the newest matching dialog, answer plays the user's reply to the last request, and
 * assertSettingsOpened checks the jump to the app's settings page. A denial with no rationale to
 * show is recorded under a Neverask key, after which the next allow opens settings instead of
 * asking again. Coming back from settings with the permission granted lets the blocked feature go
 * on.
 */
package com.briletia.magnifyingglass;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.dialog.AllowAccessDialog;
import app.dialog.ContactDialog;
import app.dialog.PermissionDialog;
import app.dialog.PermissionDialog2;
import testing.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Camera and storage requests, their dialogs, and the app settings screen when denied for good. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /** Taps "allow" on the newest dialog of that kind on screen; returns the dialog. */
    static Dialog tapAllow(Class<? extends Dialog> kind) {
        // Walks the shown dialogs from newest to oldest, so that when an earlier dialog of the
        // same kind was dismissed, the one now on screen is picked. Throwing instead of returning
        // null makes a missing dialog fail right at the tap.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (kind.isInstance(dialog) && dialog.isShowing()) {
                dialog.findViewById(R.id.btnAllowAccess).performClick();
                Host.idle(1100);
                return dialog;
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " on screen");
    }

    static ShadowActivity.IntentForResult assertSettingsOpened(Magnifying main, int code) {
        // The settings page is started for a result, and the request code tells the flows apart:
        // 114 for camera and 115 for storage in these tests.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(code, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.fromParts("package", "com.magnifier.tool.flashlight.bigglass", null), settings.intent.getData());
        return settings;
    }

    /** The system's permission screen covers the activity while the user answers. */
    static void answer(ActivityController<Magnifying> controller, boolean grant, boolean rationale) {
        Magnifying main = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Pausing first stands for the system screen covering the activity, and the app sees the
        // new state on the resume that follows.
        controller.pause();
        if (grant) {
            shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The rationale flag is set before the result arrives because in these tests it decides
        // whether a denial is final: with false the Neverask key is set, with true it is not.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[0], rationale);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        controller.resume();
        Host.idle(2000);
    }

    @Test
    public void storageDeniedForGoodLeadsToAppSettingsThenCaptureWorks() throws Exception {
        ActivityController<Magnifying> controller = Host.startMain(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Magnifying main = controller.get();
        Application app = main.getApplication();
        Host.idle(2000);
        main.findViewById(R.id.btnTakePicture).performClick();
        tapAllow(ContactDialog.class);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(113, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        answer(controller, false, false);
        // The permanent denial is stored at once, and it turns the next allow into the settings
        // dialog PermissionDialog2.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("NeveraskStorage", false));
        tapAllow(PermissionDialog2.class);
        ShadowActivity.IntentForResult settings = assertSettingsOpened(main, 115);

        controller.pause();
        // Granting while paused stands for the user switching the permission on in settings. The
        // result comes back as CANCELED, so the capture works only because the app checks the
        // permission itself and does not go by the result code.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        Host.idle(2000);
        main.findViewById(R.id.btnTakePicture).performClick();
        // A frozen preview shows that the capture went through once storage was granted.
        assertTrue(MagnifierController.getInstance().previewFrozen);
    }

    @Test
    public void cameraAskedAtStartAndGrantedStartsThePreview() throws Exception {
        ActivityController<Magnifying> controller = Host.startMain(Manifest.permission.CAMERA);
        Host.idle(2000);
        // Without the camera permission, no camera is open after the start.
        assertNull(MagnifierController.getInstance().camera);
        Dialog ask = tapAllow(AllowAccessDialog.class);
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(112, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        answer(controller, true, false);
        assertFalse(ask.isShowing());
        assertTrue(shadowOf(MagnifierController.getInstance().camera).isPreviewing());
    }

    @Test
    public void cameraDeniedOnceAsksAgainDeniedForGoodOpensSettingsUntilGranted() throws Exception {
        ActivityController<Magnifying> controller = Host.startMain(Manifest.permission.CAMERA);
        Magnifying main = controller.get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        Host.idle(2000);
        tapAllow(AllowAccessDialog.class);
        // A denial with a rationale to show is not final: the flag stays false and
        // AllowAccessDialog comes back for another try.
        answer(controller, false, true);
        assertFalse(prefs.getBoolean("NeveraskCamera", false));
        tapAllow(AllowAccessDialog.class);
        answer(controller, false, false);
        assertTrue(prefs.getBoolean("NeveraskCamera", false));
        tapAllow(PermissionDialog.class);
        ShadowActivity.IntentForResult settings = assertSettingsOpened(main, 114);

        controller.pause();
        // Coming back without the grant leaves adDialog up; only the second return, after the
        // grant, closes it and starts the preview.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertTrue(main.adDialog.isShowing());
        controller.pause();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        Host.idle(2000);
        assertFalse(main.adDialog.isShowing());
        assertTrue(shadowOf(MagnifierController.getInstance().camera).isPreviewing());
    }
}
