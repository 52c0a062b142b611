/*
 * Shows the allow-access layout as a themed dialog and wires its two tap targets. Each time the
 * dialog starts, it applies the saved language to the app resources. The singleton controller is
 * fetched once in the constructor, and its shared preferences are created lazily in onStart if
 * nothing else has set them. The click sound is also created in onStart, so it exists only after
 * the dialog has started.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.MagnifierController;

import java.util.Locale;

public class AllowAccessDialog extends Dialog {

    Context context;
    MediaPlayer clickSound;

    public AllowCallback callback = null;

    MagnifierController settings;


    public AllowAccessDialog(Activity activity,Context context, int theme) {
        super(context, theme);
        this.context = context;
        settings = MagnifierController.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allow_access_dialog);
    }



    @Override
    protected void onStart() {
        super.onStart();

        // Fills the controller's shared preferences on first use so the language lookup below
        // never reads a null reference.
        if(settings.prefs==null)
            settings.prefs= PreferenceManager.getDefaultSharedPreferences(context);
        // When no "language" key is stored, the controller's own default language is used.
        String language = settings.prefs.getString("language",settings.language);
        Locale locale = new Locale(language);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        // This changes the configuration of the Resources object behind the context, so later
        // lookups through it use the new locale too.
        res.updateConfiguration(conf, dm);

        // A new player is created on every start, so showing the dialog again replaces the
        // previous reference.
        clickSound = MediaPlayer.create(context, R.raw.button_sound);

        RelativeLayout BtnAllow =  findViewById(R.id.btnAllowAccess);
        BtnAllow.setOnClickListener(new CloseClickListener(this));

        RelativeLayout background =  findViewById(R.id.viewClose);
        background.setOnClickListener(new DismissSoundListener(this));

    }
    public interface AllowCallback {
        public void onAllow();
    }

}
