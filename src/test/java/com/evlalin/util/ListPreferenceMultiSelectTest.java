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
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.evlalin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListPreferenceMultiSelectTest {

    public static class Screen extends PreferenceActivity {
    }

    @Test
    public void clickOpensRestyledMultiSelectDialog() {
        PreferenceActivity activity = Robolectric.buildActivity(Screen.class).setup().get();
        PreferenceScreen screen = activity.getPreferenceManager().createPreferenceScreen(activity);
        ListPreferenceMultiSelect preference = new ListPreferenceMultiSelect(activity);
        preference.setKey("notifications");
        preference.setTitle(R.string.setting);
        preference.setDialogTitle(R.string.setting);
        preference.setEntries(R.array.dates);
        preference.setEntryValues(R.array.dates_values);
        screen.addPreference(preference);
        activity.setPreferenceScreen(screen);
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Resources res = activity.getResources();
        String[] dates = res.getStringArray(R.array.dates);
        assertEquals(dates.length, dialog.getListView().getCount());
        assertEquals(dates[0], dialog.getListView().getItemAtPosition(0));
        Window window = dialog.getWindow();
        View top = window.findViewById(res.getIdentifier("topPanel", "id", "android"));
        assertEquals(R.drawable.word_meaning_round_rectangle_transparent,
                shadowOf(top.getBackground()).getCreatedFromResId());
        TextView title = (TextView) window.findViewById(res.getIdentifier("alertTitle", "id", "android"));
        assertEquals(res.getString(R.string.setting), title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        View content = window.findViewById(res.getIdentifier("contentPanel", "id", "android"));
        assertEquals(Color.parseColor("#f5f5f5"), ((ColorDrawable) content.getBackground()).getColor());
        View divider = window.findViewById(res.getIdentifier("titleDivider", "id", "android"));
        assertEquals(res.getColor(R.color.pruple), ((ColorDrawable) divider.getBackground()).getColor());
    }
}
