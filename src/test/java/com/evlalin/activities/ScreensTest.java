/*
 * Robolectric tests that drive the app's screens as a user would: turning the phone while a dialog
 * is open, picking a country on first start, saving with no country picked, choosing one of help's
 * two actions and opening about from the main menu. Tests that need stored data save a parent, and
 * sometimes a child, through TestSupport and call TestSupport.reset before building a screen. Two
 * helpers read the results: next gives the class of the screen an activity started, and saveButton
 * finds the country screen's save button by its place in the layout.
 */
package com.evlalin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evlalin.Global;
import com.evlalin.R;
import com.evlalin.TestSupport;
import com.evlalin.database.dao.ParentDao;
import com.evlalin.dto.Child;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void freshInstall() throws Exception {
        TestSupport.reset();
    }

    /**
     * Takes the next started intent off Robolectric's queue, so two calls after two clicks see the
     * two intents in order; if nothing was started it fails with a NullPointerException.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static View saveButton(Activity activity) {
        // The content frame's first child is the layout root, and the save button is taken to be
        // its last child, so a view added after the button in the layout would break every test
        // that uses this.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(root.getChildCount() - 1);
    }

    /** Recreates the screen as turning the phone does; it stays open with its dialog showing. */
    private static void turn(ActivityController<? extends Activity> screen) {
        // Idling before recreate lets a dialog opened by posted work appear first; idling
        // afterwards lets the new instance show its dialog again before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.get().isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void screensTurnWithTheirDialogsShowing() throws Exception {
        TestSupport.saveParent(966);
        Child child = TestSupport.saveChild("سامي", 30);
        TestSupport.reset();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(R.id.action_changeLang);
        turn(main);
        // The visible summary area shows that the recreated main screen drew its page and not only
        // its dialog.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.summaryLayout).getVisibility());
        ((ListView) main.get().findViewById(R.id.vcc_list)).getChildAt(0).findViewById(R.id.descrtionArea).performClick();
        turn(main);

        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.notifcationtext).performClick();
        turn(settings);

        // The age-group screen reads these static fields while it is built, so they must be set
        // before buildActivity; 60 selects the 60-day group.
        SubChildActivity.child = child;
        SubChildActivity.days = 60L;
        ActivityController<SubChildActivity> group = Robolectric.buildActivity(SubChildActivity.class).setup();
        // Lets posted work run before the list's first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) group.get().findViewById(R.id.vcc_list)).getChildAt(0).findViewById(R.id.vcc_late).performClick();
        turn(group);
    }

    @Test
    public void choosingTheCountrySavesTheParentAndOpensHelp() throws Exception {
        Activity country = TestSupport.startApp();
        RadioGroup countries = (RadioGroup) country.findViewById(R.id.countryRadioGr);
        assertEquals(3, countries.getChildCount());
        // Country buttons carry their country code as view id, so id 20 finds Egypt's button.
        RadioButton egypt = (RadioButton) countries.findViewById(20);
        assertEquals("جمهورية مصر العربية", egypt.getText().toString());

        egypt.performClick();
        saveButton(country).performClick();

        assertEquals(HelpActivity.class.getName(), next(country));
        // Both the stored parent row and the loaded Global.parent must carry the chosen code.
        assertEquals(20, new ParentDao().findAllItems().get(0).getCountry().getCode());
        assertEquals(20, Global.parent.getCountry().getCode());
    }

    @Test
    public void savingWithNoCountryPickedSavesNothing() throws Exception {
        Activity country = TestSupport.startApp();
        saveButton(country).performClick();

        assertEquals(country.getString(R.string.country_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ParentDao().findAllItems().size());
        // No screen is started, so the user stays on country choice.
        assertNull(shadowOf(country).getNextStartedActivity());
    }

    @Test
    public void helpAddsAChildOrBrowsesTheSchedule() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.reset();
        Activity help = TestSupport.startApp();

        help.findViewById(R.id.browsetv).performClick();
        assertEquals(MainActivity.class.getName(), next(help));

        // Because next pops each intent, this check sees only the intent of the second click.
        help.findViewById(R.id.addtv).performClick();
        assertEquals(ChildActivity.class.getName(), next(help));
    }

    @Test
    public void aboutOpensFromTheMainMenu() throws Exception {
        TestSupport.saveParent(966);
        TestSupport.saveChild("سامي", 30);
        TestSupport.reset();
        Activity main = TestSupport.startApp();

        shadowOf(main).clickMenuItem(R.id.action_aboutApp);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Building about from the very intent main started shows that the intent leads to a
        // working screen.
        Activity shown = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals(shown.getString(R.string.title_activity_about), shown.getTitle().toString());
    }
}
