/*
 * Handles a tap on a language row. It plays the click sound, stores the chosen locale code in the
 * adapter and the preferences (keeping the old one as prelanguage), applies the locale to the
 * resources, notifies the dialog's listener, and then refreshes the list and the title text.
 */
package com.briletia.magnifyingglass;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    LanguageItemClickListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        if (dialog.clickSound != null)
            dialog.clickSound.start();
        // localeCodes and localeNames are read at the same index, so the two lists must stay in
        // the same order.
        dialog.adapter.language = dialog.appState.localeCodes.get(index);

        MagnifierController appState = dialog.appState;

        // The old language must be read before the next line overwrites it.
        appState.prefsEditor.putString("prelanguage", appState.prefs.getString("language", "en"));
        appState.prefsEditor.putString("language", appState.localeCodes.get(index));
        AppPreferences preference = new AppPreferences();
        preference.setLanguage(dialog.context, appState.localeNames.get(index));
        appState.prefsEditor.apply();

        // The resources switch locale before the title is reloaded, so the title text and size
        // come from the new language.
        dialog.setLanguage(dialog.adapter.language);

        if (dialog.listener != null) {
            dialog.listener.onLanguageChanged();
        }

        dialog.adapter.notifyDataSetChanged();
        ((TextView) dialog.findViewById(com.magnifier.tool.flashlight.bigglass.R.id.txtTitle)).setText(dialog.getContext().getResources().getStringArray(R.array.language_title)[0]);
        ((TextView) dialog.findViewById(com.magnifier.tool.flashlight.bigglass.R.id.txtTitle)).setTextSize(Integer.parseInt(dialog.getContext().getResources().getStringArray(R.array.language_title)[1]));


    }

    final LanguageDialog dialog;


}
