package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Grows the view from half size back to full size around its centre once the shrink animation
 * ends, always over a fixed 50 ms.
 */
class FixedGrowAnimationListener implements Animation.AnimationListener {
    final View view;

    public void onAnimationEnd(Animation animation) {
        ScaleAnimation scaleanimation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleanimation.setDuration(50L);
        scaleanimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(scaleanimation);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    FixedGrowAnimationListener(RewardDialog dialog, View view1) {
        view = view1;
    }
}
