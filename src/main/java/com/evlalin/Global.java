/*
 * Process-wide static state that the loaders and AlarmReceiver share, holding countries,
 * vaccinations, the parent, children and their records.
 */
package com.evlalin;

import android.util.SparseArray;

import com.evlalin.dto.Child;
import com.evlalin.dto.ChildMeasurments;
import com.evlalin.dto.ChildVaccine;
import com.evlalin.dto.Country;
import com.evlalin.dto.Parent;
import com.evlalin.dto.Vaccination;
import com.evlalin.dto.VaccinationNotification;

import java.util.ArrayList;
import java.util.List;

public class Global {

	/**
	 * countries, vaccinations and parent start as null. The collections below start empty.
	 */
	public static List<Country> countries = null;
	public static int countryCode;

	public static List<Vaccination> vaccinations = null;

	public static Parent parent = null;
	/**
	 * AlarmReceiver iterates this array by index through valueAt, not by key.
	 */
	public static SparseArray<Child> children = new SparseArray<Child>();
	
	public static List<ChildVaccine> childrenVaccinations = new ArrayList<ChildVaccine>();

	public static List<VaccinationNotification> vaccinationNotifications = new ArrayList<VaccinationNotification>();

	public static List<ChildMeasurments> childrenMeasurments = new ArrayList<ChildMeasurments>();
	
}
