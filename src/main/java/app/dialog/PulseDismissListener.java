/*
 * Pulses the tapped view through the dialog's pulseView, then dismisses the dialog after three
 * times the template threshold, for example 600 ms for a threshold of 200.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;

class PulseDismissListener implements View.OnClickListener {

    final ActionDialog dialog;

    PulseDismissListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.pulseView(v);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, dialog.templateSettings.threshold * 3);
    }

}
