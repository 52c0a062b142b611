/*
 * Forwards a confirm tap to the host ActionDialog's onRateGreat, which decides what happens next.
 */
package app.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final ActionDialog dialog;

    ConfirmClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onRateGreat();
    }
}
