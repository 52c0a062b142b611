package com.briletia.magnifyingglass;

import android.preference.PreferenceManager;
import android.view.View;

import com.briletia.template.MagnifierController;
import com.magnifier.tool.flashlight.bigglass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Host;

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
        assertTrue(shadowOf(state.camera).isPreviewing());
        assertNotNull(main.findViewById(R.id.view_container_layout));
        System.out.println(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getAll());
    }
}
