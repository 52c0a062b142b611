/*
 * Shows a dialog whose two controls, great_txt and close_btn_30_days, both route to onClick. A
 * click passes only when tryAcquireAdGate(1000L) allows it; the control then pulses and, 300 ms
 * later, the dialog closes. onCreate inflates the layout and applies the saved language to the
 * context's resources, and the back key closes the dialog at once.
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
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.MagnifierController;

import java.util.Locale;

public class ThirtyDaysDialog extends Dialog implements View.OnClickListener {
    Context context;
    MagnifierController settings;
    MediaPlayer buttonSound;

    public ThirtyDaysDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (settings.tryAcquireAdGate(1000L)) {
            final View finalView = view;
            Animation animation = null;
            // Half-size shrink about the centre; ScaleBounceListener receives its callbacks.
            animation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            animation.setDuration(settings.threshold);
            animation.setInterpolator(new LinearInterpolator());
            view.startAnimation(animation);
            animation.setAnimationListener(new ScaleBounceListener(this, finalView));

            Handler mDelayTime = new Handler();
            mDelayTime.postDelayed(new Runnable() {
                public void run() {
                    // Both wired ids end in dismiss(), while any other id returns without closing;
                    // view is effectively final, so the runnable may capture it.
                    switch (view.getId()) {
                        case R.id.close_btn_30_days:
                            dismiss();
                            break;
                        case R.id.great_txt:
                            break;
                        default:
                            return;
                    }
                    dismiss();
                }
            }, 300);
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thirty_days_dialog);
        settings = MagnifierController.getInstance();
        buttonSound = MediaPlayer.create(context, R.raw.button_sound);
        if (settings.prefs == null) {
            settings.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Uses settings.language when no "language" key is stored.
        String lang = settings.prefs.getString("language", settings.language);

        Locale myLocale = new Locale(lang);

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The chosen locale is written into the shared Resources configuration and applied with
        // the current display metrics.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These lookups run after onCreate has inflated the layout; since onStart runs on each
        // show, setOnClickListener replaces rather than stacks the listeners.
        TextView con_txt_main = findViewById(R.id.great_txt);
        TextView effect_text = findViewById(R.id.con_txt_main);
        TextView effect_unlock_30_days = findViewById(R.id.unlock_30_days);
        con_txt_main.setOnClickListener(this);
        RelativeLayout close_btn_30_days = findViewById(R.id.close_btn_30_days);
        close_btn_30_days.setOnClickListener(this);
    }
}
