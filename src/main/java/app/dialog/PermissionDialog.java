/*
 * Shows a permission prompt whose texts are loaded in the language stored in shared preferences.
 * onCreate inflates the layout and creates the click sound. onStart runs after it on each show: it
 * applies the locale, fills the labels, shrinks some text for Greek and Romanian, and attaches
 * listeners to the allow, close and cross controls. Those listeners are given this dialog and read
 * its package-visible fields.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.MagnifierController;
import app.util.DateUtils;

import java.util.Locale;

public class PermissionDialog extends Dialog {

    /**
     * Package-visible so the click listeners built in onStart can reach the activity, context,
     * shared controller and sound through the dialog.
     */
    Activity activity;
    Context context;
    MagnifierController settings;
    MediaPlayer clickSound;

    public PermissionDialog(Activity a, Context c, int themeResId) {
        super(c, themeResId);
        this.activity = a;
        this.context = c;
        // A shared controller instance; its prefs field is filled lazily in onStart if it is still
        // null.
        settings = MagnifierController.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The locale is applied first and rewrites the shared Resources configuration, so the
        // strings set below are read in the chosen language.
        if (settings.prefs == null)
            settings.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored language wins; settings.language is the fallback when none has been saved.
        String lang = settings.prefs.getString("language", settings.language);
        Locale locale2 = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale2;
        res.updateConfiguration(conf, dm);

        TextView txtSettings = (TextView) findViewById(R.id.txtSettings);
        String settingsTitle = context.getResources().getString(R.string.settings_title);
        txtSettings.setText(settingsTitle);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);

        String apps = context.getResources().getString(R.string.apps);
        TextView txtAppRet = (TextView) findViewById(R.id.txtAppRet);
        txtAppRet.setText(apps);

        String appName = context.getResources().getString(R.string.app_name);
        TextView txtAppName = (TextView) findViewById(R.id.txtAppName);
        txtAppName.setText(appName);

        String permissions = context.getResources().getString(R.string.permissions);
        TextView txtPermission = (TextView) findViewById(R.id.txtPermission);
        txtPermission.setText(permissions);

        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        DateUtils.setText(context, R.string.permission_header1, txtHeader);
        // For example, language el shrinks both this header and the contacts text to 10 sp, while
        // ro shrinks only the header.
        if (settings.prefs.getString("language", settings.language).equalsIgnoreCase("el") || settings.prefs.getString("language", settings.language).equalsIgnoreCase("ro"))
            txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        TextView txtContacts = (TextView) findViewById(R.id.txtContacts);
        if (settings.prefs.getString("language", settings.language).equalsIgnoreCase("el") )
            txtContacts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        // Listeners are created again on each onStart, replacing the ones set on an earlier show.
        Button btnAllow = (Button) findViewById(R.id.btnAllowAccess);
        btnAllow.setText(context.getResources().getString(R.string.allow_accesss));
        btnAllow.setOnClickListener(new AppSettingsClickListener(this));

        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new ButtonSoundDismissListener(this));

        RelativeLayout relCrossButton = (RelativeLayout) findViewById(R.id.viewClose);
        relCrossButton.setOnClickListener(new DialogDismissClickListener(this));
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set here, before onStart, because onStart looks up views by id and
        // would get null without it.
        setContentView(R.layout.permission_dialog);
        clickSound = MediaPlayer.create(context, R.raw.button_sound);
    }
}
