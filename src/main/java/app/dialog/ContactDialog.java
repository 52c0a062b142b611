/*
 * Shows the contact-access dialog with an allow button and a closing background, localised to the
 * saved language on every start. The click sound is created once in onCreate and shared with both
 * listeners. The listeners read the sound and the callback directly from this dialog's package
 * fields. The allow listener calls the public callback without a check, so a caller sets it before
 * the user can tap allow.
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
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.MagnifierController;

import java.util.Locale;

public class ContactDialog extends Dialog {
    Context context;
    MagnifierController settings;
    /**
     * MediaPlayer.create returns null when it fails, so both listeners check this field before
     * playing.
     */
    MediaPlayer clickSound = null;

    public ContactCallback callback = null;

    public ContactDialog(Activity activity, Context context, int theme) {
        super(context, theme);
        this.context = context;
        settings = MagnifierController.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_dialog);

        // Created in onCreate rather than onStart, so one player serves every showing of this
        // dialog.
        clickSound = MediaPlayer.create(context, R.raw.button_sound);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The preferences are created lazily here, because the language lookup and the Greek check
        // below both read them.
        if(settings.prefs == null)
            settings.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String language = settings.prefs.getString("language",settings.language);
        Locale locale = new Locale(language);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        // Changing the shared Resources configuration affects every later string lookup through
        // this context, not only this dialog.
        res.updateConfiguration(conf, dm);

        TextView txtContact = (TextView)findViewById(R.id.txtContact);
        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        TextView txtallow = (TextView)findViewById(R.id.txtallow);

        // For Greek ("el") the allow label shrinks to 15sp; every other language keeps the size
        // from the layout.
        if(settings.prefs.getString("language",settings.language).equalsIgnoreCase("el")){
            txtallow.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        }

        RelativeLayout BtnAllow =  findViewById(R.id.btnAllowAccess);
        // The allow listener applies the controller's ad gate before it runs the callback.
        BtnAllow.setOnClickListener(new AllowClickListener(this));

        RelativeLayout background =  findViewById(R.id.viewClose);
        // A tap on the background only plays the sound and dismisses; it never runs the callback.
        background.setOnClickListener(new DialogCloseListener(this));

    }

    public interface ContactCallback {
        public void onContact();
    }
}
