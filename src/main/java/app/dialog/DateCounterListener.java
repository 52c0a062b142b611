/*
 * Counts a dislike tap on the host ActionDialog. At or above the limit, it stops the prompt for
 * this version. Below the limit, it hides the prompt and stores a future date on which to ask
 * again. In both cases the dialog is dismissed after three times the template threshold.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class DateCounterListener implements View.OnClickListener {

    final ActionDialog dialog;

    DateCounterListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.templateStore.setDislikeCount(dialog.context,  dialog.templateStore.getDislikeCount(dialog.context) +1);
        int completeCount = dialog.templateStore.getDislikeCount(dialog.context);
        // With a limit of 2, the second tap reaches the limit and skips the re-ask date entirely.
        if(completeCount >= dialog.templateStore.getDislikeCountFirebase(dialog.context)){
            dialog.templateStore.setDontShowLikeUsVersion(dialog.context,true);
            dialog.templateStore.setDontShowLikeUsVersionVersion(dialog.context,74);
        }else {
            dialog.templateStore.setDontShowLikeUs(dialog.context, true);
            // Locale.US keeps the digits in the stored dd/MM/yyyy text the same whatever the
            // device language is.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Calendar calNotNowDate = Calendar.getInstance();
            calNotNowDate.setTime(new Date());
            // Calendar.add rolls over month and year ends, so adding days always yields a valid
            // date.
            calNotNowDate.add(Calendar.DAY_OF_MONTH, dialog.templateStore.getAskMeDays(dialog.context));
            dialog.templateStore.setAskMeLikeDays(dialog.context, format.format(calNotNowDate.getTime()));
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, dialog.templateSettings.threshold * 3);
    }
}
