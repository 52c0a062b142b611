/*
 * Handles "no thanks" on the rate dialog. The first tap clears dismissable and starts the bounce.
 * After three thresholds it counts this refusal and, when the count reaches the stored limit, sets
 * a later date for the like prompt. It always blocks the prompt until a new show date, increments
 * the click counter and dismisses the dialog.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class RemindLaterListener implements android.view.View.OnClickListener {

    RemindLaterListener(RateUsDialog2 rateusdialog2) {
        dialog = rateusdialog2;
    }

    public void onClick(final View view) {
        // Only the first tap on either delayed button counts, because DontShowAgainListener clears
        // the same flag.
        if(dialog.dismissable) {
            dialog.dismissable = false;
            dialog.animateClick(view);
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    // The counter is read back after it is written, so the check compares the new
                    // value.
                    dialog.helper.setNotNowCountForRateUsFreq(dialog.context, dialog.helper
                            .getNotNowCountForRateUsFreq(dialog.context)+ 1);
                    // This fires only when the count equals the limit exactly. For example, with a
                    // limit of 3, the third refusal sets the date, and a fourth refusal does not.
                    if(dialog.helper.getNotNowCountForRateUsFreq(dialog.context)==dialog.helper.getNotNowCount(dialog
                            .context)){
                        // Dates are stored as dd/MM/yyyy text in a US locale so the format does
                        // not depend on the device language.
                        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        // Calendar.add rolls over month and year ends. For example, adding 5 days
                        // to the 28th of a 31-day month gives the 2nd of the next month.
                        calendar.add(Calendar.DATE, dialog.helper.getLikeUsDayAfterNotNowFirebase(dialog.context));
                        dialog.helper.setLikeUsDayAfterNotNow(dialog.context,simpledateformat.format(calendar.getTime
                                ()));
                        dialog.helper.setDontShowLikeDueToNotNowDays(dialog.context,true);
                    }

                    // These steps run on every refusal, whether or not the limit was reached.
                    dialog.helper.setDontShow10Day(dialog.context, true);
                    SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DATE, dialog.helper.getNotRateUsDays(dialog.context));
                    dialog.helper.setShowDate(dialog.context,simpledateformat.format(calendar.getTime()));
                    // getUserClick is read and then written one higher, so it counts every delayed
                    // action handled here.
                    dialog.helper.setUserClick(dialog.context,dialog.helper.getUserClick(dialog.context)+1);

                    dialog.dismiss();
                }
            }, 3 * dialog.settings.threshold);
        }
    }

    final RateUsDialog2 dialog;
}
