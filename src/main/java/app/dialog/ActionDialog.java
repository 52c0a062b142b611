/*
 * Shows a rating prompt whose controls record the user's answer in AppPreferences and in the
 * MagnifierController instance. onCreate inflates the layout, caches the not-now container and
 * sets isPro; onStart, which Android runs after onCreate, styles the views and attaches a listener
 * to each control; onDismiss and onStop clear isPro again. rateClickable works as a one-shot
 * latch: onLaterClicked and onRateGreat act only while it is true and clear it, and a back press
 * clears it too.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActionDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * Set true at construction and cleared by the first of onLaterClicked, onRateGreat or a back
     * press; nothing here sets it true again.
     */
    boolean rateClickable = true;
    Context context;
    AppPreferences templateStore;
    MagnifierController templateSettings;
    /**
     * Assigned in onCreate and used in onStart, so attaching its listener would throw
     * NullPointerException if onStart ran without onCreate having set it.
     */
    RelativeLayout notNowLayout;
    TextView laterText;
    public ActionDialog(Context ctx, int style) {
        super(ctx, style);
        this.templateSettings = MagnifierController.getInstance();
        this.rateClickable = true;
        this.templateStore = new AppPreferences();
        this.context = ctx;
    }

    // Pushes the next rate reminder forward by the configured number of days.
    static void onLaterClicked(ActionDialog dialog, View view) {
        // Clearing the latch first means repeated taps reschedule only once. Calendar.add rolls
        // over month and year ends, so adding 7 days near a month's end lands in the next month;
        // Locale.US keeps the stored dd/MM/yyyy text in ASCII digits whatever the device language.
        if (dialog.rateClickable) {
            dialog.rateClickable = false;
            dialog.templateStore.setRemindLater(dialog.context, true);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DATE, dialog.templateStore.getRemindLaterDays(dialog.context));
            dialog.templateStore.setRemindLaterDate(dialog.context, format.format(calendar.getTime()));
        }
    }

    protected void onStart() {
        super.onStart();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeRateUsRoot);
        layout.setBackgroundColor(Color.BLACK);
        // Alpha 229 of 255 leaves the black background about 90% opaque.
        layout.getBackground().setAlpha(229);
        ImageView rateDevice = (ImageView) findViewById(R.id.deviceimage);
        // A failed load, whether an exception or OutOfMemoryError, is caught so the dialog still
        // opens with the image blank; the stack trace prints only when debugLogging is on.
        try {
            rateDevice.setBackground(getContext().getResources().getDrawable(R.drawable.device));
        } catch (Exception e) {
            if(templateSettings.debugLogging) e.printStackTrace();
        } catch (OutOfMemoryError e){
            if(templateSettings.debugLogging) e.printStackTrace();
        }
        TextView ratemesssage = (TextView) findViewById(R.id.txtRateUsMessage);
        ratemesssage.setGravity(Gravity.CENTER);
        int isTablet = this.context.getResources().getConfiguration().screenLayout;
        isTablet &= Configuration.SCREENLAYOUT_SIZE_MASK;
        int screenLayout = this.context.getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        this.laterText = (TextView) findViewById(R.id.txtLater);
        // ORing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds the underline.
        this.laterText.setPaintFlags(this.laterText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.laterText.setOnClickListener(new DateCounterListener(this));
        ((ImageView) findViewById(R.id.btnRateUsNotNow)).setOnClickListener(new CounterClickListener(this));
        ((ImageView) findViewById(R.id.btnRateUsGreat)).setOnClickListener(new DelegateClickListener(this));
        this.notNowLayout.setOnClickListener(new RetryClickListener(this));
        ((RelativeLayout) findViewById(R.id.rel_great)).setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.btnclosefeedback).setOnClickListener(new PulseDismissListener(this));
        // Registering itself means onDismiss clears isPro however the dialog closes, including
        // cancel.
        this.setOnDismissListener(this);
        this.templateStore.setChangeCameraAutoLight(context,0);
    }

    /**
     * Shrinks the view to half size about its centre over threshold milliseconds, then the end
     * callback scales it back, so one pulse lasts twice threshold, e.g. 300 ms for a threshold of
     * 150.
     */
    final void pulseView(View view2) {
        float toXY = 0.5f;
        Animation animation = null;
        float fromXY = 1.0f;
        animation = new ScaleAnimation(fromXY, toXY, fromXY, toXY, Animation.RELATIVE_TO_SELF, toXY, Animation.RELATIVE_TO_SELF, toXY);

        animation.setDuration(templateSettings.threshold);
        animation.setInterpolator(new LinearInterpolator());
        view2.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation anim) {
                Animation animation = new ScaleAnimation(toXY, fromXY, toXY, fromXY, Animation.RELATIVE_TO_SELF, toXY, Animation.RELATIVE_TO_SELF, toXY);

                animation.setDuration(ActionDialog.this.templateSettings.threshold);
                animation.setInterpolator(new LinearInterpolator());
                view2.startAnimation(animation);
            }

            public void onAnimationRepeat(Animation anim) {
            }

            public void onAnimationStart(Animation anim) {
            }
        });
    }

    public void onRateGreat() {
        // Set on every call, even after the latch has closed; the rest runs once.
        templateSettings.interstitialLoaded=true;
        RelativeLayout layoutgreat= (RelativeLayout) this
                .findViewById(R.id.rel_great);
        if(rateClickable){
            rateClickable=false;
            pulseView(layoutgreat);
            templateSettings.adsEnabled=true;
            // The like is recorded twice: as isLikeClicked through the controller's editor and
            // through the two AppPreferences setters.
            templateSettings.prefsEditor.putBoolean("isLikeClicked", true);
            templateSettings.prefsEditor.apply();
            templateStore.setRateLiked(context, true);
            templateStore.setIsLikeBtnClicked(context, true);
            // Handler() binds to the calling thread's looper, so dismiss runs 150 ms later on the
            // UI thread.
            Handler mDelayTime = new Handler();
            mDelayTime.postDelayed(new Runnable() {
                public void run() {
                    dismiss();
                }
            }, 150);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The latch is closed after super cancels the dialog so a late click records nothing.
        rateClickable=false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_dialog);
        // isPro stays true until onDismiss or onStop clears it.
        templateSettings.isPro=true;
        notNowLayout = (RelativeLayout) this
                .findViewById(R.id.rel_notnow);
        templateStore.setShowLikeUs(context, true);
            // Appending "000" turns a stored 5 into the text 5000 before parsing; a value that is
            // not an int, or one like 3000000 that grows past int range, makes parseInt throw
            // NumberFormatException.
            Integer.parseInt(templateStore.getDelayTime(context) + "000");
            Integer.parseInt(templateStore.getDelayTime(context) + "000");
    }

    public void onDismiss(DialogInterface arg0) {
        templateSettings.isPro=false;
    }
    @Override
    protected void onStop() {
        super.onStop();
        templateSettings.isPro=false;
    }
}
