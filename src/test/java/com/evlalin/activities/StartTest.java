/*
 * Robolectric tests of which screen the app opens first: country choice when nothing is stored,
 * help when a parent has no child, and main once a child is saved. opened starts the app through
 * TestSupport and returns the class name of the activity it reaches. The last test repeats the
 * empty and the saved case with the phone set to Arabic, where the same screens must open.
 */
package com.evlalin.activities;

import static org.junit.Assert.assertEquals;

import com.evlalin.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshInstall() throws Exception {
        TestSupport.reset();
    }

    private String opened() throws Exception {
        // The activity returned by startApp is the screen the app routed to.
        return TestSupport.startApp().getClass().getName();
    }

    @Test
    public void freshInstallOpensCountryChoice() throws Exception {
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

    @Test
    @Config(qualifiers = "ar")
    public void phoneAlreadyInArabicStartsTheSameWay() throws Exception {
        assertEquals(CountryActivity.class.getName(), opened());
        TestSupport.saveParent(966);
        TestSupport.saveChild("سامي", 30);
        TestSupport.reset();
        assertEquals(MainActivity.class.getName(), opened());
    }
}
