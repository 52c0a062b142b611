/*
 * Close-button handler for the rate dialog that plays the dialog's bounce on the tapped view and
 * dismisses the dialog once a delay has passed.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;

class AnimateDismissListener implements android.view.View.OnClickListener {

    final RateUsDialog2 dialog;

    public void onClick(final View view) {
        dialog.animateClick(view);
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 3 * dialog.settings.threshold);
    }

    AnimateDismissListener(RateUsDialog2 rateusdialog2) {
        dialog = rateusdialog2;
    }
}
