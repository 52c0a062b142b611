/*
 * Back handler for a SoundDialog: it plays the button sound, creating the player on first use and
 * keeping it on the dialog. It then animates the back button and dismisses the dialog 600 ms
 * later.
 */
package app.dialog;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.magnifier.tool.flashlight.bigglass.R;

class SoundDismissClickListener2 implements View.OnClickListener {

    final SoundDialog dialog;

    SoundDismissClickListener2(SoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Creating the player once and storing it on the dialog lets later taps reuse it.
        if(dialog.mediaPlayer == null)
            dialog.mediaPlayer = MediaPlayer.create(dialog.context, R.raw.button_sound);
        dialog.mediaPlayer.start();
        dialog.animatePress(dialog.backButton);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 200 * 3);
    }
}
