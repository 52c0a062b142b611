/*
 * Covers two help surfaces: the usage-tips dialog opened from settings, and the four-page
 * onboarding pager that the main activity hosts as a fragment tagged "Helpdilog_fragment". The
 * onboarding tests look the fragment up by tag again after each show or recreation instead of
 * reusing an old reference. Completion is read from two stores: the default SharedPreferences key
 * "HelpShown", which must end true, and AppPreferences' help-dialog flag, which is set while the
 * pager is open and cleared when it finishes.
 */
package app.dialog;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.briletia.magnifyingglass.Magnifying;
import com.briletia.template.AppPreferences;
import com.google.firebase.messaging.FirebaseMessaging;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Usage tips from settings and the onboarding pager (the FAQ screen and its way back: StartTest). */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void usageTipsRowShowsTipsAndCloseReturnsToSettings() throws Exception {
        Magnifying main = Host.startMain().get();
        BannerFragment settings = SettingsTest.openSettings(main);
        settings.findViewById(R.id.relativeusagetips).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof SoundDialog);
        assertTrue(tips.isShowing());
        assertEquals(main.getString(R.string.faqtxt7), ((TextView) tips.findViewById(R.id.txt_str6)).getText().toString());
        // Opening the tips is expected to register the "usage_tips_seen" topic with
        // FirebaseMessaging.
        assertTrue(FirebaseMessaging.getTestTopics().contains("usage_tips_seen"));

        tips.findViewById(R.id.close_setting).performClick();
        // The idle gives the close step looper time before the dialog state is read; settings must
        // still be showing underneath.
        Host.idle(700);
        assertFalse(tips.isShowing());
        assertTrue(settings.isShowing());
    }

    @Test
    public void onboardingPagesNextToDoneAndSkip() throws Exception {
        ActivityController<Magnifying> controller = Host.startMain();
        Magnifying main = controller.get();
        main.showHelpDialog();
        Host.idle(500);
        OnboardingFragment help = (OnboardingFragment) main.getSupportFragmentManager().findFragmentByTag("Helpdilog_fragment");
        assertTrue(help.getDialog().isShowing());
        ViewPager pager = help.rootView.findViewById(R.id.viewpager);
        // Four pages, index 0 to 3: three Next clicks reach the last page, and the fourth click
        // finishes.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(new AppPreferences().getHelpDialogShown(main));

        // Each Next click moves one page, so after click n the current item must be n; the third
        // click leaves page 3, the last.
        for (int page = 1; page <= 3; page++) {
            help.rootView.findViewById(R.id.rel_next).performClick();
            Host.idle(1000);
            pager.computeScroll(); // the frame that draws the finished page scroll
            assertEquals(page, pager.getCurrentItem());
        }
        // On the last page the Next label reads Done and Skip is gone, leaving Done as the only
        // way on.
        assertEquals(main.getString(R.string.done), ((TextView) help.rootView.findViewById(R.id.txt_next)).getText().toString());
        assertEquals(View.GONE, help.rootView.findViewById(R.id.txt_skip).getVisibility());
        help.rootView.findViewById(R.id.rel_next).performClick();
        Host.idle(500);
        assertFalse(help.isAdded());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("HelpShown", false));
        // The AppPreferences flag that was set when the pager opened is cleared on finish, while
        // "HelpShown" records completion.
        assertFalse(new AppPreferences().getHelpDialogShown(main));

        // Skip from the first page finishes the same way.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("HelpShown", false).commit();
        // HelpShown was reset just above so that finishing by Skip has to set it again. Without
        // the reset, the final assert would pass on the value Done left behind.
        main.showHelpDialog();
        Host.idle(500);
        help = (OnboardingFragment) main.getSupportFragmentManager().findFragmentByTag("Helpdilog_fragment");
        help.rootView.findViewById(R.id.rel_skip).performClick();
        Host.idle(500);
        assertFalse(help.isAdded());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("HelpShown", false));
    }

    @Test
    public void onboardingSurvivesTheActivityBeingRecreated() throws Exception {
        ActivityController<Magnifying> controller = Host.startMain();
        controller.get().showHelpDialog();
        Host.idle(500);
        // recreate destroys and rebuilds the activity. The lookup below must go through
        // controller.get(), the new activity, to find the restored fragment.
        controller.recreate();
        Host.idle(500);
        OnboardingFragment help = (OnboardingFragment) controller.get().getSupportFragmentManager().findFragmentByTag("Helpdilog_fragment");
        assertTrue(help.getDialog().isShowing());
        // Skip must still work on the restored instance and record HelpShown.
        help.rootView.findViewById(R.id.rel_skip).performClick();
        Host.idle(500);
        assertFalse(help.isAdded());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(controller.get()).getBoolean("HelpShown", false));
    }
}
