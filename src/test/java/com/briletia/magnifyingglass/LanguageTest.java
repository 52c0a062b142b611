/*
 * Checks the language picker reached from the settings dialog and the locale lists behind it.
 * Choosing an entry stores the new code and the previous one in the default shared preferences,
 * applies the locale to the activity's resources and relabels the settings row. Closing the picker
 * counts one more showing. The second test checks that each listed code's name contains that
 * language's name for itself.
 */
package com.briletia.magnifyingglass;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings → language row → LanguageDialog. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingALanguageAppliesStoresAndRelabels() throws Exception {
        Magnifying main = Host.startMain().get();
        MagnifierController state = MagnifierController.getInstance();
        main.findViewById(R.id.btnSettings).performClick();
        Host.idle(1000);
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.relativeLanguage).performClick();
        Host.idle(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LanguageDialog);
        assertTrue(dialog.isShowing());

        ListView list = dialog.findViewById(R.id.listViewLang);
        // The list position is found from MagnifierController's localeCodes, so the test does not
        // depend on where German sits in the list.
        int german = state.localeCodes.indexOf("de");
        // performItemClick needs the row view, which is taken from the list's own adapter.
        list.performItemClick(list.getAdapter().getView(german, null, list), german, german);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertEquals("de", prefs.getString("language", null));
        // "prelanguage" keeps the language in use before the change, here the starting English.
        assertEquals("en", prefs.getString("prelanguage", null));
        assertEquals("Deutsch", new AppPreferences().getSelectedLanguageName(main));
        assertEquals("de", main.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Deutsch", ((TextView) settings.findViewById(R.id.selectedLanguage)).getText().toString());

        // Read before closing, so the check is relative to however many showings came before.
        int shown = prefs.getInt("languagePopupShown", 0);
        dialog.findViewById(R.id.btnClose).performClick();
        Host.idle(500);
        assertFalse(dialog.isShowing());
        assertEquals(shown + 1, prefs.getInt("languagePopupShown", 0));
        // The settings dialog, opened again, keeps the stored language.
        settings.findViewById(R.id.close_setting).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // 1.6 s of idling let the touch-down on close_setting take effect before settings is
        // opened again; reopening must not reset the locale.
        Host.idle(1600);
        main.findViewById(R.id.btnSettings).performClick();
        Host.idle(1000);
        assertEquals("de", main.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void eachListedCodeCarriesItsOwnLanguageName() throws Exception {
        // (The JDK's locale list names Hebrew "he", so "iw" is missing from the list on this host.)
        Host.startMain();
        MagnifierController state = MagnifierController.getInstance();
        // Called again so both lists are filled before they are read.
        state.loadLocales();
        for (int i = 0; i < state.localeCodes.size(); i++) {
            Locale locale = new Locale(state.localeCodes.get(i));
            // The language's name in its own language, lower-cased with that locale's rules (e.g.
            // "deutsch" for "de"), must occur inside the listed name lower-cased the same way.
            String own = locale.getDisplayLanguage(locale).toLowerCase(locale);
            assertTrue(state.localeCodes.get(i) + " -> " + state.localeNames.get(i),
                    state.localeNames.get(i).toLowerCase(locale).contains(own));
        }
    }
}
