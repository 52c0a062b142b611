/*
 * Replaces the host's exit dialog with a fresh one. Any existing instance is dismissed if it is
 * showing and then dropped, and a new ExitDialog with the custom theme is shown.
 */
package app.dialog;

import com.magnifier.tool.flashlight.bigglass.R;

class DialogRefreshRunnable implements Runnable {

    final MainScreen host;

    DialogRefreshRunnable(MainScreen host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.adHelper != null) {
            if (host.adHelper.isShowing()) {
                host.adHelper.dismiss();
            }

            host.adHelper = null;
        }
            // A new dialog is built and shown on every run, even when none existed before.
            host.adHelper = new ExitDialog(host.context, R.style.DialogCustomTheme, host.activity);
            host.adHelper.show();

    }
}
