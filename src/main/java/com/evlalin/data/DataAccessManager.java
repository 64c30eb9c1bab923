package com.evlalin.data;

import android.content.Context;
import android.util.SparseArray;

import com.evlalin.Global;
import com.evlalin.database.dao.ChildDao;
import com.evlalin.database.dao.ChildVaccineDao;
import com.evlalin.database.dao.CountryDao;
import com.evlalin.database.dao.NotificationDao;
import com.evlalin.database.dao.ParentDao;
import com.evlalin.database.dao.VaccinationDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.ChildMeasurments;
import com.evlalin.dto.ChildVaccine;
import com.evlalin.dto.Parent;
import com.evlalin.dto.Vaccination;
import com.evlalin.dto.VaccinationNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that fill the Global caches from the DAOs and answer queries from those caches,
 * so the matching load method must run before any lookup.
 */
public class DataAccessManager 
{

	public static void deleteNotificationsForChild(Child child)
	{
		if (Global.vaccinationNotifications != null)
		{
			NotificationDao notificationDao = new NotificationDao();
			
			ArrayList<VaccinationNotification> childNotifications = new ArrayList<VaccinationNotification>();
			
			for(VaccinationNotification notification : Global.vaccinationNotifications)
			{
				try 
				{
					// A notification with a null child throws here and is skipped by the empty
					// catch, so it is never deleted.
					if (notification.getChild().getId() == child.getId())
					{
						childNotifications.add(notification);
					}
				} 
				catch (Exception e)
				{
					
				}
			}
			
			notificationDao.deleteAll(childNotifications);
			
			// Reloads the cache so Global no longer holds the rows just deleted.
			loadNotificationsData();
		}
	}
	
	/**
	 * Load all notifications data
	 */
	public static void loadNotificationsData()
	{
		NotificationDao notificationDao = new NotificationDao();
		
		Global.vaccinationNotifications = notificationDao.findAllItems();
	}
	
	/**
	 * Load all basic data.
	 */
	public static void loadBasicData(Context context)
	{
		loadCountries(context);
		
		loadVaccinations(context);
	}
	
	/**
	 * Load all countries.
	 */
	public static void loadCountries(Context context)
	{
		CountryDao countryDao = new CountryDao();
		
		Global.countries = countryDao.findAllItems();
	}
	
	/**
	 * Load all vaccinations.
	 */
	public static void loadVaccinations(Context context)
	{
		VaccinationDao vaccinationDao = new VaccinationDao();
		
		Global.vaccinations = vaccinationDao.findAllItems();
	}

	/**
	 * Load parent data.
	 */
	public static void loadParentData(Context context)
	{
		ParentDao parentDao = new ParentDao();
		
		List<Parent> parents = parentDao.findAllItems();
		
		if (parents != null && ! parents.isEmpty())
		{
			// With several parent rows the last one returned wins; with none, Global.parent keeps
			// whatever value it had.
			Global.parent = parents.get(parents.size() -1);
		}
	}
	
	/**
	 * Load children data.
	 */
	public static void loadChildrenData(Context context)
	{
		ChildDao childDao = new ChildDao();
		
		List<Child> children = childDao.findAllItems();
		
		// Rebuilt on every call and keyed by child id; a later child with the same id replaces the
		// earlier one.
		Global.children = new SparseArray<Child>();
		
		if (children != null)
		{
			for (Child child : children)
			{
				Global.children.append(child.getId(), child);
			}
		}
		
		ChildVaccineDao childVaccineDao = new ChildVaccineDao();
		
		Global.childrenVaccinations = childVaccineDao.findAllItems();
	}

