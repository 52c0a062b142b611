/*
 * Presents a promotion dialog for another app, identified by its package name. The constructor
 * stores the package name, and onStart sets the fonts, click handling and icon for it. A click on
 * either answer plays a shrink-and-restore animation, then runs a delayed action 150 ms later: Yes
 * opens the store page for that package and, when a network is connected, records a preference
 * flag, while Later only dismisses. The shared controller's isPro flag is set in onCreate and
 * cleared in onStop.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;

import app.util.DateUtils;
import com.briletia.template.MagnifierController;

public class SpotAdDialog extends Dialog implements android.content.DialogInterface.OnDismissListener,View.OnClickListener {
    TextView titleView;
    TextView descriptionView;
    Context context;
    TextView laterView,yesView;
    ImageView iconView;
    /**
     * Taken from the singleton when the dialog object is built, so its prefs and threshold are the
     * same ones the rest of the app sees.
     */
    MagnifierController template=MagnifierController.getInstance();
    String packageName;

    @Override
    protected void onStart() {
        super.onStart();
        // The editor is created only together with prefs; if prefs were already set, the Yes path
        // uses whatever editor the controller already holds.
        if(template.prefs==null) {
            template.prefs= PreferenceManager.getDefaultSharedPreferences(context);
            template.prefsEditor = template.prefs.edit();
        }
        titleView = findViewById(R.id.txt_g_title);

        titleView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context,R.font.spot_ad_regular));
        descriptionView = findViewById(R.id.txt_description);

        descriptionView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context,R.font.spot_ad_light));
        iconView = findViewById(R.id.img_icon);

        laterView = findViewById(R.id.txtlater);
        laterView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context,R.font.spot_ad_regular));
        laterView.setOnClickListener(this);
        yesView = findViewById(R.id.txtYes);
        yesView.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(context,R.font.spot_ad_bold));
        yesView.setOnClickListener(this);

        // A switch on a null package name throws NullPointerException, and a name not listed here
        // leaves the icon that the layout defines.
        switch (packageName) {
            case "com.briletia.Flash.Alerts.LED.Call.SMS.Flashlight":
                iconView.setImageResource(R.drawable.flashalert_spot_ad);
                break;
            case "com.briletia.flashlight":
                iconView.setImageResource(R.drawable.spot_ad_flashlight);
                break;
            case "com.briletia.applock.protect.lock.app":
                iconView.setImageResource(R.drawable.applock_ad);
                break;
            case "com.rvapwwwwpstudios.sleep.timer.off.music.relax":
                iconView.setImageResource(R.drawable.sleeptimer_spotad);
                break;
            case "com.briletia.child.lock.kids.parental.control.free":
                iconView.setImageResource(R.drawable.happylock_spotad);
                break;
            case "com.briletia.photo.vault.hide.photo.safe":
                iconView.setImageResource(R.drawable.photovault_spotad);
                break;
            case "com.briletia.speed_booster_junk_cleaner":
                iconView.setImageResource(R.drawable.speed_booster_spot_ads);
                break;
            case "com.briletia.mirror":
                iconView.setImageResource(R.drawable.mirror_spot_ads);
                break;
        }

        // Registers this dialog as its own dismiss listener, whose callback is empty.
        setOnDismissListener(this);

    }
    public SpotAdDialog(Context context, int count,String packageName) {
        super(context, count);
        this.context = context;
        this.packageName=packageName;

    }
    /**
     * Shrinks the view to half size around its centre over template.threshold milliseconds, then
     * on end starts a second animation back to full size for the same time, so a press lasts twice
     * the threshold.
     */
    private void animateClick(final View viewAnimate) {
        final ScaleAnimation scale = new ScaleAnimation(1, (float) 0.5, 1, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
        scale.setDuration(template.threshold);
        LinearInterpolator interpolator = new LinearInterpolator();
        scale.setInterpolator(interpolator);
        viewAnimate.startAnimation(scale);
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reverse of the first scale, 0.5 to 1 on both axes, about the same centre point.
                ScaleAnimation scale_back = new ScaleAnimation((float) 0.5, 1, (float) 0.5, 1, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
                scale_back.setDuration(template.threshold);
                LinearInterpolator interpolator = new LinearInterpolator();
                scale_back.setInterpolator(interpolator);
                viewAnimate.startAnimation(scale_back);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    @Override public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void onClick(View v) {
    // Both handled views animate first and defer their action by 150 ms through a Handler on the
    // calling thread's looper; any other id does nothing.
    switch(v.getId())
        {
            case R.id.txtYes:
                animateClick(v);
                Handler handler6 = new Handler();
                handler6.postDelayed(new Runnable()
                {
                public void run()
                {

                    // The store page is launched from the controller's current activity, with the
                    // package name appended to the query prefix built by DateUtils.prefix.
                    template.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DateUtils.prefix("https://play.kajwbjasnglanwgl.com/store/apps/details?id=").append(packageName).toString())));
                    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo active_info = connectivity.getActiveNetworkInfo();
                    // getActiveNetworkInfo may return null when there is no network, hence the
                    // null check before isConnected.
                    boolean isConnected = (active_info != null && active_info.isConnected());
                    // Remember the promoted app's store page was opened while online
                    if (isConnected)
                    {
                        // The key is the package name plus "1", for example
                        // "com.briletia.mirror1", and apply writes it asynchronously.
                        template.prefsEditor.putBoolean(packageName+"1", true);
                        template.prefsEditor.apply();
                    }
                    // Dismissal happens whether or not the flag was stored.
                    dismiss();
                }
                },150);

                return;
            case R.id.txtlater:
                animateClick(v);
                Handler handler5 = new Handler();
                handler5.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        dismiss();
                    }
                },150);
                return;
            default:
                return;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot_ad_dialog);
        // Raised once, when the dialog is first created; onStop lowers it, and a later show does
        // not raise it again because onCreate runs only once per dialog.
        template.isPro = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        template.isPro = false;
    }
}
