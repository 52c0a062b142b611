/*
 * Makes the given view visible when an animation starts and sets it invisible 800 ms after the
 * animation ends; the CameraPreview argument is not used.
 */
package com.briletia.magnifyingglass;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

class FadeAnimatorListener implements Animator.AnimatorListener {
    final View view;

    FadeAnimatorListener(CameraPreview p, final View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator arg0) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        // new Handler() binds to the Looper of the thread running onAnimationEnd, so the hide runs
        // on that thread after the delay.
        new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				view.setVisibility(View.INVISIBLE);
			}
		}, 800);
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
    }
}
