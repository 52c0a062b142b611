package com.briletia.magnifyingglass;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.dialog.BannerFragment;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.MagnifierController;

import java.util.Locale;

/**
 * Dialog listing the app languages. Every dismiss, by any route, adds one to "languagePopupShown".
 */
public class LanguageDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

	MagnifierController appState = null;
	LanguageAdapter adapter;
	/**
	 * Context of the dialog called
	 */
	Context context;
	LanguageChangeListener listener;
	MediaPlayer clickSound;

	@Override
	public void onClick(View view) {
		// Close pulses the button and plays the click sound, then dismisses after 400 ms so the
		// pulse is visible first.
		if (view.getId() == R.id.btnClose) {
			ScaleAnimation scaleAnimationSccaleDown = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimationSccaleDown.setDuration(appState.threshold);
			scaleAnimationSccaleDown.setInterpolator(new LinearInterpolator());
			view.startAnimation(scaleAnimationSccaleDown);
			scaleAnimationSccaleDown.setAnimationListener(new PulseAnimationListener(this,view));
			if (clickSound != null)
				clickSound.start();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					LanguageDialog.this.dismiss();
				}
			}, 400);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		TextView txtTitle = ((TextView) findViewById(R.id.txtTitle));
		// Element 0 of this array is the title text. Element 1 must parse as an integer text size,
		// or Integer.parseInt throws.
		txtTitle.setText(getContext().getResources().getStringArray(R.array.language_title)[0]);
		txtTitle.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.language_title)[1]));
		ListView list = (ListView) findViewById(R.id.listViewLang);
		// A new adapter is built on each start. onWindowFocusChanged depends on it being non-null
		// by then.
		adapter = new LanguageAdapter(context);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new LanguageItemClickListener(this));
		((ImageView) findViewById(R.id.btnClose)).setOnClickListener(this);
	}

	/**
	 * public constructor for LanguageDialog class, loads the default shared
	 * preferences if they are not loaded yet
	 *
	 * @param context       Context of the dialog called
	 * @param theme         Dialog theme to be used
	 */
	public LanguageDialog(Context context, int theme, boolean cancelable,
	                      BannerFragment languageFrame) {
		super(context, theme);
		appState = MagnifierController.getInstance();
		this.context = context;

		// Loads default preferences only when the shared controller has none yet, so existing
		// prefs and editor are kept.
		if (appState.prefs == null) {
			appState.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			appState.prefsEditor = appState.prefs.edit();
		}

		setOnDismissListener(this);
	}

	/**
	 * Sets the language changed listener to be called when language changed
	 *
	 * @param listener the Listener to be called
	 */
	public void setChangeListener(LanguageChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Applies the passed language to the resources configuration
	 *
	 * @param language language in which the text should be displayed
	 */
	public void setLanguage(String language) {
		// Changes the locale on the shared resources of context, so later string lookups through
		// that context use it.
		Locale locale = new Locale(language);
		Resources resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		Configuration configuration = resources.getConfiguration();
		configuration.locale = locale;
		resources.updateConfiguration(configuration, displayMetrics);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.language_dialog);
		// MediaPlayer.create returns null on failure. Every use of clickSound checks for null
		// first.
		clickSound = MediaPlayer.create(context,
				R.raw.button_sound);
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// increment the dialog shown count
		if (appState.prefsEditor != null) {
			// Skipped when no editor exists, so the count is not raised in that case.
			appState.prefsEditor.putInt("languagePopupShown", appState.prefs.getInt("languagePopupShown", 0) + 1);
			appState.prefsEditor.apply();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Re-reads the stored language whenever focus returns, so the list marks the current
			// choice.
			appState.language = appState.prefs.getString("language", "en");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Language change listener to be called when language of the application changes
	 */
	public interface LanguageChangeListener {
		public void onLanguageChanged();
	}
}
