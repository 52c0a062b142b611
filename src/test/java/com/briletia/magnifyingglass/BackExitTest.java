/*
 * Checks the order in which the back key undoes state on the main screen: a frozen preview is
 * resumed first, an open magnifier is switched off next, and only a third press finishes the
 * activity. Each press goes through back, which sends a down and an up event and idles 600 ms.
 */
package com.briletia.magnifyingglass;

import android.view.KeyEvent;
import android.view.View;

import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The back key unfreezes the preview, then closes the magnifier menu, then leaves. */
@RunWith(RobolectricTestRunner.class)
public class BackExitTest {

    static void back(Magnifying main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // 600 ms of idling let any posted reaction to the key run before the next check.
        Host.idle(600);
    }

    @Test
    public void backUnfreezesThenClosesMenuThenFinishes() throws Exception {
        Magnifying main = Host.startMain().get();
        MagnifierController state = MagnifierController.getInstance();
        // 2 s of idling let the preview start before the shutter tap freezes it.
        Host.idle(2000);
        main.findViewById(R.id.btnTakePicture).performClick();
        assertFalse(shadowOf(state.camera).isPreviewing());

        back(main);
        assertTrue(shadowOf(state.camera).isPreviewing());
        assertEquals(View.GONE, main.findViewById(R.id.btnFreezeExit).getVisibility());
        assertFalse(main.isFinishing());

        // 1.5 s pass before the next tap, the same spacing the freeze tests keep between taps.
        Host.idle(1500);
        main.findViewById(R.id.btnMagnifyingOnOff).performClick();
        Host.idle(500);
        assertTrue(state.magnifierOn);
        back(main);
        assertFalse(state.magnifierOn);
        assertFalse(main.isFinishing());

        back(main);
        assertTrue(main.isFinishing());
    }
}
