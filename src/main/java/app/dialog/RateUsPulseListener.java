/*
 * Close-button handler that pulses the close icon, then dismisses the dialog after three times the
 * controller's threshold. Unlike the rate and later handlers, it does not check dismissible, so
 * every tap schedules a dismiss.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;

class RateUsPulseListener implements View.OnClickListener {

    final RateUsDialog3 dialog;

    RateUsPulseListener(RateUsDialog3 dialog) {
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
        }, dialog.settings.threshold * 3);
    }

}
