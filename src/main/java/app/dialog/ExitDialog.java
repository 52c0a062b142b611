/*
 * Exit prompt with two choices. onCreate loads the layout and click sound, marks the shared
 * controller's exitDialogShowing flag and applies the saved language to the context's resources.
 * Each click first passes the controller's gate. It then plays the sound and the bounce, and after
 * a fixed delay it either just dismisses or dismisses and opens the remove-ads dialog. onDismiss
 * clears the showing flag again. The bounce durations come from the controller's threshold, which
 * is read only after onCreate has set settings.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;

import java.util.Locale;

public class ExitDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Passed on to showRemoveAdsDialog. It is kept separately from context because the two may
     * differ.
     */
    Activity activity;
    MagnifierController settings;
    MediaPlayer clickSound;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dialog);

        // clickSound is null when MediaPlayer.create fails; every use checks for that.
        clickSound = MediaPlayer.create(context, R.raw.button_sound);

        settings=MagnifierController.getInstance();
        // exitDialogShowing stays true until onDismiss resets it.
        settings.exitDialogShowing=true;

        // settings.prefs is shared, and it is created lazily here when no earlier code has set it.
        if(settings.prefs==null)
            settings.prefs= PreferenceManager.getDefaultSharedPreferences(context);

        // Uses the stored "language" preference, or the controller's default language when none is
        // saved.
        String langCode = settings.prefs.getString("language", settings.language);
        Locale locale = new Locale(langCode);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        android.content.res.Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // This changes the shared Resources of context, so later string lookups through it use the
        // chosen language.
        resources.updateConfiguration(configuration, displayMetrics);

        TextView laterText,yesText;
        laterText = findViewById(R.id.later_txt);
        yesText = findViewById(R.id.yes_txt);
        // Both options route to onClick below, which tells them apart by view id.
        laterText.setOnClickListener(ExitDialog.this);
        yesText.setOnClickListener(ExitDialog.this);

        TextView noteTxtMain = findViewById(R.id.note_txt_main);
        TextView expire30DaysTxt = findViewById(R.id.expire_30_days_txt);
        TextView removeAdsNowTxt = findViewById(R.id.remove_ads_now_txt);
        TextView later_txt = findViewById(R.id.later_txt);
        TextView yes_txt = findViewById(R.id.yes_txt);

    }

    public ExitDialog(Context context, int viewType,Activity activity) {
        super(context,viewType);
        this.context=context;
        this.activity=activity;
    }

    /**
     * Shrinks the view to half size around its centre over threshold ms, then grows it back to
     * full size over another threshold ms, for 2 × threshold in all.
     */
    private void animateClick(final View view) {
        ScaleAnimation scaleanimation = new ScaleAnimation(1F, 0.5F, 1F, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        scaleanimation.setDuration(settings.threshold);
        scaleanimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(scaleanimation);
        scaleanimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationRepeat(Animation animation) { }
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation scaleanimation2 = new ScaleAnimation(0.5F,
                        1.0F, 0.5F, 1.0F, Animation.RELATIVE_TO_SELF,
                        0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                scaleanimation2.setDuration(settings.threshold);
                scaleanimation2.setInterpolator(new LinearInterpolator());
                view.startAnimation(scaleanimation2);
            }

        });
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // A refused gate drops the click before any sound, animation or dismissal.
        if(settings.tryAcquireAdGate( 1000)==false) return;
        int id=v.getId();
        switch (id){
          case R.id.later_txt:{
              if(clickSound!=null)
                  clickSound.start();
              animateClick(v);
              (new Handler()).postDelayed(new Runnable() {
                  public void run() {
                      dismiss();
                  }
              }, 200);
          }break;
            case R.id.yes_txt:{
                if(clickSound!=null)
                    clickSound.start();
                animateClick(v);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed first, the video count is set to 1, and only
                        // then is the remove-ads dialog shown over the activity.
                        dismiss();
                        new AppPreferences().setVideoCount(context,1);
                        settings.showRemoveAdsDialog(context, activity);
                    }
                }, 500);
            }break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        settings.exitDialogShowing=false;
    }
}
