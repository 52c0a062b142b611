/*
 * Animation listener attached to the remove-ads arrow on MainScreen; all three callbacks are
 * empty, so attaching it changes nothing about how the animation starts, repeats or ends.
 */
package app.dialog;

import android.view.animation.Animation;

/**
 * Listener on the remove-ads arrow animation. The animation repeats and reverses by itself, so
 * nothing needs doing at its start, repeat or end.
 */
class ArrowAnimationListener implements Animation.AnimationListener {

    final MainScreen host;

    ArrowAnimationListener(MainScreen host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
