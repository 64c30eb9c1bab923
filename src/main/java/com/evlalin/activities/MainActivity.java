/*
 * Hosts a pager with one page per child in Global.children, or three fixed pages when there are
 * none or SubChildActivity.isOptional is set. On each creation it runs the DataAccessManager
 * loaders, appends AlarmReceiver.notify results to the static notificationArray, schedules an
 * hourly alarm and starts AlarmService. The size of notificationArray picks the bell icon, and the
 * bell's popup lists its entries. Launch extras can select a child's page and open
 * SubChildActivity. Changing country deletes vaccine and notification records and restarts the
 * activity.
 */
package com.evlalin.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlalin.AlarmReceiver;
import com.evlalin.AlarmService;
import com.evlalin.Global;
import com.evlalin.R;
import com.evlalin.adapter.VaccinationNotificationAdapter;
import com.evlalin.customview.DetailOnPageChangeListener;
import com.evlalin.customview.ListCustomDialog;
import com.evlalin.data.DataAccessManager;
import com.evlalin.database.dao.ChildVaccineDao;
import com.evlalin.database.dao.NotificationDao;
import com.evlalin.database.dao.ParentDao;
import com.evlalin.dto.Child;
import com.evlalin.dto.Country;
import com.evlalin.dto.Parent;
import com.evlalin.dto.VaccinationNotification;
import com.evlalin.fragments.ChildFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own page-change callback through DetailOnPageChangeListener, so onPageSelected keeps
 * the title in step with the pager.
 */
@SuppressLint("NewApi")
public class MainActivity extends RootActivity implements DetailOnPageChangeListener.PageChangeListener {
	/**
	 * Holds the bell item once onCreateOptionsMenu has run; refreshMenuDrawable must not be called
	 * before then.
	 */
	MenuItem menuItem = null;
	/**
	 * Set when the launch intent carries a daysGroup of zero or more; the posted runnable in
	 * initUI reads it to decide whether to open SubChildActivity.
	 */
	boolean daysOpening = false;
	static boolean alertShown = false;
	/**
	 * Points to the most recently created instance so the static notification-removal code can
	 * refresh its bell icon.
	 */
	public static MainActivity instance = null;
	/**
	 * Some paths replace this list with a new object instead of clearing it, so read the field
	 * each time rather than keeping a reference to the list.
	 */
	public static ArrayList<VaccinationNotification> notificationArray = new ArrayList<VaccinationNotification>();

	/**
	 * Each startAlarm call uses a new request code, so each call creates a distinct PendingIntent
	 * and adds its own repeating alarm rather than replacing the earlier one.
	 */
	static int requestCode = 0;
	public static void startAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent;
		PendingIntent pendingIntent;

		intent = new Intent(context, AlarmReceiver.class);
		// Post-increment: the first call in a process uses code 0, the next uses 1, and so on.
		pendingIntent = PendingIntent.getBroadcast(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The first alarm fires immediately, then every hour. It counts
		// time spent asleep and wakes the device.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_HOUR, pendingIntent);
		
	}

	/**
	 * Called on every onCreate, including the restarts made by restartActivity.
	 */
	public static void startService(Activity context) {
		context.startService(new Intent(context, AlarmService.class));
	}

	/**
	 * -1 means no child to reopen. onActivityResult stores the result code here, and a restarted
	 * activity without a "child" extra gets it back as the getIntExtra default. For example, a
	 * result code of 5 reopens the child with key 5.
	 */
	static int lastChildId = -1;
	private Typeface font;
	private boolean back;

	SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * Tracks the current page index; the title and the optional and modify actions use it to pick
	 * the child.
	 */
	public DetailOnPageChangeListener pageChangeListener;
	
     public MainActivity() {
    	 menuItem=null;
    	 popupWindow =null;
	}

	ViewPager mViewPager;

	/**
	 * Recomputes the bell icon from the current size of notificationArray.
	 */
	public void refreshMenuDrawable(){
		menuItem.setIcon(getNotificationDrawable());
	}
	
