/*
 * Exercises the main screen's rating prompts: the rate-us button, the like-us prompt ActionDialog
 * that follows the third camera switch, RateUsDialog2 on a launch-count schedule and RateUsDialog3
 * after a like. The helpers build dates in the dd/MM/yyyy form the stored gates use, skip the help
 * pages, find a dialog on screen and repeat camera switches; SpotAdsTest reuses them. Each test
 * sets counters, dates and flags before starting, then checks which dialog shows and what each
 * answer writes back.
 */
package com.briletia.magnifyingglass;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.briletia.template.AppPreferences;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.dialog.ActionDialog;
import app.dialog.RateUsDialog2;
import app.dialog.RateUsDialog3;
import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rate-us button, the like-us prompt (ActionDialog) and the rate-us dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * A single shared instance serves every test, because the application is passed in on each
     * call.
     */
    static final AppPreferences rules = new AppPreferences();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Gives today's date moved by offset days. For example, day(-1) is yesterday, so a gate set to
     * it has passed, and day(1) is tomorrow, so a gate set to it stays closed.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    /** Skips the first-run help pages when they are up. */
    static Magnifying open(ActivityController<Magnifying> controller) {
        Magnifying main = controller.get();
        // The help pages show as a dialog fragment; when it is missing or has no dialog, nothing
        // is skipped.
        DialogFragment help = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Helpdilog_fragment");
        if (help != null && help.getDialog() != null) {
            help.getDialog().findViewById(R.id.rel_skip).performClick();
        }
        Host.idle(2000);
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        // Walks the shown dialogs oldest first and returns the first one still showing. It returns
        // null when none is, so tests can assert that a dialog did not appear.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return (T) d;
            }
        }
        return null;
    }

    static void switchCamera(Magnifying main, int times) {
        for (int i = 0; i < times; i++) {
            main.findViewById(R.id.btnChangeCamera).performClick();
            Host.idle(1500);
        }
    }

    @Test
    public void rateButtonOpensTheStorePageAndGoesAway() throws Exception {
        prefs().edit().putLong("plus_one_layout", 1).apply(); // the start counter turns even
        Magnifying main = open(Host.startMain());
        View rate = main.findViewById(R.id.btnRateUs);
        assertEquals(View.VISIBLE, rate.getVisibility());

        rate.performClick();

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + main.getPackageName()));
        assertTrue(prefs().getBoolean("dontshowagain", false));
        assertEquals(View.GONE, rate.getVisibility());
    }

    @Test
    public void likedAppIsAskedForARatingOnTheNextStart() throws Exception {
        rules.setLikeUsDayAfterNotNow(app(), day(-1)); // after two "No thanks"
        ActivityController<Magnifying> first = Host.startMain();
        Magnifying main = open(first);
        // Three switches bring up the like-us prompt once its date has passed.
        switchCamera(main, 3);
        ActionDialog like = shown(ActionDialog.class);
        assertNotNull("like-us prompt after the third camera switch", like);

        like.findViewById(R.id.btnRateUsGreat).performClick();
        Host.idle(500);
        assertFalse(like.isShowing());
        assertTrue(prefs().getBoolean("isLikeClicked", false));

        // The rate-us dialog is checked on a new start, and resetting the dialog record makes
        // shown look only at dialogs from that second start.
        first.pause().stop().destroy();
        ShadowDialog.reset();
        Magnifying again = open(Host.startMain());
        RateUsDialog3 rate = shown(RateUsDialog3.class);
        assertNotNull("rate-us dialog after the like", rate);
        rate.findViewById(R.id.lin_rateus).performClick();
        Host.idle(1000);

        Intent store = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("id=" + again.getPackageName()));
        assertTrue(prefs().getBoolean("dontshowagain", false));
        assertEquals(74, rules.getRateUsVersionCode(app()));
    }

    @Test
    public void scheduledRateUsNoThanksPostponesIt() throws Exception {
        prefs().edit().putBoolean("HelpShown", true).putLong("launch_count", 3).apply(); // this is start 4
        Magnifying main = open(Host.startMain());
        RateUsDialog2 rate = shown(RateUsDialog2.class);
        assertNotNull("rate-us on start 4 of the schedule", rate);

        rate.findViewById(R.id.txt_later).performClick();
        Host.idle(1000);

        assertFalse(rate.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Later counts one user click and moves the show date to tomorrow, which postpones the
        // scheduled dialog.
        assertEquals(1, rules.getUserClick(app()));
        assertEquals(day(1), rules.getShowDate(app()));
    }

    @Test
    public void likeUsPromptWaitsForItsDateAndVersionGates() throws Exception {
        // The three gates are tried in turn on the same screen: a future date, then the
        // per-version off switch, then neither. Only the last brings up the prompt.
        rules.setLikeUsDayAfterNotNow(app(), day(1));
        Magnifying main = open(Host.startMain());
        switchCamera(main, 3);
        assertNull("date not reached", shown(ActionDialog.class));

        rules.setLikeUsDayAfterNotNow(app(), day(-1));
        rules.setDontShowLikeUsVersion(app(), true);
        switchCamera(main, 3);
        assertNull("turned off for this version", shown(ActionDialog.class));

        rules.setDontShowLikeUsVersion(app(), false);
        switchCamera(main, 3);
        assertNotNull(shown(ActionDialog.class));
    }

    @Test
    public void dislikesCountUpToTheRemoteLimit() throws Exception {
        Magnifying main = open(Host.startMain());
        assertEquals(2, rules.getDislikeCountFirebase(app())); // remote "dislike_count" as loaded

        // The dialogs are built and shown directly, so each answer is tested apart from the flow
        // that usually opens them.
        ActionDialog first = new ActionDialog(main, R.style.Theme_Gangully);
        first.show();
        first.findViewById(R.id.txtLater).performClick();
        Host.idle(1000);
        assertFalse(first.isShowing());
        assertEquals(1, rules.getDislikeCount(app()));
        assertFalse(rules.getDontShowLikeUsVersion(app()));
        // The first dislike sets the next ask date to askMeDays from today. The second dislike
        // reaches the limit of 2 and turns the prompt off for this version code.
        assertEquals(day(rules.getAskMeDays(app())), rules.getAskMeLikeDays(app()));

        ActionDialog second = new ActionDialog(main, R.style.Theme_Gangully);
        second.show();
        second.findViewById(R.id.btnRateUsNotNow).performClick();
        Host.idle(1000);
        assertTrue(rules.getDontShowLikeUsVersion(app()));
        assertEquals(74, rules.getDontShowLikeUsVersionVersion(app()));
    }

    @Test
    public void rateUsNoThanksCountsUpToTheRemoteLimit() throws Exception {
        rules.setLikeUsDayAfterNotNow(app(), day(-1));
        Magnifying main = open(Host.startMain());
        // Two No thanks on the rate-us dialog reach the remote limit of 2, and each one sets the
        // calendar date notRateUsDays ahead.
        for (int i = 0; i < 2; i++) {
            RateUsDialog3 rate = new RateUsDialog3(main, R.style.Theme_Gangully);
            rate.show();
            rate.findViewById(R.id.txt_later).performClick();
            Host.idle(1000);
        }
        assertTrue(rules.getNotShowLikeUs(app()));
        assertEquals(day(rules.getNotRateUsDays(app())), rules.getCalendarDate(app()));
        assertEquals(2, rules.getNotNowCountForLikeUs(app()));

        // Even with the date passed, a count at the limit keeps the like-us prompt away; lowering
        // it to 1 lets the prompt return.
        rules.setCalendarDate(app(), day(-1)); // the days have passed
        switchCamera(main, 3);
        assertNull("remote limit of 2 reached", shown(ActionDialog.class));

        rules.setNotNowCountForLikeUs(app(), 1);
        switchCamera(main, 3);
        assertNotNull(shown(ActionDialog.class));
    }

    @Test
    public void scheduledRateUsKeepsItsClickLimitAndWaitingDays() throws Exception {
        prefs().edit().putBoolean("HelpShown", true).putLong("launch_count", 3).apply();
        // A click count equal to the NotNowCount limit stands for a user who has declined as often
        // as allowed.
        rules.setUserClick(app(), rules.getNotNowCount(app()));
        ActivityController<Magnifying> run = Host.startMain();
        assertNull("declined as often as allowed", shown(RateUsDialog2.class));

        run.pause().stop().destroy();
        // launch_count is set again before each start because a start raises it; in the same way,
        // 3 made the first start number 4.
        prefs().edit().putLong("launch_count", 8).apply(); // start 9 is on the schedule
        rules.setUserClick(app(), 0);
        // With the waiting days on, a show date of tomorrow holds the dialog back, and today's
        // date lets it through on the last start.
        rules.setDontShow10Day(app(), true);
        rules.setShowDate(app(), day(1));
        run = Host.startMain();
        assertNull("waiting days not over", shown(RateUsDialog2.class));

        run.pause().stop().destroy();
        prefs().edit().putLong("launch_count", 8).apply();
        rules.setShowDate(app(), day(0));
        Host.startMain();
        assertNotNull(shown(RateUsDialog2.class));
    }
}
