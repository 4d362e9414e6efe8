/*
 * Shows one city's prayer times for today and lets the user switch daily alarms on and off for
 * five of them. onCreate finds the city row in Global.ArrCityList, either from
 * Global.CURRENT_SELECTED_CITY or, when that is -1, from a name in the launching intent. From that
 * row it reads the background, coordinates and time zone, has PrayTime compute the times, and
 * fills the views. onToggleClicked parses the displayed time strings into a 24-hour clock and
 * hands them to scheduleAlarm, and cancelAlarm rebuilds the same intent and request code to find
 * an alarm. SharedPreferences under Global.REGISTRY_NAME keep each prayer's on flag and the city
 * those alarms were set for.
 */
package org.teldeno.MalaysiaPrayerTime;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PrayTimingsActivity extends Activity {

	/**
	 * Row index into Global.ArrCityList. Column 0 is the name, column 1 the title used when the
	 * default language is "ar", columns 2 to 4 latitude, longitude and time zone, and column 5 the
	 * background number.
	 */
	int iSelectedCity;
	/**
	 * Column 0 name of the selected row, used as the key compared with the saved CITYNAME and
	 * carried in alarm intents.
	 */
	String strSelectedCity;

	private AlarmManager alarmManager;

	/**
	 * Display strings such as "5:48 AM". getImsakTime and onToggleClicked expect the hour, then
	 * ':', then the minutes, then a space and the AM/PM suffix, so this shape must be kept.
	 */
	private String strTimeImsak;
	private String strTimeFajr;
	private String strTimeDhuhr;
	private String strTimeAsr;
	private String strTimeMaghrib;
	private String strTimeIsha;
	private String strTimeSunrise;

	private AdView adView;

	@Override
	protected void onStart() {
		super.onStart();
		// Republished in Global.globalContextForAD each time this screen becomes visible, not only
		// when it is created.
		Global.globalContextForAD = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pray_timings);
		// Show the Up button in the action bar.
		setupActionBar();

		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		// Banner Ad
		adView = (AdView) this.findViewById(R.id.adView);

		// Devices on this list are served test ads instead of live ones.
		AdRequest ar = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
		      .addTestDevice("2171098C3EEC8DCBC2E9CF6CA6354C39").addTestDevice("F4ED04FEFACADCE1D3A3AFE2D0920CA4")
		      .build();

		adView.loadAd(ar);

		// The AM/PM labels are copied from the current locale's resources into Global before
		// PrayTime computes any time.
		Global.data_am = getResources().getString(R.string.text_am);
		Global.data_pm = getResources().getString(R.string.text_pm);

		Button btnChangeAzan = (Button) findViewById(R.id.btn_ChangeAzan);

		btnChangeAzan.setText(getResources().getString(R.string.text_change_azan));
		btnChangeAzan.setTextSize(15);
		btnChangeAzan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(PrayTimingsActivity.this, AzanListActivity.class);
				// If the azan list cannot be started, the exception is swallowed and the button
				// does nothing.
				try
				{
					startActivity(intent);
				}
				catch (Exception e)
				{

				}
			}
		});

		Intent myIntent = getIntent();

		// Opened from the notification system: look the city up by its name
		if (Global.CURRENT_SELECTED_CITY == -1)
		{
			// Whitespace is stripped on both sides, so "Kuala Lumpur" matches "KualaLumpur". A
			// name matching no row leaves CURRENT_SELECTED_CITY at -1 and closes the screen.
			String strCity = myIntent.getStringExtra("CITY_SELECTED_1");
			strCity = strCity.replaceAll("\\s+", "");
			for (int i = 0; i < Global.ArrCityList.length; i++)
			{
				// Compares against column 1 under an "ar" default language and column 0 otherwise,
				// so the name in the intent must be in the language of the current locale.
				if (strCity.equals(Locale.getDefault().getLanguage().equals("ar") ? Global.ArrCityList[i][1].replaceAll("\\s+", "") : Global.ArrCityList[i][0].replaceAll("\\s+", "")))
				{
					iSelectedCity = i;
					Global.CURRENT_SELECTED_CITY = i;
					break;
				}
			}
			if (Global.CURRENT_SELECTED_CITY == -1)
			{
				finish();
				return;
			}
		}
		else
		{
			iSelectedCity = Global.CURRENT_SELECTED_CITY;
		}

		// Always column 0, even in Arabic, because this name, not the title, is compared with
		// CITYNAME and put into alarm intents. Both branches above leave CURRENT_SELECTED_CITY
		// equal to iSelectedCity.
		strSelectedCity = Global.ArrCityList[Global.CURRENT_SELECTED_CITY][0];

		if (Locale.getDefault().getLanguage().equals("ar"))
		{
			setTitle(Global.ArrCityList[iSelectedCity][1]);

		}
		else
		{
			setTitle(Global.ArrCityList[iSelectedCity][0]);
		}

		// Column 5 must parse as an integer, or onCreate throws. For example, 12 % 9 = 3 selects
		// x4, while -4 % 9 stays -4 in Java and then falls back to x1.
		int iSelectedBackground = Integer.parseInt(Global.ArrCityList[iSelectedCity][5]);

		iSelectedBackground = iSelectedBackground % 9; // Since have 9 background images.
		// Values outside the list fall back to the first image
		if (iSelectedBackground < 0)
		{
			iSelectedBackground = 0;
		}

		int[] backgroundImageList = new int[] { R.raw.x1, R.raw.x2, R.raw.x3, R.raw.x4, R.raw.x5, R.raw.x6, R.raw.x7, R.raw.x8, R.raw.x9 };
		((LinearLayout) findViewById(R.id.LinearLayout1)).setBackgroundResource(backgroundImageList[iSelectedBackground]);

		// All three columns must parse as doubles, or onCreate throws NumberFormatException.
		double d_latitude = Double.parseDouble(Global.ArrCityList[iSelectedCity][2]);
		double d_longitude = Double.parseDouble(Global.ArrCityList[iSelectedCity][3]);
		double d_timezone = Double.parseDouble(Global.ArrCityList[iSelectedCity][4]);

		// Setting the prayer calc settings
		Global.prayers_data = new PrayTime();
		// Global.prayers_data is replaced by a new instance with these settings on every onCreate,
		// so other code reading it sees the last city opened.
		Global.prayers_data.setTimeFormat(1);
		Global.prayers_data.setCalcMethod(3);
		Global.prayers_data.setAsrJuristic(0);
		Global.prayers_data.setAdjustHighLats(3);
		// With all offsets zero, tune shifts no prayer.
		int[] offsets = { 0, 0, 0, 0, 0, 0, 0 }; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
		Global.prayers_data.tune(offsets);

		Date now = new Date();
		// The times are for the device's current date and are computed only here, in onCreate.
		Global.prayer_calendar = Calendar.getInstance();
		Global.prayer_calendar.setTime(now);

		ArrayList<String> prayerTimes = Global.prayers_data.getPrayerTimes(Global.prayer_calendar, d_latitude, d_longitude, d_timezone);

		// List positions follow the offsets order: 0 Fajr, 1 Sunrise, 2 Dhuhr, 3 Asr, 5 Maghrib, 6
		// Isha. Position 4 (sunset) is not read. Upper-casing lets the suffix compare equal to
		// "PM" in onToggleClicked.
		strTimeFajr = prayerTimes.get(0).toUpperCase(); // Fajr
		// Derived from the upper-cased Fajr string, so it must come after the line above.
		strTimeImsak = getImsakTime(strTimeFajr); // Imsak
		strTimeSunrise = prayerTimes.get(1).toUpperCase(); // Sunrise
		strTimeDhuhr = prayerTimes.get(2).toUpperCase(); // Dhuhr
		strTimeAsr = prayerTimes.get(3).toUpperCase(); // Asr
		strTimeMaghrib = prayerTimes.get(5).toUpperCase();
		strTimeIsha = prayerTimes.get(6).toUpperCase();

		Date mytime = new Date();

		// Day and month names come from the default locale.
		String strDate = new SimpleDateFormat("EEE, d MMM yyyy").format(mytime);

		((TextView) findViewById(R.id.TextView_Date)).setText(strDate + "\n" + Global.strHijriDate);

		TextView TS;

		TS = (TextView) findViewById(R.id.TextView_Fajr);
		TS.setText(strTimeFajr);
		// Prayer rows are right-aligned, while the Imsak line, which carries its own label, is
		// left-aligned.
		TS.setGravity(Gravity.RIGHT);

		TS = (TextView) findViewById(R.id.TextView_Imsak);
		TS.setText(getResources().getString(R.string.text_imsak) + "   " + strTimeImsak);
		TS.setGravity(Gravity.LEFT);

		TS = (TextView) findViewById(R.id.TextView_Sunrise);
		TS.setText(getResources().getString(R.string.text_sunrise) + "   " + strTimeSunrise);
		TS.setGravity(Gravity.RIGHT);

		TS = (TextView) findViewById(R.id.TextView_Dhuhr);
		TS.setText(strTimeDhuhr);
		TS.setGravity(Gravity.RIGHT);

		TS = (TextView) findViewById(R.id.TextView_Asr);
		TS.setText(strTimeAsr);
		TS.setGravity(Gravity.RIGHT);

		TS = (TextView) findViewById(R.id.TextView_Maghrib);
		TS.setText(strTimeMaghrib);
		TS.setGravity(Gravity.RIGHT);

		TS = (TextView) findViewById(R.id.TextView_Isha);
		TS.setText(strTimeIsha);
		TS.setGravity(Gravity.RIGHT);

		// Check whether the current city selected is same with the previous

		SharedPreferences prefs = getSharedPreferences(Global.REGISTRY_NAME, PrayTimingsActivity.MODE_PRIVATE);

		String prevCityInRegistry = prefs.getString("CITYNAME", "").trim();

		// Saved flags only describe this screen's toggles when they were set for this same city.
		// With any other or no saved city, all five toggles are shown off instead.
		if (prevCityInRegistry.equals(strSelectedCity) == true)
		{

			setToggleButtons();

		}
		else
		{
			ToggleButton tb;
			tb = (ToggleButton) findViewById(R.id.ToggleButton_Fajr);
			tb.setChecked(false);

			tb = (ToggleButton) findViewById(R.id.ToggleButton_Dhuhr);
			tb.setChecked(false);

			tb = (ToggleButton) findViewById(R.id.ToggleButton_Asr);
			tb.setChecked(false);

			tb = (ToggleButton) findViewById(R.id.ToggleButton_Maghrib);
			tb.setChecked(false);

			tb = (ToggleButton) findViewById(R.id.ToggleButton_Isha);
			tb.setChecked(false);

		}

	}

	// Imsak = 10 minute before fajr
	private String getImsakTime(String fajrTime)
	{
		String strReturnedImsakTime = "";

		// "5:48 AM" splits into "5:48" and then into "5" and "48". The suffix is dropped, so the
		// hour is used as HOUR_OF_DAY exactly as written.
		String[] fajrSubString = fajrTime.split(" ");

		String[] fajrSubString2 = fajrSubString[0].split(":");

		// Built on today's date, but only hour and minute reach the output. Going back across
		// midnight, for example from 0:05, gives 23:55 of the previous day, formatted as "23:55
		// PM".
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, Integer.parseInt(fajrSubString2[0]));
		today.set(Calendar.MINUTE, Integer.parseInt(fajrSubString2[1]));
		today.set(Calendar.SECOND, 0);

		today.add(Calendar.MINUTE, -10);

		// HH gives a zero-padded 24-hour hour, so 5:48 becomes "05:38 AM". The "aa" marker follows
		// the default locale, and any dots in it are stripped below.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm aa");

		strReturnedImsakTime = sdf.format(today.getTime()).toUpperCase().replace(".", "");

		return strReturnedImsakTime.toUpperCase();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Only called from onCreate when the saved city matches, so the stored flags refer to alarms
	 * already scheduled for this city.
	 */
	private void setToggleButtons()
	{
		// load the Default Settings
		SharedPreferences prefs = getSharedPreferences(Global.REGISTRY_NAME, PrayTimingsActivity.MODE_PRIVATE);

		boolean AlarmSetFajr = prefs.getBoolean("FAJR", false);
		boolean AlarmSetSunrise = prefs.getBoolean("SUNRISE", false);
		boolean AlarmSetImsak = prefs.getBoolean("IMSAK", false);
		boolean AlarmSetDhuhr = prefs.getBoolean("DHUHR", false);
		boolean AlarmSetAsr = prefs.getBoolean("ASR", false);
		boolean AlarmSetMaghrib = prefs.getBoolean("MAGHRIB", false);
		boolean AlarmSetIsha = prefs.getBoolean("ISHA", false);

		ToggleButton tb;
		tb = (ToggleButton) findViewById(R.id.ToggleButton_Fajr);
		tb.setChecked(AlarmSetFajr);

		tb = (ToggleButton) findViewById(R.id.ToggleButton_Dhuhr);
		tb.setChecked(AlarmSetDhuhr);

		tb = (ToggleButton) findViewById(R.id.ToggleButton_Asr);
		tb.setChecked(AlarmSetAsr);

		tb = (ToggleButton) findViewById(R.id.ToggleButton_Maghrib);
		tb.setChecked(AlarmSetMaghrib);

		tb = (ToggleButton) findViewById(R.id.ToggleButton_Isha);
		tb.setChecked(AlarmSetIsha);

	}

	/**
	 * The view's id picks the prayer, and its new checked state decides between scheduling and
	 * cancelling. The title chosen here also fixes the alarm's request code in scheduleAlarm and
	 * cancelAlarm.
	 */
	public void onToggleClicked(View view)
	{
		// Is the toggle on?
		boolean on = ((ToggleButton) view).isChecked();
		String strAlarmTitle = "";
		String strKey = "";

		int hour = 0;
		int minute = 0;

		String strAmPm = "";

		if (on)
		{
			// Enable the alarm
			switch (view.getId())
			{
				// Text before ':' is the hour, text between ':' and the next space is the minutes,
				// and the rest is the suffix. For example, "1:15 PM" gives hour 1, minute 15 and
				// "PM". The other cases parse their own strings the same way.
				case R.id.ToggleButton_Fajr:
					strAlarmTitle = "Fajr";
					strKey = "FAJR";

					// Begin Fajr
					int iPos01 = strTimeFajr.indexOf(":");
					int iPos02 = strTimeFajr.indexOf(" ", iPos01);

					hour = Integer.parseInt(strTimeFajr.substring(0, iPos01));
					iPos02 = strTimeFajr.indexOf(" ", iPos01);
					minute = Integer.parseInt(strTimeFajr.substring(iPos01 + 1, iPos02));

					strAmPm = strTimeFajr.substring(iPos02 + 1, strTimeFajr.length());
					break;

				case R.id.ToggleButton_Dhuhr:
					strAlarmTitle = "Dhuhr";
					strKey = "DHUHR";

					// Begin Dhuhr
					int iPos01_Dhuhr = strTimeDhuhr.indexOf(":");
					int iPos02_Dhuhr = strTimeDhuhr.indexOf(" ", iPos01_Dhuhr);

					hour = Integer.parseInt(strTimeDhuhr.substring(0, iPos01_Dhuhr));
					iPos02_Dhuhr = strTimeDhuhr.indexOf(" ", iPos01_Dhuhr);
					minute = Integer.parseInt(strTimeDhuhr.substring(iPos01_Dhuhr + 1, iPos02_Dhuhr));

					strAmPm = strTimeDhuhr.substring(iPos02_Dhuhr + 1, strTimeDhuhr.length());
					break;

				case R.id.ToggleButton_Asr:
					strAlarmTitle = "Asr";
					strKey = "ASR";

					// /Begin Asr
					int iPos01_Asr = strTimeAsr.indexOf(":");
					int iPos02_Asr = strTimeAsr.indexOf(" ", iPos01_Asr);

					hour = Integer.parseInt(strTimeAsr.substring(0, iPos01_Asr));
					iPos02_Asr = strTimeAsr.indexOf(" ", iPos01_Asr);
					minute = Integer.parseInt(strTimeAsr.substring(iPos01_Asr + 1, iPos02_Asr));

					strAmPm = strTimeAsr.substring(iPos02_Asr + 1, strTimeAsr.length());
					break;

				case R.id.ToggleButton_Maghrib:
					strAlarmTitle = "Maghrib";
					strKey = "MAGHRIB";

					// Begin Maghrib
					int iPos01_Maghrib = strTimeMaghrib.indexOf(":");
					int iPos02_Maghrib = strTimeMaghrib.indexOf(" ", iPos01_Maghrib);

					hour = Integer.parseInt(strTimeMaghrib.substring(0, iPos01_Maghrib));
					iPos02_Maghrib = strTimeMaghrib.indexOf(" ", iPos01_Maghrib);
					minute = Integer.parseInt(strTimeMaghrib.substring(iPos01_Maghrib + 1, iPos02_Maghrib));

					strAmPm = strTimeMaghrib.substring(iPos02_Maghrib + 1, strTimeMaghrib.length());
					break;

				case R.id.ToggleButton_Isha:
					strAlarmTitle = "Isha";
					strKey = "ISHA";
					// /Begin Isha
					int iPos01_Isha = strTimeIsha.indexOf(":");
					int iPos02_Isha = strTimeIsha.indexOf(" ", iPos01_Isha);

					hour = Integer.parseInt(strTimeIsha.substring(0, iPos01_Isha));
					iPos02_Isha = strTimeIsha.indexOf(" ", iPos01_Isha);
					minute = Integer.parseInt(strTimeIsha.substring(iPos01_Isha + 1, iPos02_Isha));

					strAmPm = strTimeIsha.substring(iPos02_Isha + 1, strTimeIsha.length());
					break;
			}

			// Converts to a 24-hour clock: "1:15 PM" becomes 13, "12:30 PM" stays 12, and an AM
			// hour is kept as written.
			if (strAmPm.equals("PM"))
			{
				if (hour < 12)
				{
					hour = hour + 12;
				}
			}

			// Save to registry to retrived it back if the activity killed.
			SharedPreferences prefs = getSharedPreferences(Global.REGISTRY_NAME, PrayTimingsActivity.MODE_PRIVATE);
			String prevCityInRegistry = prefs.getString("CITYNAME", "");
			if (prevCityInRegistry != null)
			{
				// Switching city cancels every alarm stored under the old city name, and clears
				// their flags, before the new one is scheduled.
				if (prevCityInRegistry.equals(Global.ArrCityList[iSelectedCity][0]) == false)
				{
					cancelAllAlarms(prevCityInRegistry);
					prefs.edit().putBoolean("FAJR", false).putBoolean("DHUHR", false).putBoolean("ASR", false).putBoolean("MAGHRIB", false).putBoolean("ISHA", false).commit();
				}
			}

			// Filed under strSelectedCity, the same name saved as CITYNAME below, so a later
			// switch to another city can cancel this alarm by that name.
			scheduleAlarm(strSelectedCity, strAlarmTitle, hour, minute);

			SharedPreferences.Editor editor = prefs.edit();
			// Only this prayer's flag is set. The other flags keep their stored values unless the
			// city switch above has just cleared them.
			editor.putBoolean(strKey, true);

			// Save the city to tell the previous city apart for each alarm
			editor.putString("CITYNAME", strSelectedCity);

			// commit writes synchronously, so flag and city are stored before the handler returns.
			editor.commit();

		}
		else
		{
			// Disable the alarm
			switch (view.getId())
			{
				case R.id.ToggleButton_Fajr:
					strAlarmTitle = "Fajr";
					strKey = "FAJR";
					break;

				case R.id.ToggleButton_Dhuhr:
					strAlarmTitle = "Dhuhr";
					strKey = "DHUHR";
					break;

				case R.id.ToggleButton_Asr:
					strAlarmTitle = "Asr";
					strKey = "ASR";
					break;

				case R.id.ToggleButton_Maghrib:
					strAlarmTitle = "Maghrib";
					strKey = "MAGHRIB";
					break;

				case R.id.ToggleButton_Isha:
					strAlarmTitle = "Isha";
					strKey = "ISHA";
					break;
			}

			// Column 0 equals strSelectedCity, so the rebuilt intent carries the same city as the
			// one that was scheduled.
			cancelAlarm(Global.ArrCityList[iSelectedCity][0], strAlarmTitle);

			Toast.makeText(getApplicationContext(), strAlarmTitle + " " + getResources().getString(R.string.disable_alarm), Toast.LENGTH_LONG).show();

			SharedPreferences prefs = getSharedPreferences(Global.REGISTRY_NAME, PrayTimingsActivity.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(strKey, false);
			editor.commit();
		}
	}

	/**
	 * Covers all seven titles, including Imsak and Sunrise, which have no toggle on this screen.
	 */
	private void cancelAllAlarms(String cityName)
	{

		cancelAlarm(cityName, "Fajr");
		cancelAlarm(cityName, "Imsak");
		cancelAlarm(cityName, "Sunrise");
		cancelAlarm(cityName, "Dhuhr");
		cancelAlarm(cityName, "Asr");
		cancelAlarm(cityName, "Maghrib");
		cancelAlarm(cityName, "Isha");

	}

	/**
	 * PendingIntent matching ignores extras, because Intent.filterEquals compares only action,
	 * data, type, class and categories. The alarm found is therefore picked by target class and
	 * request code alone, whatever city is passed.
	 */
	private void cancelAlarm(String strTownName, String strPrayTime)
	{
		Intent myIntent = new Intent(PrayTimingsActivity.this, CityListActivity.class);
		myIntent.putExtra(CityListActivity.INTENT_NOTIFY, true);
		myIntent.putExtra(CityListActivity.INTENT_CITY, strTownName);
		myIntent.putExtra(CityListActivity.INTENT_PRAYER, strPrayTime);
		// The request code is the title's first character: Fajr 70, Dhuhr 68, Asr 65, Maghrib 77,
		// Isha 73, Sunrise 83. Imsak gets 987 because its 'I' would share 73 with Isha.
		int requestCode = Integer.MAX_VALUE;
		if (strPrayTime.equals("Imsak"))
		{
			requestCode = 987;
		}
		else
		{
			requestCode = strPrayTime.charAt(0);
		}

		// With flags 0, getActivity returns the matching PendingIntent or an equivalent new one,
		// and cancel removes any alarm registered with it.
		PendingIntent pendingIntent = PendingIntent.getActivity(PrayTimingsActivity.this, requestCode, myIntent, 0);
		alarmManager.cancel(pendingIntent);
	}

	/**
	 * Registers a daily repeating alarm that opens CityListActivity with the city and prayer as
	 * extras, then shows a confirmation toast.
	 */
	private void scheduleAlarm(String strTownName, String strPrayTime, int hour, int minute)
	{
		Intent myIntent = new Intent(PrayTimingsActivity.this, CityListActivity.class);
		// Expand the content of intent to identify the alarm that has been
		// launched from this activity. This is important because to cancel
		// the previous pending intent it should have the same attributes
		myIntent.putExtra(CityListActivity.INTENT_NOTIFY, true);
		myIntent.putExtra(CityListActivity.INTENT_CITY, strTownName);
		myIntent.putExtra(CityListActivity.INTENT_PRAYER, strPrayTime);

		// Must be computed exactly as in cancelAlarm, or enabling and disabling would address
		// different alarms.
		int requestCode = Integer.MAX_VALUE;
		if (strPrayTime.equals("Imsak"))
		{
			requestCode = 987;
		}
		else
		{
			requestCode = strPrayTime.charAt(0);
		}

		// A cancel may have left a PendingIntent with the same request code and other extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(PrayTimingsActivity.this, requestCode, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Today at hour:minute:00. Milliseconds are left over from the current time.
		Calendar firingCal = Calendar.getInstance();
		firingCal.set(Calendar.HOUR_OF_DAY, hour);
		firingCal.set(Calendar.MINUTE, minute);
		firingCal.set(Calendar.SECOND, 0);

		// A time already past today moves to tomorrow. For example, enabling a 5:48 Fajr alarm at
		// 9:00 first fires at 5:48 the next day.
		if (firingCal.getTimeInMillis() < System.currentTimeMillis())
		{
			// Set to Next Day
			firingCal.setTimeInMillis(firingCal.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
		}

		// Repeats every INTERVAL_DAY from that start and wakes the device. The firing time is not
		// recomputed on later days, even though prayer times shift.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firingCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
		Toast.makeText(getApplicationContext(), strPrayTime + " " + getResources().getString(R.string.enable_alarm), Toast.LENGTH_LONG).show();
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	private void setupActionBar()
	{
		// getActionBar exists only from Honeycomb on, so older versions get no Up button.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pray_timings, menu);

		return true;
	}

	/**
	 * Rewrites the title, button, time views and prayer labels from the stored strings. Here the
	 * Imsak view gets the bare time, without the label prefix that onCreate adds.
	 */
	private void decideDisplayLanguage()
	{

		if (Locale.getDefault().getLanguage().equals("ar"))
		{
			setTitle(Global.ArrCityList[iSelectedCity][1]);

		}
		else
		{
			setTitle(Global.ArrCityList[iSelectedCity][0]);
		}

		Button btnChangeAzan = (Button) findViewById(R.id.btn_ChangeAzan);

		btnChangeAzan.setText(getResources().getString(R.string.text_change_azan));
		btnChangeAzan.setTextSize(15);

		// List all the time prayer
		((TextView) findViewById(R.id.TextView_Fajr)).setText(strTimeFajr);
		((TextView) findViewById(R.id.TextView_Imsak)).setText(strTimeImsak);
		((TextView) findViewById(R.id.TextView_Sunrise)).setText(strTimeSunrise);

		((TextView) findViewById(R.id.TextView_Dhuhr)).setText(strTimeDhuhr);
		((TextView) findViewById(R.id.TextView_Asr)).setText(strTimeAsr);
		((TextView) findViewById(R.id.TextView_Maghrib)).setText(strTimeMaghrib);
		((TextView) findViewById(R.id.TextView_Isha)).setText(strTimeIsha);

		// Static language labels

		TextView ts;
		// Labels are set to size 25 in scaled units and read from the current locale's resources.
		ts = (TextView) findViewById(R.id.TextView02);
		ts.setTextSize(25);
		ts.setText(getResources().getString(R.string.text_dhuhr));

		ts = (TextView) findViewById(R.id.TextView03);
		ts.setTextSize(25);
		ts.setText(getResources().getString(R.string.text_asr));

		ts = (TextView) findViewById(R.id.TextView04);
		ts.setTextSize(25);
		ts.setText(getResources().getString(R.string.text_maghrib));

		ts = (TextView) findViewById(R.id.TextView05);
		ts.setTextSize(25);
		ts.setText(getResources().getString(R.string.text_isha));

		ts = (TextView) findViewById(R.id.TextView06);
		ts.setTextSize(25);
		ts.setText(getResources().getString(R.string.text_fajr));

		ts = (TextView) findViewById(R.id.TextView66);
		ts.setTextSize(25);
		ts.setText(getResources().getString(R.string.text_imsak));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				// The Up button closes this screen.
				finish();
				// Slides the closing screen out to the right.
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

				return true;

			case R.id.action_share:

				Date mytime = new Date();
				String strDate = new SimpleDateFormat("EEE, d MMM yyyy").format(mytime);
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

				// The share text is in English and uses strSelectedCity (column 0) whatever the
				// locale, with the times exactly as displayed.
				String strShareText = "Prayer Timings in " + strSelectedCity + " on " + strDate + " is \n Imsak : " + strTimeImsak + " \n Fajr : " + strTimeFajr + "\n Sunrise : " + strTimeSunrise + "\n Dhuhr : " + strTimeDhuhr + "\n Asr : " + strTimeAsr + "\n Maghrib : " + strTimeMaghrib + "\n Isha : " + strTimeIsha + "\n";

				intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Prayer Timings in " + strSelectedCity);
				intent.putExtra(android.content.Intent.EXTRA_TEXT, strShareText);
				startActivity(Intent.createChooser(intent, "Share via"));

				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