	@Override
	public void onBackPressed() {
		// Result code 100 goes to whichever activity started this one.
		setResult(100);
		finish();
		exit();
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before anything else so posted code and other screens can reach this instance.
		instance = this;
		
		// The loaders run before initUI because the adapter and the title both read
		// Global.children.
		DataAccessManager.loadParentData(this);
		DataAccessManager.loadChildrenData(this);
		DataAccessManager.loadBasicData(this);
		DataAccessManager.loadNotificationsData(this);
		initUI();
		
		// notify may return null; the results are appended, so entries already pending in this
		// process are kept.
		ArrayList<VaccinationNotification> notifications = AlarmReceiver.notify(this);
		if (notifications != null) {
			notificationArray.addAll(notifications);
		}
		startAlarm(this);
		startService(this);
	}

	@SuppressLint("NewApi")
	private void initUI() {
		font = Typeface.createFromAsset(getAssets(), "DroidKufi-Bold.ttf");
       
		
		// getIdentifier returns 0 when no such system resource exists, so the title styling is
		// skipped in that case.
		int identifier = Resources.getSystem().getIdentifier("action_bar_title",
				"id", "android");
		
		if(identifier>0){
		 TextView actionBarTitle = (TextView) findViewById ( identifier );
		 if ( actionBarTitle != null ) 
		 {
		 actionBarTitle.setTextColor(getResources().getColor(R.color.actionbar_text));
		 actionBarTitle.setTextSize(14);
		 actionBarTitle.setTypeface(font);
		  
		 }
		}
		setContentView(R.layout.activity_main);

		back = getIntent().getBooleanExtra("back", false);

		pageChangeListener = new DetailOnPageChangeListener(this);
		
		// Create the adapter that will return a fragment for each page.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());

		PagerTabStrip pagerTabStrip=(PagerTabStrip) findViewById(R.id.pager_title_strip);

		pagerTabStrip.setDrawFullUnderline(true);
		pagerTabStrip.setTabIndicatorColor(
			getResources().getColor(R.color.pruple));
		 // Only the TextViews already inside the strip at this point get the custom font.
		 int tabCount = pagerTabStrip.getChildCount();
		    for(int i = 0; i < tabCount; i++)
		    {
		        View v = pagerTabStrip.getChildAt(i);
		        if (v instanceof TextView)
		        {
		            TextView textViewToConvert = (TextView) v;
		            textViewToConvert.setTypeface(font);
		        }    
		     }

		
		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(pageChangeListener);
		// Both extras default to -1. A daysGroup of 0 or more, for example 0, turns on
		// daysOpening.
		final long daysGroup = getIntent().getLongExtra("daysGroup", -1);
		final int days = getIntent().getIntExtra("days", -1);
		if (daysGroup >= 0) {
			daysOpening = true;
		}

		// The default is the current static value, so a child id stored by onActivityResult
		// survives a restart that carries no "child" extra.
		lastChildId = getIntent().getIntExtra("child", lastChildId);
		Log.i("NOTIFICATION", "lastChildId = " + lastChildId);
		if (getIntent().getExtras() != null) {
			getIntent().getExtras().clear();
		}
		// The child is found by key, and lastChildId is reset to -1 so a later creation does not
		// reopen it unless it is set again.
		if (lastChildId >= 0) {
			final Child child = Global.children.get(lastChildId);
			lastChildId = -1;
			Log.i("NOTIFICATION", "child = " + Global.children.size());
			if (child != null) {
				Log.i("NOTIFICATION", "searching ");
				// Page positions are SparseArray indices rather than ids, so the matching page is
				// found by comparing ids. With keys 3 and 7, child 7 is page 1.
				for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
					Child pageChild = mSectionsPagerAdapter.getChild(i);
					if (pageChild.getId() == child.getId()) {
						Log.i("NOTIFICATION", "found  = " + pageChild.getId());
						final int page = i;
						// Posted so the page switch runs on a later pass of the UI thread, after
						// the adapter has been attached.
						mViewPager.post(new Runnable() {
							public void run() {
								Log.i("NOTIFICATION", "in post  = " + page);
								mViewPager.setCurrentItem(page, true);
						if(daysOpening){
							Log.i("NOTIFICATION", "opening  = " + page);
							SubChildActivity.child = child;
							SubChildActivity.days = daysGroup;
							SubChildActivity.isOptional = false;

							List<VaccinationNotification> vaccinationNotifications = new NotificationDao()
									.findItemByChildIDAndDays(SubChildActivity.child.getId()+"", days);
							// For each notification stored for this child and day count, the first
							// pending entry with the same vaccination and child is removed.
							for (VaccinationNotification vaccinationNotification : vaccinationNotifications) {
								if (notificationArray != null && vaccinationNotification != null) {
									for (VaccinationNotification pending : notificationArray) {
										if (pending.getVaccination().getId() == vaccinationNotification.getVaccination().getId()
												&& pending.getChild().getId() == SubChildActivity.child.getId()) {
											boolean removeDone = notificationArray.remove(pending);
											Log.i("NOTIFICATION", "Removed  = " + removeDone);
											if(instance != null){
												instance.refreshMenuDrawable();
											}
											// Leaving the inner loop right after the remove is
											// required; continuing a for-each over a list that was
											// just modified throws
											// ConcurrentModificationException.
											break;
										}
									}
								}
							}
							
							startActivity(new Intent(MainActivity.this,
									SubChildActivity.class));
						}
							}
						});
						break;
					}
				}
			}
		}

