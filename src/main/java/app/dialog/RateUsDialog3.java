/*
 * Shows the rate-us dialog with a translucent black backdrop, a device image, a message, and three
 * tap targets: close, rate and no-thanks. While the dialog is alive the controller's isPro flag is
 * true: onCreate sets it, and both onStop and onDismiss clear it. The dismissible field is shared
 * with the rate and later listeners, which act only while it is true and clear it on the first
 * tap, so further taps do nothing. The back key also clears it. pulseView supplies the
 * shrink-and-grow animation these listeners play before their delayed work.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

@SuppressLint("NewApi")
public class RateUsDialog3 extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Stays true until the first rate or later tap, or a back press; after that those two
     * listeners ignore taps.
     */
    boolean dismissible=true;
    Context context;
    MagnifierController settings;

    /**
     * The later listener reads and writes the re-ask settings through this instance.
     */
    AppPreferences prefs = new AppPreferences();

    public RateUsDialog3(Context context, int theme) {
        super(context, theme);
        this.context = context;
        settings=MagnifierController.getInstance();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_us_dialog);
        settings.isPro=true;
    }


    @Override
    protected void onStart() {
        super.onStart();

        RelativeLayout llcontainer = (RelativeLayout) findViewById(R.id.relativeRateUsRoot);
        // setBackgroundColor installs a color drawable, which is why the background fetched next
        // can take an alpha value.
        llcontainer.setBackgroundColor(Color.BLACK);
        Drawable background = llcontainer.getBackground();
        // 229 of 255 leaves the backdrop about 90% opaque.
        background.setAlpha(229); //0-255

        ImageView imgBack = (ImageView) findViewById(R.id.btnclosefeedback);


        // The masked screenLayout bits hold only the size class; large and xlarge both count as a
        // tablet below.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

        boolean islargetablet =  xlarge || large;

        RelativeLayout.LayoutParams imgVlayoutParamsback = (RelativeLayout.LayoutParams) imgBack.getLayoutParams();
        // Tablets get the 20sdp dimension and other screens the 15sdp one; getDimension returns
        // float pixels, which the cast truncates.
        imgVlayoutParamsback.height = (int) ((islargetablet == false) ? context.getResources().getDimension(R.dimen._never15sdp) : context.getResources().getDimension(R.dimen._never20sdp));
        imgVlayoutParamsback.width = (int) ((islargetablet == false) ? context.getResources().getDimension(R.dimen._never15sdp) : context.getResources().getDimension(R.dimen._never20sdp));
        imgBack.setLayoutParams(imgVlayoutParamsback);

        imgBack.setOnClickListener(new RateUsPulseListener(this));

        ImageView deviceimage = (ImageView) findViewById(R.id.deviceimage);

        try {

            // OutOfMemoryError is caught as well as Exception, so a failed decode leaves the image
            // empty instead of ending the app; stack traces print only when debugLogging is on.
            deviceimage.setBackgroundDrawable(new BitmapDrawable(
                    BitmapFactory.decodeResource(getContext()
                            .getResources(),
                            R.drawable.device)));
        } catch (Exception ex) {
            if(settings.debugLogging)
                ex.printStackTrace();
        }catch (OutOfMemoryError ex) {
            if(settings.debugLogging)
                ex.printStackTrace();
        }

        TextView txtRateUsMessage = (TextView) findViewById(R.id.txtRateUsMessage);
        txtRateUsMessage.setGravity(Gravity.CENTER);
        txtRateUsMessage
                .setText(context.getResources().getStringArray(R.array.rate_us_message)[0]);

        RelativeLayout lingroup1 =  findViewById(R.id.lin_rateus);
        lingroup1.setOnClickListener(new RateUsYesListener(this));


        TextView txtRateUsGreat = (TextView) findViewById(R.id.txtRateUsGreat);
        txtRateUsGreat.setGravity(Gravity.CENTER);
        app.util.DateUtils.setText(context,
                R.string.txtRateUsCaps, txtRateUsGreat);

        txtRateUsGreat.setTextColor(Color.rgb(255, 255, 255));

        TextView txt_later = (TextView) findViewById(R.id.txt_later);
        txt_later.setGravity(Gravity.CENTER);
        txt_later.setText(context.getResources().getString(R.string.txtNoThanks));
        // OR-ing in the underline flag keeps the paint flags the text view already had.
        txt_later.setPaintFlags(txt_later.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        txt_later.setOnClickListener(new RateUsLaterListener(this));

        // Runs on every start, but it registers the same object each time, so dismissal is handled
        // by a single listener.
        setOnDismissListener(this);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the flag after a back press makes the rate and later listeners ignore any taps
        // that follow.
        dismissible=false;
    }

    /**
     * Scales the view to half size around its centre over settings.threshold ms, then grows it
     * back over the same time, so a full pulse lasts twice the threshold. With a threshold of 200,
     * the pulse takes 400 ms and the listeners' 3-threshold delay fires at 600 ms, after the pulse
     * ends.
     */
    void pulseView(final View view) {
        ScaleAnimation anim = new ScaleAnimation(
                1.0f, 0.5f, 1.0f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(settings.threshold);
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
        // The listener is attached just after startAnimation; it still sees the end, because the
        // animation only advances on later frames.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation anim = new ScaleAnimation(
                        0.5f, 1.0f, 0.5f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(settings.threshold);
                anim.setInterpolator(new LinearInterpolator());
                view.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared here as well as in onDismiss, so the flag drops even when the dialog stops
        // without being dismissed.
        settings.isPro=false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        settings.isPro=false;
    }
}
