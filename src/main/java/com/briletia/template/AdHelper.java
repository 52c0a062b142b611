/*
 * requestPermissions checks each permission and either answers at once through
 * onRequestPermissionsResult or asks the system for the missing ones. The activity must then
 * forward the system callback to onRequestPermissionsResult with itself as receiver. The listener
 * is found by an instanceof check, so a receiver that does not implement AdsListener gets no
 * answer, though the lists are still built.
 */
package com.briletia.template;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime-permission helper. requestPermissions asks the system for the permissions not yet
 * granted; the activity hands the system's answer to onRequestPermissionsResult, which splits it
 * into granted and denied lists for the activity's AdsListener.
 */
public class AdHelper {

    public interface AdsListener {
        void handlePermissionGranted(int requestCode, List<String> perms);

        void handlePermissionDenied(int requestCode, List<String> perms);
    }

    /**
     * rationale is not shown; callers pass null. When everything is already granted the listener
     * gets the granted answer at once, as the system would give it.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String[] perms) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            // Below API 23 nothing counts as missing, so the code always takes the immediate
            // granted path there.
            if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            // A new int array is all zeros, which equals PERMISSION_GRANTED. For example, two
            // permissions give {0, 0}, and both are reported granted.
            int[] grantResults = new int[perms.length];
            onRequestPermissionsResult(requestCode, perms, grantResults, activity);
            return;
        }
        // Only the missing permissions are requested, so the later system answer lists those
        // alone. Permissions already granted are not reported again.
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied. For example, three
            // permissions with two results make the third denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!(receiver instanceof AdsListener)) {
            return;
        }
        AdsListener listener = (AdsListener) receiver;
        // Each list is reported only when it is non-empty, granted first, so a mixed answer makes
        // two calls with the same requestCode.
        if (!granted.isEmpty()) {
            listener.handlePermissionGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            listener.handlePermissionDenied(requestCode, denied);
        }
    }
}
