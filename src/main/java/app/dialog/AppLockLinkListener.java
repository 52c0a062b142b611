/*
 * Opens a fixed URI in a viewer activity on each touch of the view and, when the fragment reports
 * a network, sets a preference flag keyed by the same id the link carries.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class AppLockLinkListener implements View.OnTouchListener {
    final BannerFragment fragment;

    AppLockLinkListener(BannerFragment firstFragment) {
        fragment = firstFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intent browseIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.applock.protect.lock.app"));
        fragment.appState.context.startActivity(browseIntent);
        if (fragment.isNetworkAvailable()) {
            fragment.appState.prefsEditor.putBoolean("com.briletia.applock.protect.lock.app", true);
            fragment.appState.prefsEditor.apply();
        }
        // Returning false leaves the event unconsumed for the view's own handling.
        return false;
    }
}
