package com.evlalin.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evlalin.TestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshInstall() throws Exception {
        TestSupport.reset();
    }

    private String opened() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void freshInstallOpensCountryChoice() {
        assertEquals(CountryActivity.class.getName(), opened());
    }

    @Test
    public void parentWithoutChildOpensHelp() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.reset();
        assertEquals(HelpActivity.class.getName(), opened());
    }

    @Test
    public void parentWithChildOpensMain() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.saveChild("سامي", 30);
        TestSupport.reset();
        assertEquals(MainActivity.class.getName(), opened());
    }
}
