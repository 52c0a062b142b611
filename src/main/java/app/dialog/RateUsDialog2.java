/*
 * Rate-the-app dialog. onCreate loads the layout and sets the controller's isPro flag, and
 * onDismiss and onStop both clear it. onStart styles the root, sizes the close button for phone or
 * tablet, loads the device image and texts, and attaches three listeners. The close button uses
 * AnimateDismissListener, the rate box uses DontShowAgainListener and "no thanks" uses
 * RemindLaterListener. These listeners read this dialog's package-private fields and call
 * animateClick. dismissable lets only one of the two delayed actions run.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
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

import app.util.DateUtils;

@SuppressLint("NewApi")
public class RateUsDialog2 extends android.app.Dialog implements android.content.DialogInterface.OnDismissListener {

  Context context;
  /**
   * The shared controller supplies the threshold used for animation and delay timing, the
   * debugLogging flag and the isPro flag.
   */
  MagnifierController settings=MagnifierController.getInstance();
  /**
   * Starts true. The first tap on the rate box or on "no thanks" sets it false, and so does the
   * back button, which stops any further delayed action from being scheduled.
   */
  boolean dismissable = true;
  AppPreferences helper=new AppPreferences();

  @Override
  protected void onStart() {
	  super.onStart();

	  RelativeLayout rlLayoutAll = (RelativeLayout) findViewById(R.id.relativeRateUsRoot);
	  rlLayoutAll.setBackgroundColor(android.graphics.Color.BLACK);
	  // An alpha of 229 out of 255 leaves the black background about 90% opaque.
	  rlLayoutAll.getBackground().setAlpha(229);
	  
	  // Masking screenLayout keeps only the size class. Both LARGE and XLARGE count as tablet
	  // here.
	  final int screenType = (context.getResources().getConfiguration().screenLayout & 
			  Configuration.SCREENLAYOUT_SIZE_MASK);
	boolean    isTablet = screenType == Configuration.SCREENLAYOUT_SIZE_LARGE;
	    boolean isMediumTablet = screenType == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	    boolean    isTablet1 = false;
	    if(isTablet || isMediumTablet)
	    	isTablet1 = true;
	    
	    
	    ImageView ivCloseFeedback = (ImageView) findViewById(R.id.btnclosefeedback);
	    RelativeLayout.LayoutParams pr = (RelativeLayout.LayoutParams) ivCloseFeedback.getLayoutParams();
        // getDimension returns pixels as a float, and the int casts below drop any fractional
        // part.
        float height = !isTablet1 ? context.getResources().getDimension(R.dimen._never15sdp)
        		: context.getResources().getDimension(R.dimen._never20sdp);
        float width = !isTablet1 ? context.getResources().getDimension(R.dimen._never15sdp)
        		: context.getResources().getDimension(R.dimen._never20sdp);
        pr.height = (int) height;
        pr.width = (int) width;
        ivCloseFeedback.setLayoutParams(pr);
        
	    ivCloseFeedback.setOnClickListener(new AnimateDismissListener(this));
	 
	    
	    ImageView ivDeviceImage = (ImageView) findViewById(R.id.deviceimage);
	    
	    // A failed decode, including running out of memory, leaves the image without a background
	    // instead of crashing the dialog. The trace is printed only when debugLogging is on.
	    try{
			ivDeviceImage.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.device)));
		}catch (Exception e) {
			if(settings.debugLogging)
				e.printStackTrace();
        }catch (OutOfMemoryError e) {
        	if(settings.debugLogging)
				e.printStackTrace();
        }
	    
	    TextView tvRateUsMessage = (TextView) findViewById(R.id.txtRateUsMessage);
	    tvRateUsMessage.setGravity(Gravity.CENTER);
	    // Only the first entry of the rate_us_message array is shown.
	    tvRateUsMessage.setText(context.getResources().getStringArray(R.array.rate_us_message)[0]);

	    RelativeLayout dontShowAgainBox=(RelativeLayout) findViewById(R.id.lin_rateus);
        dontShowAgainBox.setOnClickListener(new DontShowAgainListener(this));

	    TextView btnRateUsGreat = (TextView) findViewById(R.id.txtRateUsGreat);
	    btnRateUsGreat.setGravity(Gravity.CENTER);
	    DateUtils.setText(context, R.string.txtRateUsCaps,btnRateUsGreat);
		  btnRateUsGreat.setTextColor(android.graphics.Color.rgb(255, 255, 255));

		TextView txtNoThanks = (TextView) findViewById(R.id.txt_later);
	    txtNoThanks.setGravity(Gravity.CENTER);
	    txtNoThanks.setText(context.getResources().getString(R.string.txtNoThanks));
		  txtNoThanks.setPaintFlags(txtNoThanks.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
	    txtNoThanks.setOnClickListener(new RemindLaterListener(this));
	    
	    // Registering itself makes onDismiss below run, which clears isPro.
	    setOnDismissListener(this);

	  
  }
  
  public RateUsDialog2(Context context, int theme) {
    super(context,theme);
    this.context=context;
  }

  /**
   * Package-private so the click listeners can call it. It shrinks the view to half size around
   * its centre, then grows it back, taking threshold ms for each half.
   */
  final void animateClick(final View view) {
      ScaleAnimation scaleanimation = new ScaleAnimation(1F, 0.5F, 1F, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
      scaleanimation.setDuration(settings.threshold);
      scaleanimation.setInterpolator(new LinearInterpolator());
      view.startAnimation(scaleanimation);
      scaleanimation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
          public void onAnimationEnd(Animation animation) {
              ScaleAnimation scaleanimation1 = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
             scaleanimation1.setDuration(settings.threshold);
              scaleanimation1.setInterpolator(new LinearInterpolator());
              view.startAnimation(scaleanimation1);
          }

          public void onAnimationRepeat(Animation animation) {
          }

          public void onAnimationStart(Animation animation) {
          }
      });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The superclass handles cancelling first. Clearing dismissable then blocks the delayed button
    // actions.
    dismissable=false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rate_us_dialog);
      // isPro is true only while this dialog is created and not yet dismissed or stopped.
      settings.isPro = true;
  }

    @Override
    public void onDismiss(DialogInterface dialog) {
        settings.isPro=false;
    }

    @Override
        protected void onStop()
        {
            super.onStop();
            // Also cleared on stop, so the flag drops even when the dialog stops without being
            // dismissed.
            settings.isPro=false;
        }
  }
