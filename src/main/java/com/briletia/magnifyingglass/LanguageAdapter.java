/*
 * Supplies one list row per locale code held by the shared MagnifierController, showing the locale
 * name and a radio-style indicator. The current language is read once, at construction, from the
 * "language" preference, falling back to the controller's language field. The row whose code
 * equals that language gets the selected drawable and every other row gets the deselected one. If
 * the controller has no preferences yet, the constructor creates them, so the adapter can be built
 * before anything else loads them.
 */
package com.briletia.magnifyingglass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.MagnifierController;

public class LanguageAdapter extends BaseAdapter {
	
	ViewHolder viewHolder;
	MagnifierController appState = MagnifierController.getInstance();
	LayoutInflater inflater = null;
	public String language;
	class ViewHolder {
		RadioButton radioButton;
		TextView languageName;
		RelativeLayout layout;
	}
	
	Context context;
	
	public LanguageAdapter(Context context) {
		inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Preferences are opened with the controller's own context, not the one passed in, and the
		// editor is stored back on the controller for other callers.
		if(appState.prefs == null){
			appState.prefs = PreferenceManager.getDefaultSharedPreferences(appState.context);
			appState.prefsEditor = appState.prefs.edit();
			appState.prefsEditor.apply();
		}
		appState.prefs.getString("language", appState.language);
		language = appState.prefs.getString("language", appState.language);
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// Returns zero when no locale codes are loaded, so the list shows no rows.
		if (appState.localeCodes != null)
			return appState.localeCodes.size();
		return 0;
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
	
		// Rows are recycled: a row is inflated and its child views are cached in a ViewHolder tag
		// only when convertView is null.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.language_item, null);
		    viewHolder = new ViewHolder();
		    viewHolder.radioButton = (RadioButton) convertView.findViewById( com.magnifier.tool.flashlight.bigglass.R.id.radioButton );
		    viewHolder.languageName = (TextView) convertView.findViewById(com.magnifier.tool.flashlight.bigglass.R.id.txtLangName);
		    viewHolder.layout = (RelativeLayout) convertView.findViewById(com.magnifier.tool.flashlight.bigglass.R.id.relative);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		// The indicators are sized to half the radio button's layout height; for example, a 60 px
		// height gives 30 by 30 px bounds, which setCompoundDrawables uses as given.
		int height  = (int) viewHolder.radioButton.getLayoutParams().height;
		Drawable selected = context.getResources().getDrawable( com.magnifier.tool.flashlight.bigglass.R.drawable.radiobutton_selected_green );
		selected.setBounds( 0, 0, height/2, height/2 );
		
		Drawable deselected = context.getResources().getDrawable( com.magnifier.tool.flashlight.bigglass.R.drawable.radiobutton_deselected );
		deselected.setBounds( 0, 0, height/2, height/2 );
		
		// Selection compares codes, not positions, and the label comes from the same index in
		// localeNames, so both lists must share their ordering.
		if ( language.equals( appState.localeCodes.get(position) ) ) {
			viewHolder.radioButton.setCompoundDrawables(null, null, selected, null);
		} else {
			viewHolder.radioButton.setCompoundDrawables(null, null, deselected, null) ;
		}
		viewHolder.radioButton.setGravity(Gravity.CENTER_VERTICAL);
		viewHolder.languageName.setText(appState.localeNames.get(position));
		return convertView;
	}

}
