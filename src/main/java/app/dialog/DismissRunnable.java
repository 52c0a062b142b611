/*
 * Work item that only dismisses its ActionDialog when run.
 */
package app.dialog;

class DismissRunnable implements Runnable {

    final ActionDialog dialog;

    DismissRunnable(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
