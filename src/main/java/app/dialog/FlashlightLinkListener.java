package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Each touch event on the view launches a viewer for a fixed URI; a true flag named after the app
 * id in that URI is saved only when the fragment reports a network.
 */
class FlashlightLinkListener implements View.OnTouchListener {
    final BannerFragment fragment;

    FlashlightLinkListener(BannerFragment firstFragment) {
        fragment = firstFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intent browseIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.flashlight"));
        fragment.appState.context.startActivity(browseIntent);
        if (fragment.isNetworkAvailable()) {
            fragment.appState.prefsEditor.putBoolean("com.briletia.flashlight", true);
            fragment.appState.prefsEditor.apply();
        }
        // Not consuming the event lets the view process the touch as usual.
        return false;
    }
}
