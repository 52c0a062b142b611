/*
 * Counts a dislike tap on the host ActionDialog. At the limit read from templateStore, it stops
 * the prompt for this version and pulses the not-now layout. Below the limit, it also pulses the
 * tapped view. Either way, the dialog is dismissed 150 ms later.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ActionDialog dialog;

    RetryClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The count is written and then read back, so the check below sees the saved value.
        dialog.templateStore.setDislikeCount(dialog.context,  dialog.templateStore.getDislikeCount(dialog.context) +1);
        int completeCount = dialog.templateStore.getDislikeCount(dialog.context);
        // With a limit of 1, the very first tap already reaches it.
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
        }, 200 * 3 / 4);
    }
}
