/*
 * Handles the "no thanks" tap: on the first tap only, it pulses the view. Three thresholds later,
 * it records that the like-us prompt should not show, stores a re-ask date a set number of days
 * ahead, increments the not-now counter and dismisses.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class RateUsLaterListener implements View.OnClickListener {

    final RateUsDialog3 dialog;

    RateUsLaterListener(RateUsDialog3 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Shares the flag with the rate listener, so only the first tap on either target is acted
        // on.
        if (dialog.dismissible) {
            dialog.dismissible = false;
            dialog.pulseView(v);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.prefs.setNotShowLikeUs(dialog.context, true);
                    // Locale.US keeps the stored date digits independent of the device language.
                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    Calendar calNotRateDate = Calendar.getInstance();
                    calNotRateDate.setTime(new Date());
                    calNotRateDate.add(Calendar.DAY_OF_MONTH, dialog.prefs.getNotRateUsDays(dialog.context));
                    dialog.prefs.setCalendarDate(dialog.context,format.format(calNotRateDate.getTime()));
                    // Read-increment-write, so a stored count of 2 becomes 3.
                    dialog.prefs.setNotNowCountForLikeUs(dialog.context,dialog.prefs.getNotNowCountForLikeUs(dialog.context)+1);
                    dialog.dismiss();
                }
            }, dialog.settings.threshold * 3);
        }
    }
}
