package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Second half of a press effect: when the first animation ends, scales the view from half size
 * back to full size around its centre.
 */
class GrowAnimationListener implements Animation.AnimationListener {
    final View view;
    final TwitterShareDialog owner;

    public void onAnimationEnd(Animation animation) {
        ScaleAnimation scaleanimation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        // Takes its duration from the owner dialog's controller threshold rather than a fixed
        // value.
        scaleanimation.setDuration(owner.controller.threshold);
        scaleanimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(scaleanimation);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    GrowAnimationListener(TwitterShareDialog twittersharedialog, View view1) {
        owner = twittersharedialog;
        view = view1;
    }
}
