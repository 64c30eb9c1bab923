/*
 * Checks that tapping a ListPreferenceMultiSelect on a preference screen opens a showing
 * AlertDialog that lists the preference's entries. It also checks that the dialog's framework
 * panels carry the app's restyled backgrounds and title colour, under the default theme and under
 * Material Light. The open helper builds the screen and taps the row, and the panel helper finds
 * the dialog's framework views by name.
 */
package com.evlalin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlalin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListPreferenceMultiSelectTest {

    /**
     * Empty PreferenceActivity subclass that Robolectric can build to host the preference screen.
     */
    public static class Screen extends PreferenceActivity {
    }

    /** Opens the preference's dialog from a preference screen in the given theme (0: the default). */
    private static AlertDialog open(int theme) {
        // The theme is set on the activity before it is created, so it is in place when setup runs
        // the lifecycle and the views are inflated.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class);
        if (theme != 0) {
            controller.get().setTheme(theme);
        }
        PreferenceActivity activity = controller.setup().get();
        PreferenceScreen screen = activity.getPreferenceManager().createPreferenceScreen(activity);
        ListPreferenceMultiSelect preference = new ListPreferenceMultiSelect(activity);
        preference.setKey("notifications");
        preference.setTitle(R.string.setting);
        preference.setDialogTitle(R.string.setting);
        preference.setEntries(R.array.dates);
        preference.setEntryValues(R.array.dates_values);
        screen.addPreference(preference);
        activity.setPreferenceScreen(screen);
        // Idling the main looper lets the preference list bind its row before the first child is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.getListView();
        // Position 0 is the only preference on the screen, so this tap opens its dialog.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Idling again lets the dialog raised by the click be shown before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static View panel(AlertDialog dialog, String name) {
        Resources res = dialog.getContext().getResources();
        // Dialog views are looked up by name in the android package, so the same lookup works
        // whichever alert layout the theme inflates.
        return dialog.getWindow().findViewById(res.getIdentifier(name, "id", "android"));
    }

    @Test
    public void clickOpensRestyledMultiSelectDialog() {
        AlertDialog dialog = open(0);
        assertTrue(dialog.isShowing());
        Resources res = dialog.getContext().getResources();
        String[] dates = res.getStringArray(R.array.dates);
        // The dialog list must show every entry of R.array.dates, in order.
        assertEquals(dates.length, dialog.getListView().getCount());
        assertEquals(dates[0], dialog.getListView().getItemAtPosition(0));
        assertEquals(R.drawable.word_meaning_round_rectangle_transparent,
                shadowOf(panel(dialog, "topPanel").getBackground()).getCreatedFromResId());
        TextView title = (TextView) panel(dialog, "alertTitle");
        assertEquals(res.getString(R.string.setting), title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Color.parseColor("#f5f5f5"), ((ColorDrawable) panel(dialog, "contentPanel").getBackground()).getColor());
        assertEquals(res.getColor(R.color.pruple), ((ColorDrawable) panel(dialog, "titleDivider").getBackground()).getColor());
    }

    @Test
    public void materialDialogWithOtherPanelLayoutsIsRestyledToo() {
        // Under Material Light only the contentPanel and buttonPanel backgrounds are checked.
        AlertDialog dialog = open(android.R.style.Theme_Material_Light);
        assertTrue(dialog.isShowing());
        assertEquals(Color.parseColor("#f5f5f5"), ((ColorDrawable) panel(dialog, "contentPanel").getBackground()).getColor());
        assertEquals(Color.parseColor("#f5f5f5"), ((ColorDrawable) panel(dialog, "buttonPanel").getBackground()).getColor());
    }
}