	/**
	 * Load notifications data.
	 */
	public static void loadNotificationsData(Context context)
	{
		NotificationDao notificationDao = new NotificationDao();
		
		Global.vaccinationNotifications = notificationDao.findAllItems();
	}
	
	
	/**
	 * Finding the child vaccinations.
	 * @param child
	 * @param vaccination
	 * @return
	 */
	public static ChildVaccine findChildVaccination(Child child, Vaccination vaccination)
	{
		ChildVaccine cv = null;
		
		// Returns the first match, or null when the vaccination is not taken or the child is null.
		for (ChildVaccine childVaccine : Global.childrenVaccinations)
		{
			/**
			 * this if is to prevent null exception in transaction update.
			 * when field was null the function retrieve the last inserted item but some how child doesn't retrieved
			 */
			if (childVaccine.getChild() != null && child != null)
			{
				// Only the child is null-checked; a row with a null vaccination throws here.
				if (childVaccine.getVaccination().getId() == vaccination.getId())
				{
					if (childVaccine.getChild().getId() == child.getId())
					{
						cv = childVaccine;
						
						break;
					}
				}
			}
		}
		
		return cv;
	}
	
	
	/**
	 * Get all measurements for the specified child.
	 * @param child
	 * @return
	 */
	public static ArrayList<ChildMeasurments> getMeasurements(Child child)
	{
		ArrayList<ChildMeasurments> measurements = new ArrayList<ChildMeasurments>();
		
		// Global.childrenMeasurments must be loaded; rows with no child are skipped.
		for (ChildMeasurments measurement : Global.childrenMeasurments)
		{
			if (measurement.getChild() != null)
			{
				if (measurement.getChild().getId() == child.getId())
				{
					measurements.add(measurement);
				}
			}
		}
		
		return measurements;
	}
	

	/**
	 * Find a measurment by id.
	 * @return
	 */
	public static ChildMeasurments findMeasurement(int mesID)
	{
		ChildMeasurments mes = null;
		
		for (ChildMeasurments cm : Global.childrenMeasurments)
		{
			if (cm.getId() == mesID)
			{
				mes = cm;
				break;
			}
		}
		
		return mes;
	}
	

	
	/**
	 * Check if sepecified child over due to take the specified vaccination.
	 * @param child
	 * @param vaccination
	 * @return
	 */
	public static boolean isOverdue(Child child, Vaccination vaccination)
	{
		boolean overdue = false;

		long ageInDays = child.getAgeInDays();
		
		long vaccinationDateByDays = vaccination.getVaccinationDateByDays();
		
		// A vaccination due on the child's current day counts as overdue here. isOverdueInt
		// returns 0 for that day instead. Example: age 60, vaccination day 60 gives true here and
		// 0 there.
		if (vaccinationDateByDays <= ageInDays)
			return true;
		
		return overdue;
	}
	
	/**
	 * Get the nearest vaccination for the child.
	 * @param child
	 * @param optionalShown
	 * @param lateShown
	 * @param nextShown
	 * @return
	 */
	public static Vaccination getNextVaccination(Child child, boolean optionalShown, boolean lateShown, boolean nextShown)
	{
		Vaccination nextVaccination = null;
		
		// to hold late vaccinations
		ArrayList<Vaccination> lateVaccinations = new ArrayList<Vaccination>();
		
		// to hold next vaccinations
		ArrayList<Vaccination> nextVaccinations = new ArrayList<Vaccination>();
		
		// compute pending vaccinations
		for (Vaccination vaccination : Global.vaccinations)
		{
			// skip vaccinations not for child country
			if (vaccination.getCountry().getCode() != Global.parent.getCountry().getCode())
			{
				continue;
			}

			// skip optional vaccinations unless they are shown
			if (vaccination.isOptional() && ! optionalShown)
			{
				continue;
			}
			
			// is over due ?
			int overdue = isOverdueInt(child, vaccination);
			
			// is taken ?
			boolean taken = (findChildVaccination(child, vaccination) != null);
			
			if (! taken)
			{
				// Only strictly late (-1) goes to the late list; a vaccination due today (0) is
				// treated as next.
				if (overdue < 0)
				{
					lateVaccinations.add(vaccination);
				}
				else
				{
					nextVaccinations.add(vaccination);
				}
			}
		}
		
		// When nextShown is false the late branch always runs and returns null if nothing is late.
		// When lateShown is false, or nothing is late, the next list is used.
		if ( (! lateVaccinations.isEmpty() && lateShown) || ! nextShown)
		{
			// go for late vaccinations
			Vaccination minLateVaccination = null;
			
			for (Vaccination late : lateVaccinations)
			{
				if (minLateVaccination == null)
				{
					minLateVaccination = late;
				}
				else // compare
				{
					// Strict comparison keeps the first of equal days, so ties follow
					// Global.vaccinations order.
					if (minLateVaccination.getVaccinationDateByDays() > late.getVaccinationDateByDays())
					{
						minLateVaccination = late;
					}
				}
			}

			nextVaccination = minLateVaccination;
		}
		else if (! nextVaccinations.isEmpty())	// go next vaccinations
		{
			// go for next
			Vaccination minNextVaccination = null;
			
			for (Vaccination vaccination : nextVaccinations)
			{
				if (minNextVaccination == null)
				{
					minNextVaccination = vaccination;
				}
				else // compare
				{
					if (minNextVaccination.getVaccinationDateByDays() > vaccination.getVaccinationDateByDays())
					{
						minNextVaccination = vaccination;
					}
				}
			}

			nextVaccination = minNextVaccination;
		}
		
		return nextVaccination;
	}
	
