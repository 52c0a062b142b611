/*
 * Shows a panel that slides in from the right when started and slides out to the left before
 * closing on back, with a click sound on close. onCreate applies the saved language, wires the
 * close button and ok text to this dialog's onClick, and creates the sound. onStart recreates the
 * sound if onStop released it and runs the slide-in. The context field set by the constructor must
 * be present before onCreate, which reads it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.MagnifierController;

import java.util.Locale;

public class TwitterTimeDialog extends Dialog implements
        android.view.View.OnClickListener {

    Context context;
    TextView label;
    RelativeLayout closeButton;
    MediaPlayer clickSound;
    MagnifierController settings;


    @Override
    public void onBackPressed() {
        // Slides the panel one full parent width to the left over 500 ms; dismiss is posted with
        // the same 500 ms, so the dialog closes as the slide ends, and super is not called.
        final RelativeLayout rel_integer = (RelativeLayout)
                findViewById(R.id.rel_twitter_time);
        if (clickSound != null)
            clickSound.start();

        TranslateAnimation goRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 0);

        goRight.setDuration(500);
        goRight.setInterpolator(new AccelerateInterpolator());

        rel_integer.startAnimation(goRight);
        final Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_time_dialog);

        settings = MagnifierController.getInstance();
        // Preferences are loaded lazily into the shared controller if they have not been set yet.
        if (settings.prefs == null)
            settings.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String lang = settings.prefs.getString("language", settings.language);
        Locale locale2 = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale2;
        res.updateConfiguration(conf, dm);

        closeButton = (RelativeLayout) findViewById(R.id.close_btn);

        // Created before the listeners can fire; onStop later releases it and nulls the field.
        clickSound = MediaPlayer.create(context, R.raw.button_sound);
        closeButton.setOnClickListener(this);

        label = (TextView) findViewById(R.id.ok_txt);
        label.setOnClickListener(this);

        label = (TextView) findViewById(R.id.txt_twitter_time);

        label = (TextView) findViewById(R.id.txt_twitter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // After onStop has released the player the field is null, so a later show creates a fresh
        // one here.
        if (clickSound == null)
            clickSound = MediaPlayer.create(context, R.raw.button_sound);

        final RelativeLayout rel_integer = (RelativeLayout)
                findViewById(R.id.rel_twitter_time);
        // Moves from an x offset of one parent width to zero over 700 ms, with the motion speeding
        // up toward the end.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0, Animation.RELATIVE_TO_PARENT, 0);

        anim.setDuration(700);
        anim.setInterpolator(new AccelerateInterpolator());
        rel_integer.startAnimation(anim);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (clickSound != null) {
            // The field is nulled first so no later click starts a released player; a player that
            // is still sounding is released from its completion callback instead of being cut off.
            final MediaPlayer player = clickSound;
            clickSound = null;
            if (player.isPlaying()) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
            } else {
                player.release();
            }
        }
    }


    /**
     * Only stores the context; views, sound and locale are set up in onCreate.
     */
    public TwitterTimeDialog(Context a, int themeResId) {
        super(a, themeResId);
        context = a;
    }

    /**
     * Handles both the close button and the ok text: the click sound plays when present and the
     * dialog is dismissed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ok_txt:
                if (clickSound != null)
                    clickSound.start();
                dismiss();
            case R.id.close_btn:
                if (clickSound != null)
                    clickSound.start();
                dismiss();
        }

    }


}
