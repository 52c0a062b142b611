/*
 * Shows a permission prompt dialog whose texts are localized when it starts. onCreate inflates the
 * layout and loads a click sound; onStart, which runs afterwards, makes sure the shared
 * MagnifierController preferences exist, forces the stored language onto the context's resources,
 * fills the labels and wires the allow, close and close-area views to listener objects that
 * receive this dialog.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;

import app.util.DateUtils;
import com.briletia.template.MagnifierController;

import java.util.Locale;

public class PermissionDialog2 extends Dialog {
    Activity activity;
    Context context;
    MagnifierController template;
    MediaPlayer clickSound;

    @Override
    protected void onStart() {
        super.onStart();
        // The shared controller's preferences can still be null here, and loading them first keeps
        // the getString calls below from failing.
        if (this.template.prefs == null) {
            this.template.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        }

        // This changes the shared Resources configuration before the strings below are resolved,
        // so they use this locale.
        String lang_code = this.template.prefs.getString("language", this.template.language);
        // The stored value falls back to the controller's language field; for example, a stored
        // "ro" yields a Romanian locale for the lookups that follow on these Resources.
        Locale locale = new Locale(lang_code);
        Resources resource = this.context.getResources();
        DisplayMetrics metric = resource.getDisplayMetrics();
        Configuration config = resource.getConfiguration();
        config.locale = locale;
        resource.updateConfiguration(config, metric);
        ((TextView) findViewById(R.id.txtSettings)).setText(this.context.getResources().getString(R.string.settings_title));
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);

        ((TextView) findViewById(R.id.txtAppRet)).setText(this.context.getResources().getString(R.string.apps));
        ((TextView) findViewById(R.id.txtAppName)).setText(this.context.getResources().getString(R.string.app_name));
        ((TextView) findViewById(R.id.txtPermission)).setText(this.context.getResources().getString(R.string.permissions));
        TextView txtContacts = (TextView) findViewById(R.id.txtContacts);
        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        DateUtils.setText(context,R.string.permission_header1,txtHeader);

        // Greek and Romanian, matched case-insensitively, get the header shrunk to 10 scaled
        // pixels, since unit 2 is TypedValue.COMPLEX_UNIT_SP; other languages keep the layout's
        // size.
        if (this.template.prefs.getString("language", this.template.language).equalsIgnoreCase("el") || this.template.prefs.getString("language", this.template.language).equalsIgnoreCase("ro")) {
            txtHeader.setTextSize(2, 10.0f);
        }
        Button btnAllow = (Button) findViewById(R.id.btnAllowAccess);
        btnAllow.setText(this.context.getResources().getString(R.string.allow_accesss));
        btnAllow.setOnClickListener(new AppSettingsClickListener2(this));

        ((Button) findViewById(R.id.btnClose)).setOnClickListener(new SoundDismissClickListener(this));

        ((RelativeLayout) findViewById(R.id.viewClose)).setOnClickListener(new SoundCloseClickListener(this));
    }

    /**
     * The int is passed to Dialog's theme constructor, and the controller singleton is fetched
     * once here and shared with every other caller of getInstance.
     */
    public PermissionDialog2(Activity activity, Context context, int count) {
        super(context, count);
        this.activity = activity;
        this.context = context;
        this.template = MagnifierController.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog2);
        this.clickSound = MediaPlayer.create(this.context, R.raw.button_sound);
    }
}
