/*
 * Checks the launch path that starts at SplashScreen. A first start through Host.startMain must
 * reach Magnifying with a camera preview running. The privacy link must open a web page without
 * moving on. A repeat launch must skip the Get started button. The showhelp extra must lead
 * through FaQ_activity and back to Magnifying. The last two tests call Host.startMain first, so
 * the splash they launch is a repeat start.
 */
package com.briletia.magnifyingglass;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherAcceptsPolicyAndOpensThePreview() throws Exception {
        Magnifying main = Host.startMain().get();
        assertFalse(main.isFinishing());
        MagnifierController state = MagnifierController.getInstance();
        assertNotNull(state.camera);
        // ShadowCamera reports previewing only once the app has called startPreview on the camera
        // it holds.
        assertTrue(shadowOf(state.camera).isPreviewing());
        assertNotNull(main.findViewById(R.id.view_container_layout));
    }

    @Test
    public void privacyLinkOpensThePolicyPage() throws Exception {
        // Only the device is prepared; the main screen is never opened, so this is the splash as
        // on a first start.
        Application app = Host.device();
        SplashScreen splash = Host.launch(SplashScreen.class, new Intent(app, SplashScreen.class)).get();
        View privacy = splash.findViewById(R.id.txt_privacy);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        privacy.performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees only
        // activities started after this one.
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getData().getScheme().startsWith("http"));
        // Nothing opens the main screen before "Get started".
        Host.idle(2000);
        // The 2000 ms idle must not start anything; the main screen waits for Get started.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterStartsSkipTheButton() throws Exception {
        // A full first start runs before the second splash, which must then hide Get started and
        // start Magnifying by itself.
        Host.startMain();
        Application app = RuntimeEnvironment.getApplication();
        SplashScreen again = Host.launch(SplashScreen.class, new Intent(app, SplashScreen.class)).get();
        assertEquals(View.GONE, again.findViewById(R.id.get_started).getVisibility());
        assertEquals(Magnifying.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showHelpExtraOpensTheHelpScreen() throws Exception {
        Host.startMain();
        Application app = RuntimeEnvironment.getApplication();
        SplashScreen splash = Host.launch(SplashScreen.class,
                new Intent(app, SplashScreen.class).putExtra("showhelp", "1")).get();
        Intent help = shadowOf(splash).getNextStartedActivity();
        assertEquals(FaQ_activity.class.getName(), help.getComponent().getClassName());
        // The splash finishes once it has handed off to the help screen.
        assertTrue(splash.isFinishing());
        FaQ_activity faq = Host.launch(FaQ_activity.class, help).get();
        assertNotNull(faq.findViewById(R.id.txtSettingsTitle));
        faq.onBackPressed();
        Intent back = shadowOf(faq).getNextStartedActivity();
        assertEquals(Magnifying.class.getName(), back.getComponent().getClassName());
        // With FLAG_ACTIVITY_CLEAR_TOP, leaving help returns to the existing Magnifying in the
        // task instead of stacking a new one on top.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(faq.isFinishing());
    }
}
