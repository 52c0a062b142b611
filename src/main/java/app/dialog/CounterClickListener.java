/*
 * Counts a dislike tap on the host ActionDialog. Once the stored count reaches the limit read from
 * templateStore, it stops the like-us prompt for this version. The dialog is dismissed after a
 * short fixed delay in either branch.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;

/**
 * Same dislike counting as the retry listener. The not-now layout pulses in both branches, and the tapped
 * view animates only below the limit.
 */
class CounterClickListener implements View.OnClickListener {

    final ActionDialog dialog;

    CounterClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Increments and then re-reads the stored count, so the comparison uses the value that was
        // actually saved.
        dialog.templateStore.setDislikeCount(dialog.context,  dialog.templateStore.getDislikeCount(dialog.context) +1);
        int completeCount = dialog.templateStore.getDislikeCount(dialog.context);
        // With a limit of 3, the third tap raises the count to 3 and takes this branch.
        if(completeCount >= dialog.templateStore.getDislikeCountFirebase(dialog.context)){
            dialog.templateStore.setDontShowLikeUsVersion(dialog.context,true);
            dialog.templateStore.setDontShowLikeUsVersionVersion(dialog.context,74);
            dialog.pulseView(dialog.notNowLayout);
        }else {
            dialog.pulseView(dialog.notNowLayout);
            dialog.pulseView(v);
        }



        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 200 * 3/4);
    }
}
