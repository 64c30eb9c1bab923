/*
 * Shows a vaccination schedule in one of two modes. With no child, it filters Global.vaccinations
 * to the parent's country and, optionally, by the optional flag, sorts them by due day and uses
 * NewVaccineAdapter. With a child, it reloads the child from ChildDao, shows the age and
 * vaccination summary, groups vaccinations by due day and passes the groups and sorted day keys to
 * NewChildVaccineAdapter. onSaveInstanceState saves the option and child id, and onCreate reads
 * them back. The list is built in onStart.
 */
package com.evlalin.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlalin.Global;
import com.evlalin.R;
import com.evlalin.activities.RootActivity;
import com.evlalin.adapter.NewChildVaccineAdapter;
import com.evlalin.adapter.NewVaccineAdapter;
import com.evlalin.data.DataAccessManager;
import com.evlalin.database.dao.ChildDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.Vaccination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Suppresses the lint check for fragments with non-default constructors; the framework recreates
 * the fragment through the empty one, and onCreate reads back its option and child.
 */
@SuppressLint("ValidFragment")
public class ChildFragment extends RootFragment {

    public ChildFragment() {
        super();
    }

    /**
     * A null child selects the plain schedule mode; a non-null child selects the per-child view.
     */
    Child child = null;
    ListView listView = null;
    /**
     * Zero keeps all vaccinations; a positive value keeps only those whose optional flag equals
     * it.
     */
    int option;
    /**
     * Set by the constructors, then replaced with getActivity when the fragment is recreated.
     */
    RootActivity context;
    String stage;
    Typeface font;
    Typeface regularFont;

    /**
     * List mode loads no fonts, so regularFont stays null and the setTypeface calls in onStart
     * pass null.
     */
    public ChildFragment(int option, RootActivity context) {
        super();
        this.child = null;
        this.option = option;
        this.context = context;

    }

    /**
     * Child view; the Kufi fonts are loaded only for a child view, here and when onCreate restores
     * one.
     */
    public ChildFragment(Child child, RootActivity context) {
        super();
        this.child = child;
        this.context = context;
        loadFonts();
    }

    /**
     * Reads both fonts from the activity's assets, so context must already be set.
     */
    private void loadFonts() {
        font = Typeface.createFromAsset(context.getAssets(), "DroidKufi-Bold.ttf");
        regularFont = Typeface.createFromAsset(context.getAssets(), "DroidKufi-Regular.ttf");
    }