		// When there are children and optional mode is off, the title is the name of the current
		// page's child; otherwise the generic title is used.
		if (Global.children.size() > 0 && !SubChildActivity.isOptional) {
			Child child = mSectionsPagerAdapter.getChild(pageChangeListener
					.getCurrentPage());
			setTitle(child.getName());
		} else
			setTitle(getResources().getString(R.string.all_title));
	}

 
	
	@Override
	protected void onResume() {
	    // If no parent is loaded, the splash screen is launched, but the view refresh below still
	    // runs.
	    if(Global.parent == null){
	    Intent intent=new Intent(this,SplashActivity.class);
	    startActivity(intent);
	    }
		refreshView();
		super.onResume();
	}

	/**
	 * Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every page from
	 * Global.children.
	 */
	public void refreshView() {
		mSectionsPagerAdapter.notifyDataSetChanged();
	}
	 
	@SuppressWarnings("deprecation")
	public void switchLanguage() {
		// Updates the default locale and the resource configuration; only resources looked up
		// afterwards pick up the Arabic strings.
		Locale locale = new Locale("ar");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources()
				.getDisplayMetrics());
	}

	/**
	 * Non-null while the notification popup is showing.
	 */
	private PopupWindow popupWindow = null;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 
		getMenuInflater().inflate(R.menu.main, menu);

    	menuItem = menu.findItem(R.id.action_profile);
		menuItem.setIcon(getNotificationDrawable());
  
 

		// With no children, the actions that need a current child are removed.
		if (Global.children.size() <= 0) {
			menu.removeItem(R.id.action_modify);
			menu.removeItem(R.id.action_optional);
			menu.removeItem(R.id.action_measure);
			menu.removeItem(R.id.action_all);
		}

		SharedPreferences prefs = getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		// The optional action is shown unless the "optional" preference has been set to false.
		boolean showOptional = prefs.getBoolean("optional", true);
		
		if (!showOptional) {
			menu.removeItem(R.id.action_optional);
			
		}

		return true;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			Intent data) {
		// The result code is reused as a child id so the restarted activity reopens that child.
		// The requestCode parameter shadows the static field of the same name.
		MainActivity.lastChildId = resultCode;
		ArrayList<VaccinationNotification> list =new ArrayList<VaccinationNotification>();
		// Keeps only the pending notifications whose child key still exists in Global.children, so
		// entries for deleted children drop out.
		for(VaccinationNotification vn : notificationArray){
			int id = vn.getChild().getId();
			 if(Global.children!=null && Global.children.get(id)!=null){
				 list.add(vn);
			 }
		}
		 notificationArray.clear();
		 notificationArray.addAll(list);
		// With no children left, the help screen opens. Otherwise, including when Global.children
		// is null, the activity restarts.
		if (Global.children !=null && Global.children.size()==0) {
			goToHelpActivity();
			super.onActivityResult(requestCode, lastChildId, data);
		} else {
			restartActivity();
			super.onActivityResult(requestCode, lastChildId, data);
		}
		
	}
 
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The back flag is cleared when set, but both branches finish, call exit() and run the
		// default back handling.
		case android.R.id.home:	{
			if (this.back) {
				this.back = false;
				finish();
				exit();
				super.onBackPressed();
				
				break;
			}
			finish();
			exit();
			super.onBackPressed();
		}
			break;
			 
		case R.id.action_settings: {
			Intent prefs = new Intent(this, SettingActivity.class);
			// Request code 200; the result arrives in onActivityResult, which restarts this
			// activity.
			startActivityForResult(prefs, 200);
			 
		}
			break;
		case R.id.action_exit: {
			finish();
			exit();
			super.onBackPressed();
		}
			 
			break;
		case R.id.action_profile:
			// The popup is created only while popupWindow is null; dismissing it sets it back, so
			// a later tap with new notifications shows it again.
			if (notificationArray.size() > 0 && popupWindow == null) {
				// The adapter is built from the current list before notificationArray is replaced
				// below, so the popup keeps its entries while the bell switches to its empty icon.
				VaccinationNotificationAdapter adapter = new VaccinationNotificationAdapter(
						this, notificationArray);
				ListView listView = new ListView(this);
				listView.setAdapter(adapter);
 
				listView.setOnItemClickListener(adapter);
				popupWindow = new PopupWindow(this);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						popupWindow = null;
					}
				});
				popupWindow.setOutsideTouchable(true);
				popupWindow.setTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setContentView(listView);
				popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));
				// Anchored under the bell item and shifted left by half the popup's reported
				// width.
				popupWindow.showAsDropDown(findViewById(R.id.action_profile),
						popupWindow.getWidth() * (-1) / 2, 0);
				notificationArray = new ArrayList<VaccinationNotification>();
				menuItem.setIcon(getNotificationDrawable());
			}

			break;
		case R.id.action_add:
			Intent add = new Intent(this, ChildActivity.class);
			// Request code 10; onActivityResult uses the returned result code as the child to
			// reopen.
			startActivityForResult(add, 10);
			break;
			
		case R.id.action_optional:
            int position = pageChangeListener.getCurrentPage();
            // Opens SubChildActivity for the current page's child with days -1; isOptional keeps
            // its current value.
            SubChildActivity.child = mSectionsPagerAdapter.getChild(position);
				SubChildActivity.days = -1L;
				Intent optionalIntent = new Intent(this, SubChildActivity.class);
				startActivity(optionalIntent);
			break;
		case R.id.action_all:
				SubChildActivity.child = null;
				SubChildActivity.days = -1L;
				// Setting isOptional makes getCount, getItem and getPageTitle switch to the three
				// fixed pages the next time the pager is rebuilt.
				SubChildActivity.isOptional = true;
				Intent allIntent = new Intent(this, ParentActivity.class);
				startActivity(allIntent);
			break;
		 
		case R.id.action_modify:
				// Modify
				int mPosition = pageChangeListener.getCurrentPage();
				Child mChild = mSectionsPagerAdapter.getChild(mPosition);
				Intent modifyChild = new Intent(this, ChildActivity.class);
				// The "childID" extra makes ChildActivity edit this child instead of adding a new
				// one.
				modifyChild.putExtra("childID", mChild.getId());
				startActivityForResult(modifyChild, 10);
			break;
		case R.id.action_aboutApp:
				// Command for the action "about app"
				Intent aboutIntent = new Intent(this, AboutActivity.class);
				startActivity(aboutIntent);
			break;
		case R.id.action_changeLang:	

			// Countries are listed sorted by their Arabic name and also indexed by code for the
			// dialog. The parent's current country is preselected when there is one.
			final List<Country> countriesList =new ArrayList<Country>();
			 
			final Hashtable<Integer, Country> tableCountries=new Hashtable<Integer, Country>();
			for(Country country:Global.countries){

				countriesList.add(country);
				tableCountries.put(country.getCode(), country);
			}
			final Activity activity=this;
			Collections.sort(countriesList, new  Comparator<Country>() {

				@Override
				public int compare(Country lhs, Country rhs) {
					return  lhs.getNameAR().compareTo(rhs.getNameAR());
				}

			});
			final ListCustomDialog countryPopup=new ListCustomDialog(this, countriesList);
			countryPopup.setItemsTable(tableCountries);
			if(Global.parent!=null && Global.parent.getCountry()!=null){

				countryPopup.setSelectedCountry(Global.parent.getCountry().getNameAR());
			}
			countryPopup.setTitle(getResources().getString(R.string.ChooseLang));
			countryPopup.setPositiveButton(getResources().getString(R.string.agree),new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					countryPopup.dismiss();
					// A confirmation is asked only when children and child vaccinations both
					// exist; otherwise the change is applied at once.
					if(Global.children!=null && Global.children.size()>0 && Global.childrenVaccinations!=null && Global.childrenVaccinations.size()>0){
						new AlertDialog.Builder( activity )
					    .setMessage(R.string.makesure_ChangeCountry)
					    .setPositiveButton( R.string.agree, new DialogInterface.OnClickListener() {
					        public void onClick( DialogInterface dialog, int which ) {
					        	Country selectedCountry=countryPopup.getSelectedCountry();
								// The parent record is deleted and reinserted with the new country
								// rather than updated in place; with none loaded, a new one is saved.
								if (Global.parent != null) {
									ParentDao parentDao = new ParentDao();
									parentDao.delete(Global.parent);
								} else {
									Global.parent = new Parent();
								}
								Global.parent.setCountry(selectedCountry);
								ParentDao parentDao = new ParentDao();
								parentDao.insert(Global.parent);
								
								// Applying a country cancels all shown system notifications,
								// empties the pending list, deletes the stored notification and
								// child-vaccine records, reloads the children, clears
								// childrenVaccinations and restarts.
								ChildVaccineDao childVaccineDao=new ChildVaccineDao();
								NotificationManager notificationManager = ((NotificationManager)getSystemService(Activity.NOTIFICATION_SERVICE));
								notificationManager.cancelAll();
								notificationArray = new ArrayList<VaccinationNotification>(); 
								NotificationDao dao=new NotificationDao();
								dao.delete();
								childVaccineDao.delete();
								DataAccessManager.loadChildrenData(MainActivity.this);
								Global.childrenVaccinations = null;
								restartActivity();
					        }
					    }).setNegativeButton( R.string.exit, null )
					    .show();
					}else{
						// Same steps as the confirmed path, except that the pending list is
						// cleared in place rather than replaced.
						Country selectedCountry=countryPopup.getSelectedCountry();
						if (Global.parent != null) {
							ParentDao parentDao = new ParentDao();
							parentDao.delete(Global.parent);
						} else {
							Global.parent = new Parent();
						}
						Global.parent.setCountry(selectedCountry);
						ParentDao parentDao = new ParentDao();
						parentDao.insert(Global.parent);
						
						ChildVaccineDao childVaccineDao=new ChildVaccineDao();
						NotificationManager notificationManager = ((NotificationManager)getSystemService(Activity.NOTIFICATION_SERVICE));
						notificationManager.cancelAll();
						notificationArray.clear();
						NotificationDao dao=new NotificationDao();
						dao.delete();
						childVaccineDao.delete();
						DataAccessManager.loadChildrenData(MainActivity.this);
						Global.childrenVaccinations = null;
						restartActivity();
					}
				}
			});
			countryPopup.setNegativeButton(getResources().getString(R.string.back), new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					countryPopup.dismiss();

				}
			});
			countryPopup.show(getSupportFragmentManager(), "");
		
			break;
		
	 
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Maps the pending count to an icon: 0 gives the plain icon, 1 to 3 give bell_01 to bell_03,
	 * and 4 or more, for example 6, give bell_04. A null list gives the plain icon.
	 */
	private int getNotificationDrawable() {
		int resource = R.drawable.notification;

		if (notificationArray != null) {
			switch (notificationArray.size()) {
			case 0:
				resource = R.drawable.notification;
				break;
			case 1:
				resource = R.drawable.bell_01;
				break;
			case 2:
				resource = R.drawable.bell_02;
				break;
			case 3:
				resource = R.drawable.bell_03;
				break;
			default:
				resource = R.drawable.bell_04;
				break;
			}
		}
		return resource;
	}

	/**
	 * Starts a fresh MainActivity and finishes this one, so onCreate reruns the loaders, the alarm
	 * and the service.
	 */
	private void restartActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	private void goToHelpActivity() {
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
	 * one of the sections/tabs/pages.
	 */

	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Child pages are cached by child id; the three fixed pages are cached by position 0 to 2
		 * in the second array.
		 */
		SparseArray<ChildFragment> sparseArray = new SparseArray<ChildFragment>();
		SparseArray<ChildFragment> sparseVaccineArr = new SparseArray<ChildFragment>();

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// Treating every page as removed makes notifyDataSetChanged recreate all pages, so the
			// page set follows changes in Global.children.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			ChildFragment currentFragment;
			// Uses the same condition as getCount, so the page count and the kind of fragment
			// returned stay consistent.
			if (Global.children.size() > 0 && !SubChildActivity.isOptional) {
				Child child = getChild(position);
				currentFragment = sparseArray.get(child.getId());
				if (currentFragment == null) {
					currentFragment = new ChildFragment(child, MainActivity.this);
					sparseArray.put(child.getId(), currentFragment);
				}
			} else {
				currentFragment = sparseVaccineArr.get(position);
				if (currentFragment == null) {
					currentFragment = new ChildFragment(position, MainActivity.this);
					sparseVaccineArr.put(position, currentFragment);
				}

			}
			return currentFragment;
		}

		public Child getChild(int position) {
			// The position is an index into the SparseArray, which is ordered by ascending key.
			// With keys 2, 5 and 9, position 1 returns the child with key 5.
			return Global.children.valueAt(position);
		}

		/**
		 * Returns a new fragment on each call for positions 0 to 2, and null for any other
		 * position.
		 */
		public ChildFragment getFragment(int position) {
			ChildFragment fragment = null;
			if (position == 0)
				fragment = new ChildFragment(position, MainActivity.this);
			else if (position == 1)
				fragment = new ChildFragment(position, MainActivity.this);
			else if (position == 2)
				fragment = new ChildFragment(position, MainActivity.this);
			return fragment;
		}

		@Override
		public int getCount() {
			return (Global.children.size() > 0 && !SubChildActivity.isOptional) ? Global.children
					.size() : 3;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String sectionTitle = "";
			// There is childs add them to ViewPager
			if (Global.children.size() > 0 && !SubChildActivity.isOptional) {
				Child child = getChild(position);
				sectionTitle = child.getName();
			} else {
				if (position == 0)
					sectionTitle = MainActivity.this.getString(R.string.all);
				else if (position == 1)
					sectionTitle = MainActivity.this.getString(R.string.mandatory);
				else if (position == 2)
					sectionTitle = MainActivity.this.getString(R.string.optinal);

			}

			return sectionTitle;
		}


	}

	@Override
	public void onPageSelected(int position) {
		// Uses the same rule as initUI: the selected child's name when child pages are shown,
		// otherwise the generic title.
		if (Global.children.size() > 0 && !SubChildActivity.isOptional) {
			Child child = mSectionsPagerAdapter.getChild(position);
			setTitle(child.getName());
		} else
			setTitle(getResources().getString(R.string.all_title));

	}
}