	/**
	 * 0 = due today, -1 = late, 1 = next
	 * @param child
	 * @param vaccination
	 * @return
	 */
	public static int isOverdueInt(Child child, Vaccination vaccination)
	{
		long ageInDays = child.getAgeInDays();
		
		long vaccinationDateByDays = vaccination.getVaccinationDateByDays();
		
		// Example: at age 100 days, vaccination day 90 gives -1, day 100 gives 0, day 120 gives 1.
		return  vaccinationDateByDays  < ageInDays ? -1 : 
			vaccinationDateByDays == ageInDays ? 0 : 1;
	}
	
	/**
	 * Build a summary "late count:time to next vaccination" for the child.
	 * @param child
	 * @param includeOptional
	 * @return
	 */
	public static String getVaccinationSummary(Child child, boolean includeOptional)
	{
		List<Vaccination> lateVaccinations = new ArrayList<Vaccination>();
		
		List<Vaccination> nextVaccinations = new ArrayList<Vaccination>();

		// compute pending vaccinations
		for (Vaccination vaccination : Global.vaccinations)
		{
			// skip vaccinations not for child country
			if (vaccination.getCountry().getCode() != Global.parent.getCountry().getCode())
			{
				continue;
			}
			
			// skip optional vaccinations unless they are included
			if (vaccination.isOptional() && ! includeOptional)
			{
				continue;
			}
			
			// is over due ?
			boolean overdue = isOverdue(child, vaccination);
			
			// is taken ?
			boolean taken = (findChildVaccination(child, vaccination) != null);
			
			if (! taken)
			{
				// Uses isOverdue, so here a vaccination due today is counted as late, unlike in
				// getNextVaccination.
				if (overdue)
				{
					lateVaccinations.add(vaccination);
				}
				else
				{
					nextVaccinations.add(vaccination);
				}
			}
		}
		
		String stateMessage = "";
		
		// Result is "late count:time to next". Example: 2 late and none pending gives "2:0".
		if (! lateVaccinations.isEmpty())
		{
			stateMessage += lateVaccinations.size();
		}
		else
		{
			stateMessage += "0";
		}
		
		if (! nextVaccinations.isEmpty())
		{
			stateMessage += ":";
			
			// go for next
			Vaccination minNextVaccination = null;
			
			for (Vaccination vaccination : nextVaccinations)
			{
				if (minNextVaccination == null)
				{
					minNextVaccination = vaccination;
				}
				else // compare
				{
					if (minNextVaccination.getVaccinationDateByDays() > vaccination.getVaccinationDateByDays())
					{
						minNextVaccination = vaccination;
					}
				}
			}
			
		
			// days between the vaccination date and the child's real age
			long daysToNext = minNextVaccination.getVaccinationDateByDays() - child.getRealAgeInDays();
			
			
			// change negative to possitive to be displayed as coming vaccinations in ageing.
			if (daysToNext < 0)
			{
				daysToNext *= -1;
			}
			
			// get remaining days to next vaccination
			String formattedAge = Child.getFormattedAge(daysToNext).toString().trim();
			
			// An empty formatted age becomes "0" so the part after the colon is never blank.
			if (formattedAge.equals(""))
			{
				stateMessage += "0";
			}
			else
			{
				stateMessage += formattedAge;
			}
		}
		else
		{
			stateMessage += ":0";
		}
		
		return stateMessage;
	}
	
	/**
	 * Return an vaccination notification instance if exists.
	 * @param child
	 * @param vaccination
	 * @param days
	 * @return
	 */
	public static VaccinationNotification getNotification(Child child, Vaccination vaccination, int days)
	{
		VaccinationNotification vNot = null;
		
		// Global.vaccinationNotifications must be loaded. A match needs the same child,
		// vaccination and days offset, and the first match is returned.
		for (VaccinationNotification notification : Global.vaccinationNotifications)
		{
			if (notification.getChild() != null && notification.getVaccination() != null)
			{
				if (notification.getChild().getId() == child.getId() && notification.getVaccination().getId() == vaccination.getId())
				{
					if (notification.getDays() == days)
					{
						vNot = notification;
						break;
					}
				}
			}
		}
		
		return vNot;
	}
}
