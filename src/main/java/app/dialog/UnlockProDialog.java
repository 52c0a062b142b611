/*
 * Shows the unlock-pro offer and marks it as showing in the shared controller while it is up.
 * onCreate inflates the layout, sets the video-ad and unlock-pro flags and applies the saved
 * language through the activity's resources. onStart shrinks the main text for some languages,
 * creates the click sound and attaches UnlockClickListener and DismissClickListener, which call
 * back into animatePress and the package-visible fields. onStop clears the unlock-pro flag and the
 * pro-screen-on-frequency preference.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;

import java.util.Locale;

public class UnlockProDialog extends Dialog implements DialogInterface.OnDismissListener
{
	/**
	 * Package-visible because the two click listeners read settings, helper, clickSound, context
	 * and activity directly.
	 */
	MagnifierController settings;
	AppPreferences helper;
	MediaPlayer clickSound;
    Context context;

	Activity activity;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unlock_pro_dialog);

		helper = new AppPreferences();
		settings = MagnifierController.getInstance();
        // Both flags are set as soon as the dialog is created; unlockProShowing is cleared again
        // in onStop and onDismiss.
        settings.videoAdShowing = true;
		settings.unlockProShowing = true;
		if (settings.prefs == null)
			settings.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		String lang = settings.prefs.getString("language", settings.language);
		Locale locale2 = new Locale(lang);
		Resources res = activity.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale2;

		res.updateConfiguration(conf, dm);
	}

	public UnlockProDialog(Context context, int themeResId, Activity activity)
	{
		super(context, themeResId);
		this.context = context;
		this.activity = activity;
	}

	@Override
	protected void onStart() {
		super.onStart();

		TextView main_txt = (TextView) findViewById(com.magnifier.tool.flashlight.bigglass.R.id.free_pro_txt_main);

		// Greek, French and Russian get a 9 sp main text; setTextSize without a unit is in scaled
		// pixels.
		if (settings.prefs.getString("language", settings.language).equalsIgnoreCase("el")
				|| settings.prefs.getString("language", settings.language).equalsIgnoreCase("fr")
				|| settings.prefs.getString("language", settings.language).equalsIgnoreCase("ru"))
			main_txt.setTextSize(9);

		TextView text = (TextView) findViewById(com.magnifier.tool.flashlight.bigglass.R.id.unlock_pro_txt);
		TextView okButton = (TextView) findViewById(R.id.ok_txt);

		clickSound =  MediaPlayer.create(context, com.magnifier.tool.flashlight.bigglass.R.raw.button_sound);

		okButton.setOnClickListener(new UnlockClickListener(this));

		RelativeLayout closeBtn = (RelativeLayout) findViewById(com.magnifier.tool.flashlight.bigglass.R.id.close_btn);

		closeBtn.setOnClickListener(new DismissClickListener(this));
	}
    /**
     * Each half of the bounce lasts settings.threshold ms; with a threshold of 50 the view reaches
     * half size at 50 ms and is back to full size at 100 ms, before DismissClickListener's 200 ms
     * delayed dismiss.
     */
    final void animatePress(final View view) {
        ScaleAnimation animation = new ScaleAnimation((float)1, (float)0.5, (float)1, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5);
        animation.setDuration((long)settings.threshold);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation animation2 = new ScaleAnimation((float)0.5, (float)1, (float)0.5, (float)1, Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5);
                animation2.setDuration((long) settings.threshold);
                animation2.setInterpolator(new LinearInterpolator());
                view.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

	@Override
	public void onBackPressed() {
		dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
        // Runs on every stop, whether the dialog was closed by back, the close control or the
        // unlock button, so the frequency flag is false once the dialog stops.
        helper.setProScreenOnFreq(activity, false);
        settings.unlockProShowing = false;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Clears the same flag as onStop when this dialog is invoked as a dismiss listener.
		settings.unlockProShowing = false;
	}
}
