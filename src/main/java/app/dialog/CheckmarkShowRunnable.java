/*
 * Runnable that shows a checkmark and bounces its scale on both axes. The caller decides when it
 * runs, and it must run on the UI thread because it changes view state.
 */
package app.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

/**
 * Bounces a remove-ads checkmark in the first time its video is reported done: the view is made
 * visible and its scale runs 0.3, 1.2, 0.9 and 1.0 over 300 ms.
 */
class CheckmarkShowRunnable implements Runnable {

    final MainScreen host;
    final ImageView checkmark;

    CheckmarkShowRunnable(MainScreen host, ImageView checkmark) {
        this.host = host;
        this.checkmark = checkmark;
    }

    @Override
    public void run() {
        checkmark.setVisibility(View.VISIBLE);
        AnimatorSet bounce = new AnimatorSet();
        // Both axes use the same keyframes and play together, so the checkmark grows evenly,
        // overshoots to 1.2, dips to 0.9 and settles at full size.
        bounce.playTogether(
                ObjectAnimator.ofFloat(checkmark, "scaleX", 0.3f, 1.2f, 0.9f, 1f),
                ObjectAnimator.ofFloat(checkmark, "scaleY", 0.3f, 1.2f, 0.9f, 1f));
        // The four scale values are spread over this single 300 ms duration, not 300 ms each.
        bounce.setDuration(300);
        bounce.start();
    }
}
