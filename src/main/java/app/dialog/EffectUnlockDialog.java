/*
 * Picks one locked effect, shows it as newly unlocked, marks it unlocked in AppPreferences and
 * saves every effect's unlock state as JSON. onCreate does all of this in order: it applies the
 * saved language, settles the stored current feature, fills the views for the feature read on
 * entry and writes the sorted state map. The continue control, when tryAcquireAdGate(1000L) allows
 * it, pulses through UnlockAnimationListener; both it and the back key store "ABC" as the current
 * feature and dismiss after a delay.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;

import app.util.DateUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

public class EffectUnlockDialog extends Dialog implements View.OnClickListener {
    /**
     * Replaced in onCreate by getContext(), the dialog's own context.
     */
    Context context;
    /**
     * Null if MediaPlayer.create fails, hence the check before start.
     */
    MediaPlayer buttonSound;
    AppPreferences templateStore;
    /**
     * templateStore and settings stay null until onCreate assigns them; onClick and onBackPressed
     * depend on that.
     */
    MagnifierController settings;

    public EffectUnlockDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The gate is evaluated first, so it is queried for every click, not just the continue
        // control.
        if (settings.tryAcquireAdGate(1000L) && v.getId() == R.id.continue_txt) {
            Animation animation = null;
            // Shrinks to half size about the centre; UnlockAnimationListener scales it back when
            // this ends.
            animation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            animation.setDuration(settings.threshold);
            animation.setInterpolator(new LinearInterpolator());
            v.startAnimation(animation);
            animation.setAnimationListener(new UnlockAnimationListener(this, v));
            if (buttonSound != null)
                buttonSound.start();
            Handler mDelayTime = new Handler();
            // After 200 ms the stored current feature is overwritten with "ABC" and the dialog
            // closes.
            mDelayTime.postDelayed(new Runnable() {
                public void run() {
                    templateStore.setCurrentFeature(context, "ABC");
                    dismiss();

                }
            }, 200);

        }
    }

    @Override
    public void onBackPressed() {
        templateStore.setCurrentFeature(context, "ABC");
        Handler mDelayTime = new Handler();
        mDelayTime.postDelayed(new Runnable() {
            public void run() {
                dismiss();
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        templateStore = new AppPreferences();
        settings = MagnifierController.getInstance();
        // Falls back to the default SharedPreferences when the controller holds none yet.
        if (settings.prefs == null) {
            settings.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Uses settings.language when no "language" key is stored.
        String lang = settings.prefs.getString("language", settings.language);
        Locale myLocale = new Locale(lang);

        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The locale goes into the Resources configuration before setContentView, so strings
        // inflated from the layout resolve in that language.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        buttonSound = MediaPlayer.create(context, R.raw.button_sound);
        // From here on context is the dialog's own context rather than the constructor argument.
        context = getContext();
        templateStore.setDialogShowing(context, true);

        // feature keeps the value read before the chain below, so the views show that feature even
        // when the chain stores a different key.
        String feature = templateStore.getCurrentFeature(context);
        // Keep the pending feature if it is still locked, otherwise take the first locked one.
        if (templateStore.getCurrentFeature(context).equalsIgnoreCase(templateStore.KEY_VOLUMEZOOM) && !templateStore.getVolumeZoom(context)) {
            templateStore.setCurrentFeature(context, templateStore.KEY_VOLUMEZOOM);
        } else if (templateStore.getCurrentFeature(context).equalsIgnoreCase(templateStore.KEY_STABILIZER) && !templateStore.getStabilizer(context)) {
            templateStore.setCurrentFeature(context, templateStore.KEY_STABILIZER);
        } else if (templateStore.getCurrentFeature(context).equalsIgnoreCase(templateStore.KEY_CRYSTAL) && !templateStore.getCrystal(context)) {
            templateStore.setCurrentFeature(context, templateStore.KEY_CRYSTAL);
        } else if (templateStore.getCurrentFeature(context).equalsIgnoreCase(templateStore.KEY_AUTOFOCUS) && !templateStore.getAutoFocus(context)) {
            templateStore.setCurrentFeature(context, templateStore.KEY_AUTOFOCUS);
        } else if (templateStore.getCurrentFeature(context).equalsIgnoreCase(templateStore.KEY_NEGATIVE) && !templateStore.getNegative(context)) {
            templateStore.setCurrentFeature(context, templateStore.KEY_NEGATIVE);
        } else if (!templateStore.getStabilizer(context)) {
            templateStore.setCurrentFeature(context, templateStore.KEY_STABILIZER);
        } else if (!templateStore.getCrystal(context)) {
            templateStore.setCurrentFeature(context, templateStore.KEY_CRYSTAL);
        } else if (!templateStore.getNegative(context)) {
            templateStore.setCurrentFeature(context, templateStore.KEY_NEGATIVE);
        } else if (!templateStore.getAutoFocus(context)) {
            templateStore.setCurrentFeature(context, templateStore.KEY_AUTOFOCUS);
        } else if (!templateStore.getVolumeZoom(context)) {
            templateStore.setCurrentFeature(context, templateStore.KEY_VOLUMEZOOM);
        }
        this.setContentView(R.layout.effect_unlock_dialog);
        TextView con_txt_main = findViewById(R.id.continue_txt);
        con_txt_main.setOnClickListener(this);


        TextView effectUnlockText = findViewById(R.id.effect_unlock_txt);
        RelativeLayout effectEnableTice = findViewById(R.id.effect_enable);

        // Each branch sets image and text, then marks that feature unlocked; a feature matching
        // none of the five keys leaves the views as inflated and changes nothing.
        if (feature.equalsIgnoreCase(templateStore.KEY_AUTOFOCUS)) {
            effectEnableTice.setBackground(context.getResources().getDrawable(R.drawable.autofocus));
            DateUtils.setText(context, R.string.autofocus_effect_unlock, effectUnlockText);
            templateStore.setAutoFocus(context, true);
        } else if (feature.equalsIgnoreCase(templateStore.KEY_CRYSTAL)) {
            effectEnableTice.setBackground(context.getResources().getDrawable(R.drawable.crystalclear));
            DateUtils.setText(context, R.string.crystal_effect_unlock, effectUnlockText);
            templateStore.setCrystal(context, true);
        } else if (feature.equalsIgnoreCase(templateStore.KEY_STABILIZER)) {
            effectEnableTice.setBackground(context.getResources().getDrawable(R.drawable.stabilizer));
            DateUtils.setText(context, R.string.stabilizer_effect_unlock, effectUnlockText);
            templateStore.setStabilizer(context, true);
        } else if (feature.equalsIgnoreCase(templateStore.KEY_VOLUMEZOOM)) {
            effectEnableTice.setBackground(context.getResources().getDrawable(R.drawable.volumezoom));
            DateUtils.setText(context, R.string.volume_effect_unlock, effectUnlockText);
            templateStore.setVolumeZoom(context, true);
        } else if (feature.equalsIgnoreCase(templateStore.KEY_NEGATIVE)) {
            effectEnableTice.setBackground(context.getResources().getDrawable(R.drawable.negative));
            DateUtils.setText(context, R.string.negative_effect_unlock, effectUnlockText);
            templateStore.setNegative(context, true);
        }
        TextView effectText = findViewById(R.id.con_txt_main);
        // LinkedHashMap keeps this insertion order, which the stable sort below preserves among
        // equal values.
        Map<String, Boolean> map = new LinkedHashMap<>();
        map.put("hash1_stabilizer", templateStore.getStabilizer(context));
        map.put("hash2_crastal", templateStore.getCrystal(context));
        map.put("hash3_nagative", templateStore.getNegative(context));
        map.put("hash4_auto", templateStore.getAutoFocus(context));
        map.put("hash5_volume", templateStore.getVolumeZoom(context));

        // convert map to json string
        Gson gson = new Gson();//no arg constructor
        LinkedList<Map.Entry<String, Boolean>> list = new LinkedList<>(map.entrySet());
        // Ascending puts false entries first; Collections.sort is stable, so with only crystal
        // false the order becomes hash2_crastal, hash1_stabilizer, hash3_nagative, hash4_auto,
        // hash5_volume.
        Collections.sort(list, new BooleanEntryComparator(this,true));
        // Copying into a new LinkedHashMap makes its iteration order the sorted order Gson will
        // write.
        Map<String, Boolean> result = new LinkedHashMap<>();
        for (Map.Entry<String, Boolean> entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        // Gson writes a JSON object in iteration order, e.g.
        // {"hash2_crastal":false,"hash1_stabilizer":true,...}.
        String json = gson.toJson(result);
        SharedPreferences.Editor editor
                = context.getSharedPreferences("test", Context.MODE_PRIVATE).edit();
        // Stored under hashString in the private "test" preferences file; apply writes
        // asynchronously.
        editor.putString("hashString", json).apply();
    }
}