    public Child getChild() {
        return child;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; a new one keeps the values its constructor
        // set.
        if (savedInstanceState != null) {
            context = (RootActivity) getActivity();
            option = savedInstanceState.getInt("option");
            if (savedInstanceState.containsKey("child")) {
                // The bundle holds only the id, so the child is read again from the database.
                child = new ChildDao().findItemByID(savedInstanceState.getInt("child"));
                loadFonts();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("option", option);
        // The id is saved only in child mode, so containsKey in onCreate tells the two modes
        // apart.
        if (child != null) {
            outState.putInt("child", child.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_child, container, false);

        // Hides the history section in list mode; onStart hides it again.
        if (child == null) {
            rootView.findViewById(R.id.child_history).setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        // Any exception during setup is printed and swallowed, and super.onStart still runs
        // afterwards.
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

            // Shows optional vaccines when the preference has never been set.
            boolean showOptional = prefs.getBoolean("optional", true);
            listView = (ListView) getView().findViewById(R.id.vcc_list);
            ((TextView) getView().findViewById(R.id.age)).setTypeface(regularFont);
            ((TextView) getView().findViewById(R.id.name)).setTypeface(regularFont);
            ((TextView) getView().findViewById(R.id.summary)).setTypeface(regularFont);
            ((TextView) getView().findViewById(R.id.summarylbl)).setTypeface(regularFont);
            ((TextView) getView().findViewById(R.id.summaryadvance)).setTypeface(regularFont);
            ((TextView) getView().findViewById(R.id.summaryadvancelbl)).setTypeface(regularFont);

            if (child == null) {

                getView().findViewById(R.id.nameageLayout).setVisibility(View.GONE);
                getView().findViewById(R.id.summaryLayout).setVisibility(View.GONE);
                getView().findViewById(R.id.div_h).setVisibility(View.GONE);

                getView().findViewById(R.id.child_history).setVisibility(View.GONE);
                listView = (ListView) getView().findViewById(R.id.vcc_list);
                List<Vaccination> childVaccination = new ArrayList<Vaccination>();
                for (Vaccination v : Global.vaccinations) {
                    // Keeps a vaccination only when Global.parent is set and the country codes
                    // match, so with no parent the list is empty. The if-else below belongs to
                    // this if.
                    if (Global.parent != null && v.getCountry().getCode() == Global.parent.getCountry().getCode())

                        if (option > 0) {
                            // The int option is compared with a float; for example, option 2 keeps
                            // vaccinations whose optional is 2.0.
                            if (option == v.getOptional())
                                childVaccination.add(v);
                        } else
                            childVaccination.add(v);

                }

                Collections.sort(childVaccination, new VaccinationComparator());

                NewVaccineAdapter vaccineAdapter = new NewVaccineAdapter(getActivity(), childVaccination, child);
                // The adapter's option is set only for option 2 and otherwise keeps its own
                // default.
                if (option == 2)
                    vaccineAdapter.option = this.option;


                listView.setAdapter(vaccineAdapter);
                listView.setOnItemClickListener(vaccineAdapter);

            } else {

                ChildDao childDao = new ChildDao();
                // Reloads the child so the age and summary come from the stored row, not from the
                // instance passed to the constructor.
                child = childDao.findItemByID(child.getId());

                ((TextView) getView().findViewById(R.id.age)).setText(Child.getFormattedAge(child.getBirthDate(), true));
                String summary = DataAccessManager.getVaccinationSummary(child, showOptional);

                // The summary needs at least one ':'. The first part is shown as a vaccine count
                // and the second after the 'after' label.
                String[] parts = summary.split(":");

                ((TextView) getView().findViewById(R.id.summary)).setText(" " + parts[0] + " " + getResources().getString(R.string.vaccine));
                ((TextView) getView().findViewById(R.id.summaryadvance)).setText(" " + getResources().getString(R.string.after) + " " + parts[1]);
                listView = (ListView) getView().findViewById(R.id.vcc_list);
                List<Vaccination> vacs = new ArrayList<Vaccination>();

                for (Vaccination v : Global.vaccinations) {
                    // Keeps vaccinations for the parent's country and drops optional ones (value
                    // 2) when the preference hides them.
                    if (v.getCountry().getCode() == Global.parent.getCountry().getCode() && (showOptional || v.getOptional() != 2))
                        vacs.add(v);

                }
                // Groups vaccinations by the day they are due
                HashMap<Long, List<Vaccination>> vaccinationsByDay = new HashMap<Long, List<Vaccination>>();

                for (Vaccination v : vacs) {
                    // The due-day offset is the key; for example, two vaccines due at day 60 share
                    // one list.
                    long daysGroup = v.getVaccinationDateByDays();

                    if (vaccinationsByDay.get(daysGroup) == null)
                        vaccinationsByDay.put(daysGroup, new ArrayList<Vaccination>());
                    vaccinationsByDay.get(daysGroup).add(v);

                }

                // The day keys are sorted ascending so the adapter can walk the groups in schedule
                // order.
                List<Long> days = new ArrayList<Long>();
                for (long day : vaccinationsByDay.keySet())
                    days.add(day);

                Collections.sort(days);

                // The flat list is sorted by due day as well, so it lines up with the sorted keys.
                Collections.sort(vacs, new VaccinationComparator());

                NewChildVaccineAdapter vaccineAdapter = new NewChildVaccineAdapter(context, vaccinationsByDay, vacs, days, child);

                listView.setAdapter(vaccineAdapter);
                listView.setOnItemClickListener(vaccineAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    /**
     * Sorts by vaccinationDateByDays, earliest first; equal days compare as 0, and
     * Collections.sort is stable, so those vaccinations keep their earlier order.
     */
    class VaccinationComparator implements Comparator<Vaccination> {
        @Override
        public int compare(Vaccination x, Vaccination y) {

            return (new Long(x.getVaccinationDateByDays())).compareTo(y.getVaccinationDateByDays());

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
