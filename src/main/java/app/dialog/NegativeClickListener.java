package app.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements android.content.DialogInterface.OnClickListener {

    final RewardedVideoDialog owner;

    /**
     * Clears videoAdShowing before dismissing, so the config no longer marks a video ad as
     * showing.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.templateConfig.videoAdShowing=false;
        dialogInterface.dismiss();
    }

    NegativeClickListener(RewardedVideoDialog rewardedvideodialog) {
        owner = rewardedvideodialog;
    }
}
