/*
 * Shows a dialog with a given post text, a looping frame animation and an optional close button.
 * onCreate inflates the layout, resets a back-press flag in AppPreferences, applies the saved
 * language and sets the text. onStart wires the close button, hides it unless requested and starts
 * the animation. The flag becomes true only when the dialog is closed with back, so closing
 * through the close button leaves it false.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;

import java.util.Locale;

public class TwitterPostDialog extends Dialog {

    Context context;
    TextView postView;
    String postText;
    RelativeLayout closeButton;
    MagnifierController settings;
    AppPreferences helper;
    /**
     * Boxed flag read with auto-unboxing in onStart, so a null passed to the constructor would
     * throw there.
     */
    Boolean showClose = false;

    public TwitterPostDialog(Context context, int themeResId,Activity a, String post,Boolean showClose) {
        super(context, themeResId);
        this.context = context;
        this.postText = post;
        this.showClose = showClose;
        settings = MagnifierController.getInstance();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_post_dialog);
        helper = new AppPreferences();
        // Cleared on creation; within this class only onBackPressed sets it back to true.
        helper.setBackPress(context, false);
        if (settings.prefs == null)
            settings.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The locale is applied before the text view is filled; postText itself is shown as
        // passed, not looked up as a resource.
        String lang = settings.prefs.getString("language", settings.language);
        Locale locale2 = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale2;
        res.updateConfiguration(conf, dm);

        postView = (TextView) findViewById(com.magnifier.tool.flashlight.bigglass.R.id.txt_post);
        postView.setText(postText);

    }

    /**
     * Shrinks the view to half size about its centre in 50 ms, then a second animation grows it
     * back in 50 ms, so the bounce takes about 100 ms and ends inside the 200 ms dismiss delay.
     */
    private void animatePress(final View view) {
        ScaleAnimation scale = new ScaleAnimation((float)1, (float)0.5, (float)1, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5);
        scale.setDuration((long)50);
        scale.setInterpolator(new LinearInterpolator());
        view.startAnimation(scale);
        // The listener is attached after startAnimation; it still fires because the animation only
        // begins running on a later drawing pass.
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation animation2 = new ScaleAnimation((float)0.5, (float)1, (float)0.5, (float)1, Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5);
                animation2.setDuration((long)50);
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
        // Set before dismiss so a reader of the flag after dismissal sees that back closed the
        // dialog; super is not called, so this dismiss is the only close step.
        helper.setBackPress(context, true);
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();

        closeButton = (RelativeLayout) findViewById(com.magnifier.tool.flashlight.bigglass.R.id.close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animatePress(v);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });
        // The click listener is attached even when the button is hidden; GONE also removes it from
        // layout.
        if (showClose) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }


        ImageView imageViewanimation = (ImageView) findViewById(com.magnifier.tool.flashlight.bigglass.R.id.imageview_animated_twitter);

    /*
    * Load animation from background which we have set to our ImageView
    */
        AnimationDrawable frameAnimation = (AnimationDrawable) imageViewanimation.getBackground();

        frameAnimation.start();
    }

}
