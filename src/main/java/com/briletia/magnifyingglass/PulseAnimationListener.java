/*
 * Second half of the close-button pulse in LanguageDialog. When the shrink animation ends, it
 * grows the same view from half size back to full size around its centre.
 */
package com.briletia.magnifyingglass;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

class PulseAnimationListener implements Animation.AnimationListener {
    PulseAnimationListener(LanguageDialog dialog, View view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ScaleAnimation scaleAnimationSccaleUp = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // The grow step takes the same threshold ms as the shrink, so the full pulse lasts two
        // thresholds.
        scaleAnimationSccaleUp.setDuration(dialog.appState.threshold);
        scaleAnimationSccaleUp.setInterpolator(new LinearInterpolator());
        view.startAnimation(scaleAnimationSccaleUp);
    }

    /**
     * Repeat and start need no action, because only the end of the shrink triggers the grow.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    final LanguageDialog dialog;

    final View view;
}
