/*
 * Animation listener that, when the animation it watches ends, plays the owning ThirtyDaysDialog's
 * button sound and grows the given view from half size back to full size.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

class ScaleBounceListener implements Animation.AnimationListener {
	final ThirtyDaysDialog owner;
	final View view;

	ScaleBounceListener(ThirtyDaysDialog owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	public void onAnimationEnd(Animation animation) {
        if (owner.buttonSound != null)
            owner.buttonSound.start();
        // Pivots of 0.5 relative to self keep the scaling centred on the view; the duration is
        // settings.threshold milliseconds.
        ScaleAnimation scale2 = new ScaleAnimation((float)0.5, (float)1, (float)0.5, (float)1, Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5);
        scale2.setDuration((long)owner.settings.threshold);
        scale2.setInterpolator(new LinearInterpolator());
        view.startAnimation(scale2);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
