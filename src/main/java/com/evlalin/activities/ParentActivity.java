package com.evlalin.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlalin.Global;
import com.evlalin.R;
import com.evlalin.adapter.VaccinationNotificationAdapter;
import com.evlalin.customview.DetailOnPageChangeListener;
import com.evlalin.customview.ListCustomDialog;
import com.evlalin.data.DataAccessManager;
import com.evlalin.database.dao.ChildVaccineDao;
import com.evlalin.database.dao.NotificationDao;
import com.evlalin.database.dao.ParentDao;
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
 * Hosts the all/mandatory/optional tabs in a pager and shows MainActivity's notification
 * popup; it owns the country change and the results coming back from child screens.
 */
public class ParentActivity extends RootActivity implements
		DetailOnPageChangeListener.PageChangeListener {

	/**
	 * Shared state about the pending notifications and the last selected child
	 */
	static boolean alertShown = false;
	/**
	 * Static, so the last child id outlives this activity instance. The pending notifications
	 * are MainActivity's list, and the bell icon is chosen from its size.
	 */
	static int lastChildId = -1;

	/**
	 * This array is a collection of fragments which are used to display for the
	 * mandatory, optional and all vaccine statuses along with the children
	 */
	SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * This view pager is responsible for swiping the fragments
	 */
	ViewPager mViewPager;

	/**
	 * custom class to detect page movement
	 */
	public DetailOnPageChangeListener pageChangeListener;

	/**
	 * This menu item is for displaying the notification icon which is a part of
	 * action bar
	 */
	MenuItem menuItem = null;

	/**
	 * This list item is responsible for displaying the notification pop up
	 * which are called on the action bar icon
	 */
	private PopupWindow popupWindow = null;

	/**
	 * Flag telling whether the home button should finish this activity and
	 * return to the previous one
	 */
	private boolean back;

	/**
	 * This method will override the hardware back button function and
	 * initialize case if we only want to use optional child so it can't return
	 * to multiple child state
	 */
	@Override
	public void onBackPressed() {

		// Leaves optional-only mode before going back, so the previous screen is not left in that
		// mode.
		if (SubChildActivity.isOptional)
			SubChildActivity.isOptional = !SubChildActivity.isOptional;

		super.onBackPressed();
	}

	/**
	 * This method is called when the activity is first created. This is where
	 * you should do all of your normal static set up to create views, bind
	 * data, etc. This method is passed a Bundle object containing the
	 * activity's previous state, if that state was captured. This method is
	 * only initialization for our activity in addition to the views and data
	 * binding
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The data loads below run after the adapter is built. onResume follows onCreate and calls
		// refreshView, so the pager re-reads its page count once the data is in place.
		super.onCreate(savedInstanceState);
		initUI();

		DataAccessManager.loadParentData(this);
		DataAccessManager.loadChildrenData(this);
		DataAccessManager.loadBasicData(this);
		DataAccessManager.loadNotificationsData(this);

	}

	/**
	 * This method is responsible for creating the UI views
	 */
	private void initUI() {
		// Must run before setContentView so the layout inflates with the Arabic configuration.
		switchLanguage();
		setContentView(R.layout.activity_main);

		// When true, home returns a result to the caller and finishes. Defaults to false when the
		// extra is absent.
		back = getIntent().getBooleanExtra("back", false);

		pageChangeListener = new DetailOnPageChangeListener(this);
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		Typeface font = Typeface.createFromAsset(getAssets(),
				"DroidKufi-Bold.ttf");

		PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip);
		pagerTabStrip.setDrawFullUnderline(true);
		pagerTabStrip.setTabIndicatorColor(getResources().getColor(
				R.color.pruple));

		// Only tab views that already exist as children of the strip get the font.
		for (int i = 0; i < pagerTabStrip.getChildCount(); ++i) {
			View nextChild = pagerTabStrip.getChildAt(i);
			if (nextChild instanceof TextView) {
				TextView textViewToConvert = (TextView) nextChild;
				textViewToConvert.setTypeface(font);
			}
		}

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setOnPageChangeListener(pageChangeListener);

		// Looks up the framework's action bar title view by name. A zero id or a missing view
		// skips the styling.
		final int actionBarTitleId = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		if (actionBarTitleId > 0) {
			TextView title = (TextView) findViewById(actionBarTitleId);
			if (title != null) {
				title.setTextColor(getResources().getColor(
						R.color.actionbar_text));
				title.setTextSize(14);
				title.setTypeface(font);

			}
		}

		setTitle(getResources().getString(R.string.all_title));

	}

	@Override
	protected void onResume() {
		// Without a parent the splash screen is started, but refreshView still runs below.
		if (Global.parent == null) {
			Intent intent = new Intent(this, SplashActivity.class);
			startActivity(intent);
		}
		refreshView();

		super.onResume();
	}

	public void refreshView() {
		mSectionsPagerAdapter.notifyDataSetChanged();
	}

	/**
	 * Change language
	 */
	public void switchLanguage() {
		Locale locale = new Locale("ar");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config,
				getResources().getDisplayMetrics());
	}

	/**
	 * Maps the pending count to a bell icon. 0 shows the plain icon, 1 to 3 show bell_01 to
	 * bell_03, and 4 or more share bell_04, so 7 notifications show bell_04.
	 */
	private int getNotificationDrawable() {
		int resource = R.drawable.notification;
		if (MainActivity.notificationArray != null) {
			switch (MainActivity.notificationArray.size()) {
			case 0: {
				resource = R.drawable.notification;
				break;
			}
			case 1: {
				resource = R.drawable.bell_01;
				break;
			}
			case 2: {
				resource = R.drawable.bell_02;
				break;
			}
			case 3: {
				resource = R.drawable.bell_03;
				break;
			}
			default: {
				resource = R.drawable.bell_04;
				break;
			}
			}
		}
		return resource;
	}

	/**
	 * This method is responsible for displaying the notification icon inside
	 * the action bar
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		menuItem = menu.findItem(R.id.action_profile);
		// The icon reflects the count at the time the menu is built.
		menuItem.setIcon(getNotificationDrawable());
		menu.removeItem(R.id.action_modify);
		menu.removeItem(R.id.action_optional);
		menu.removeItem(R.id.action_measure);
		menu.removeItem(R.id.action_all);
		menu.removeItem(R.id.action_optional);

		menu.removeItem(R.id.action_exit);
		return true;
	}

	/**
	 * resultCode is read as a child id. Only notifications whose child is still found in
	 * Global.children are kept. If Global.children is null, the list ends up empty.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<VaccinationNotification> userNotificationArray = new ArrayList<VaccinationNotification>();
		lastChildId = resultCode;
		for (VaccinationNotification vaccinationNotification : MainActivity.notificationArray) {
			int id = vaccinationNotification.getChild().getId();
			if (Global.children != null) {
				if (Global.children.get(id) != null)
					userNotificationArray.add(vaccinationNotification);
			}

		}
		MainActivity.lastChildId = lastChildId;
		MainActivity.notificationArray.clear();
		MainActivity.notificationArray.addAll(userNotificationArray);
		// A positive id reopens MainActivity. Otherwise this activity's result is set to the
		// request code.
		if (lastChildId > 0) {
			goToMainActivity();
			super.onActivityResult(requestCode, lastChildId, data);
		} else {
			setResult(requestCode);
		}

	}

	/**
	 * This method will relocate the user to the parent activity by using finish
	 * in the current child activity and we call it when we have the option that
	 * end user sees both mandatory and optional vaccine or he can watch only
	 * the optional accordingly we restart the activity every time are changing
	 */
	private void restartActivity() {
		if (SubChildActivity.isOptional)
			SubChildActivity.isOptional = !SubChildActivity.isOptional;
		onBackPressed();
		Intent intent = new Intent(this, ParentActivity.class);
		intent.putExtra("back", back);
		startActivity(intent);
	}

	private void goToMainActivity() {
		if (SubChildActivity.isOptional)
			SubChildActivity.isOptional = !SubChildActivity.isOptional;
		// Result code 100 tells the caller that MainActivity was reopened.
		setResult(100);
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("back", back);
		startActivity(intent);
	}

	/**
	 * This method is responsible for list every menu item and link it to its
	 * functionality, we have some menu item that have icon in the action bar
	 * and other menu options in the over flow menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		// Handle item selection
		switch (item.getItemId()) {

		case android.R.id.home:
			// Global.children must be non-null here. Leaving optional-only mode with children
			// present returns to the screen before, where the per-child pages return.
			if (SubChildActivity.isOptional && Global.children.size() > 0) {

				SubChildActivity.isOptional = SubChildActivity.isOptional ? false
						: true;
				finish();
				break;
			}

			if (back) {
				// RESULT_OK means no child was selected. Otherwise the
				// caller receives the child id as the result code.
				if (lastChildId < 0) {
					setResult(RESULT_OK);
					finish();
					back = false;
				} else {

					setResult(lastChildId);
					finish();
					back = false;
				}

			}

			break;

		case R.id.action_settings:

			Intent prefs = new Intent(this, SettingActivity.class);
			startActivity(prefs);
			break;

		case R.id.action_profile:
			// The popup is built only while popupWindow is null, which dismissing it sets back. It
			// opens only when notifications are pending.
			if (MainActivity.notificationArray.size() > 0 && popupWindow == null) {

				VaccinationNotificationAdapter adapter = new VaccinationNotificationAdapter(
						this, MainActivity.notificationArray);

				ListView listView = new ListView(this);
				listView.setOnItemClickListener(adapter);
				listView.setAdapter(adapter);

				popupWindow = new PopupWindow(this);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						popupWindow = null;
					}
				});
				popupWindow.setOutsideTouchable(true);
				popupWindow.setTouchable(true);
				popupWindow.setWindowLayoutMode(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				popupWindow.setContentView(listView);
				popupWindow.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.popup_bg));

				// The negative x offset shifts the popup left by half its width.
				popupWindow.showAsDropDown(findViewById(R.id.action_profile),
						-1 * popupWindow.getWidth() / 2, 0);

				// The list is replaced rather than cleared. The adapter keeps the shown items
				// while the icon resets to the empty bell.
				MainActivity.notificationArray = new ArrayList<VaccinationNotification>();
				item.setIcon(getNotificationDrawable());

			}
			break;

		case R.id.action_add:
			i = new Intent(this, ChildActivity.class);
			// Request code 200. The child screen's result arrives in onActivityResult.
			startActivityForResult(i, 200);
			break;
		case R.id.action_aboutApp:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;

		case R.id.action_changeLang:

			final List<Country> countriesList = new ArrayList<Country>();
			// Keyed by country code. For a duplicate code the later country wins in the table, but
			// both stay in the sorted list.
			final Hashtable<Integer, Country> tableCountries = new Hashtable<Integer, Country>();
			for (Country country : Global.countries) {
				countriesList.add(country);
				tableCountries.put(country.getCode(), country);
			}

			// Orders the countries by Arabic name, which must not be null.
			Collections.sort(countriesList, new Comparator<Country>() {
				@Override
				public int compare(Country left, Country right) {
					return left.getNameAR().compareTo(right.getNameAR());
				}
			});

			final ListCustomDialog countryPopup = new ListCustomDialog(this,
					countriesList);
			countryPopup.setItemsTable(tableCountries);
			if (Global.parent != null && Global.parent.getCountry() != null)
				countryPopup.setSelectedCountry(Global.parent.getCountry()
						.getNameAR());
			countryPopup.setTitle(getResources().getString(R.string.ChooseLang));
			final ParentActivity activity = this;
			countryPopup.setPositiveButton(
					getResources().getString(R.string.agree),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							countryPopup.dismiss();

							// Confirmation is asked only when there are children and vaccination
							// data that the change would wipe.
							if (Global.children != null
									&& Global.children.size() > 0
									&& Global.childrenVaccinations != null
									&& Global.childrenVaccinations.size() > 0) {
								new AlertDialog.Builder(activity)
										.setMessage(R.string.makesure_ChangeCountry)
										.setPositiveButton(
												R.string.agree,
												new DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {
														Country selected = countryPopup
																.getSelectedCountry();
														// The parent row is deleted and inserted again with
														// the new country instead of being updated; with
														// none loaded, a new one is saved.
														if (Global.parent != null) {

															ParentDao parentDao = new ParentDao();
															parentDao
																	.delete(Global.parent);

														} else {
															Global.parent = new Parent();
														}
														Global.parent
																.setCountry(selected);
														ParentDao parentDao = new ParentDao();
														parentDao
																.insert(Global.parent);
														// startActivity does not block, so the cleanup below
														// still runs in this click. It cancels all system
														// notifications, empties the bell's list, deletes
														// stored notifications and
														// child vaccines, reloads children and drops the
														// cached vaccinations.
														restartActivity();

														ChildVaccineDao childVaccineDao = new ChildVaccineDao();
														NotificationManager notificationManager = (NotificationManager) ParentActivity.this
																.getSystemService(Context.NOTIFICATION_SERVICE);
														notificationManager
																.cancelAll();
														MainActivity.notificationArray.clear();
														NotificationDao notificationDao = new NotificationDao();
														notificationDao
																.delete();
														childVaccineDao.delete();
														DataAccessManager
																.loadChildrenData(ParentActivity.this);
														Global.childrenVaccinations = null;

													}
												}).setNegativeButton(R.string.exit, null)
										.show();
							} else {

								Country selected = countryPopup
										.getSelectedCountry();
								if (Global.parent != null) {

									ParentDao parentDao = new ParentDao();
									parentDao.delete(Global.parent);

								} else {
									Global.parent = new Parent();
								}
								Global.parent.setCountry(selected);
								ParentDao parentDao = new ParentDao();
								parentDao.insert(Global.parent);
								restartActivity();

								ChildVaccineDao childVaccineDao = new ChildVaccineDao();
								NotificationManager notificationManager = (NotificationManager) ParentActivity.this
										.getSystemService(Context.NOTIFICATION_SERVICE);
								notificationManager.cancelAll();
								MainActivity.notificationArray.clear();
								NotificationDao notificationDao = new NotificationDao();
								notificationDao.delete();
								childVaccineDao.delete();
								DataAccessManager
										.loadChildrenData(ParentActivity.this);
								Global.childrenVaccinations = null;

							}

						}
					});

			countryPopup.setNegativeButton(
					getResources().getString(R.string.back),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							countryPopup.dismiss();
						}
					});

			countryPopup.show(getSupportFragmentManager(), "");

			break;

		default:
			break;
		}

		// Every item also reaches RootActivity's handler, which acts on home as well.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * This method helps us to detect the page change and resets the title to
	 * the general one when no children are shown or only the optional state is
	 * displayed
	 */
	@Override
	public void onPageSelected(int position) {
		// Global.children must be non-null. On the shared tabs the title goes back to the general
		// one.
		if (Global.children.size() <= 0 || SubChildActivity.isOptional) {

			setTitle(getResources().getString(R.string.all_title));

		}

	}

	/**
	 * The {@link android.support.v4.view.PagerAdapter} that will provide
	 * fragments for each of the sections. We use a {@link FragmentPagerAdapter}
	 * derivative, which will keep every loaded fragment in memory. If this
	 * becomes too memory intensive, it may be best to switch to
	 * a {@link android.support.v4.app.FragmentStatePagerAdapter}.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Caches one fragment per position so getItem returns the same instance for that position.
		 */
		SparseArray<ChildFragment> sparseVaccineArr = new SparseArray<ChildFragment>();

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a change in
			// mode or child count takes effect.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {

			ChildFragment fragment = sparseVaccineArr.get(position);
			if (fragment == null) {
				fragment = new ChildFragment(position, ParentActivity.this);
				sparseVaccineArr.put(position, fragment);
			}

			return fragment;
		}

		/**
		 * Always builds a new fragment for positions 0 to 2 and returns null for any other
		 * position.
		 */
		public ChildFragment getFragment(int position) {
			ChildFragment fragment = null;
			if (position == 0)
				fragment = new ChildFragment(position, ParentActivity.this);
			else if (position == 1)
				fragment = new ChildFragment(position, ParentActivity.this);
			else if (position == 2)
				fragment = new ChildFragment(position, ParentActivity.this);

			return fragment;
		}

		@Override
		public int getCount() {
			// Always the all, mandatory and optional tabs, whatever the children and the mode.
			return 3;

		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Only positions 0 to 2 get titles, so pages beyond them show an empty title.
			String title = "";
			if (position == 0)
				title = getString(R.string.all);
			else if (position == 1)
				title = getString(R.string.mandatory);
			else if (position == 2)
				title = getString(R.string.optinal);

			return title;
		}
	}
}
