package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * On every touch event of the view, starts a viewer activity for a fixed URI and, if the
 * fragment's network check passes, saves a true preference under that URI's app id.
 */
class FlashAlertsLinkListener implements View.OnTouchListener {
    final BannerFragment fragment;

    FlashAlertsLinkListener(BannerFragment firstFragment) {
        fragment = firstFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intent browseIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.kajwbjasnglanwgl.com/store/apps/details?id=com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight"));
        fragment.appState.context.startActivity(browseIntent);
        if (fragment.isNetworkAvailable()) {
            fragment.appState.prefsEditor.putBoolean("com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight", true);
            fragment.appState.prefsEditor.apply();
        }
        // false keeps the event unconsumed, so the view's normal touch handling still runs.
        return false;
    }
}
