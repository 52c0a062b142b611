/*
 * Completes the pulse started in EffectUnlockDialog.onClick: when the shrink ends it scales the
 * same view from half size back to full about its centre over another threshold milliseconds, so
 * with a threshold of 150 the whole pulse takes 300 ms.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

class UnlockAnimationListener implements Animation.AnimationListener {
    final EffectUnlockDialog dialog;
    final View view;

    UnlockAnimationListener(EffectUnlockDialog finalView, View v) {
        this.dialog = finalView;
        this.view = v;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        Animation animation =  new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(dialog.settings.threshold);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
