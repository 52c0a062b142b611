package app.dialog;

import android.os.Handler;
import android.view.View;

/**
 * Same dislike counting as the retry listener. clickTarget pulses in both branches, and the tapped
 * view animates only below the limit.
 */
class CounterClickListener implements View.OnClickListener {

    final ActionDialog dialog;

    CounterClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.prefs.setDislikeCount(dialog.context,  dialog.prefs.getDislikeCount(dialog.context) +1);
        int completeCount = dialog.prefs.getDislikeCount(dialog.context);
        if(completeCount >= dialog.prefs.getDislikeCountFirebase(dialog.context)){
            dialog.prefs.setDontShowLikeUsVersion(dialog.context,true);
            dialog.prefs.setDontShowLikeUsVersionVersion(dialog.context,74);
            dialog.pulseView(dialog.clickTarget);
        }else {
            dialog.pulseView(dialog.clickTarget);
            dialog.animateClick(v);
        }



        // 200 × 3 / 4 is 150 ms in integer math.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 200 * 3/4);
    }
}
