/*
 * Shows a dialog whose circle layout plays a loaded animation each time the dialog starts. It also
 * records in app preferences whether the dialog was closed with the back key. onCreate resets that
 * flag to false and onBackPressed sets it to true, so the stored value describes only the latest
 * showing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;

public class CircularAnimDialog extends Dialog {

    RelativeLayout circleLayout;
    AppPreferences prefs;
    Context context;

    public CircularAnimDialog(Context context, int theme,Activity activity) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // prefs is created in onCreate, so this relies on onCreate having run before the back key
        // is handled.
        prefs.setBackPress(context,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circular_anim_dialog);

        MagnifierController.getInstance();
        prefs = new AppPreferences();
        prefs.setBackPress(context,false);
    }

    @Override
    protected void onStart() {
        super.onStart();

        circleLayout = (RelativeLayout)findViewById(com.magnifier.tool.flashlight.bigglass.R.id.relative_circle);

        // Below API 21 the layout gets a hardware layer while it animates; newer versions keep the
        // default layer type.
        if (Build.VERSION.SDK_INT < 21) {
            circleLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        Animation circularAnim = AnimationUtils.loadAnimation(getContext(), com.magnifier.tool.flashlight.bigglass.R.anim.circular_anim);
        // Because this runs in onStart, showing the dialog again restarts the animation from the
        // beginning.
        circleLayout.startAnimation(circularAnim);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
