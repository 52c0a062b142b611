package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts a viewer activity for a fixed URI whenever the view receives a touch event, and stores a
 * true preference keyed by the URI's app id if the fragment says a network is available.
 */
class SpeedBoosterLinkListener implements View.OnTouchListener {
    final BannerFragment fragment;

    SpeedBoosterLinkListener(BannerFragment firstFragment) {
        fragment = firstFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intent browseIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.speed_booster_junk_cleaner"));
        fragment.appState.context.startActivity(browseIntent);
        if (fragment.isNetworkAvailable()) {
            fragment.appState.prefsEditor.putBoolean("com.briletia.speed_booster_junk_cleaner", true);
            fragment.appState.prefsEditor.apply();
        }
        // The event is left unconsumed so other touch handling on the view continues.
        return false;
    }
}
