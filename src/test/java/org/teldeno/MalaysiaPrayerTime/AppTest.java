/*
 * Robolectric tests that drive the app the way a user and Android would, mostly through Start's
 * helpers: launch the launcher list, tap a city row, click prayer toggles, and start the intent a
 * scheduled alarm saved to stand in for its firing. Before each test, setUp starts a local Hijri
 * date page on a free port and points Global at it. It also resets Global's static fields, because
 * they outlive each activity and each test in the same process. The small helpers read views, the
 * alarm manager's shadow and the app's preferences, which hold the toggle states, the city name
 * and the picked azan.
 */
package org.teldeno.MalaysiaPrayerTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import hijri.HijriDateServer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	private HttpServer server;

	@Before
	public void setUp() throws Exception
	{
		// Port 0 takes a free port, so the tests need no fixed port.
		server = HijriDateServer.start(0);
		Global.strHijriDateUrl = "http://localhost:" + server.getAddress().getPort() + HijriDateServer.PATH;
		// Start.launch waits only while IsDateLoaded is false; if an earlier test left it true,
		// the date task's result would not be awaited. Resetting CURRENT_SELECTED_CITY to -1 means
		// no test starts with a city already picked.
		Global.strHijriDate = "";
		Global.IsDateLoaded = false;
		Global.CURRENT_SELECTED_CITY = -1;
	}

	@After
	public void tearDown()
	{
		server.stop(0);
	}

	private static Activity openCity(int row) throws Exception
	{
		return Start.open(Start.launch(), row);
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static ShadowAlarmManager alarms(Activity activity)
	{
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private static SharedPreferences prefs(Activity activity)
	{
		return activity.getSharedPreferences(Global.REGISTRY_NAME, Context.MODE_PRIVATE);
	}

	// Turns a prayer's alarm on and starts what the alarm starts when it fires
	private static Notification fireAlarm(Activity times, int toggleId) throws Exception
	{
		times.findViewById(toggleId).performClick();
		// Starting the PendingIntent's saved intent stands for the alarm firing. It must start
		// CityListActivity, because that activity posts the notification.
		Activity fired = Start.start(shadowOf(alarms(times).getNextScheduledAlarm().operation).getSavedIntent());
		assertTrue(fired instanceof CityListActivity);
		List<Notification> notifications = shadowOf((NotificationManager) fired.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		return notifications.get(notifications.size() - 1);
	}

	@Test
	public void launcherListsEveryCity() throws Exception
	{
		ListView cityList = Start.launch().findViewById(android.R.id.list);
		assertEquals(Global.ArrCityList.length, cityList.getCount());
		for (int i = 0; i < Global.ArrCityList.length; i++)
		{
			// Outside Arabic locales the list shows column 0 of each row.
			assertEquals(Global.ArrCityList[i][0], cityList.getItemAtPosition(i));
		}
	}

	@Test
	public void tappedCityShowsItsTimesDateAndBackground() throws Exception
	{
		Activity times = openCity(3);
		assertEquals(3, Global.CURRENT_SELECTED_CITY);
		assertEquals("George Town", times.getTitle());

		// The times are worked out again with the PrayTime the screen set up, using row 3's
		// latitude, longitude and time zone, so both sides share one calculation.
		List<String> expected = Global.prayers_data.getPrayerTimes(Calendar.getInstance(), 5.4141, 100.3288, 8);
		// The screen shows times upper-cased, for example "5:56 AM" where PrayTime writes "5:56
		// am".
		assertEquals(expected.get(0).toUpperCase(), text(times, R.id.TextView_Fajr));
		assertEquals("Sunrise   " + expected.get(1).toUpperCase(), text(times, R.id.TextView_Sunrise));
		assertEquals(expected.get(2).toUpperCase(), text(times, R.id.TextView_Dhuhr));
		assertEquals(expected.get(3).toUpperCase(), text(times, R.id.TextView_Asr));
		// Index 4 (Sunset) has no view of its own; Maghrib shows index 5.
		assertEquals(expected.get(5).toUpperCase(), text(times, R.id.TextView_Maghrib));
		assertEquals(expected.get(6).toUpperCase(), text(times, R.id.TextView_Isha));
		assertTrue(text(times, R.id.TextView_Isha).endsWith(" PM"));

		// Imsak is ten minutes before Fajr
		String[] fajr = expected.get(0).split("[: ]");
		// Splitting on a colon or a space turns "5:56 am" into 5 and 56. That gives 5 * 60 + 56 -
		// 10 = 346 minutes, shown as "05:46 AM".
		int imsak = Integer.parseInt(fajr[0]) * 60 + Integer.parseInt(fajr[1]) - 10;
		assertEquals(String.format(Locale.US, "Imsak   %02d:%02d AM", imsak / 60, imsak % 60), text(times, R.id.TextView_Imsak));

		assertEquals(new SimpleDateFormat("EEE, d MMM yyyy").format(new Date()) + "\n" + HijriDateServer.today(), text(times, R.id.TextView_Date));
		// Checks which raw resource the layout's background was built from.
		assertEquals(R.raw.x4, shadowOf(times.findViewById(R.id.LinearLayout1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void timesScreenLoadsTheBannerWithTheTestDevices() throws Exception
	{
		AdView adView = openCity(0).findViewById(R.id.adView);
		// Comparing as sets ignores the order the builder received the IDs in.
		assertEquals(new HashSet<String>(Arrays.asList("B3EEABB8EE11C2BE770B684D95219ECB", "2171098C3EEC8DCBC2E9CF6CA6354C39", "F4ED04FEFACADCE1D3A3AFE2D0920CA4")), adView.getLoadedRequest().getTestDevices());
	}

	@Test
	public void toggleOnSchedulesDailyAlarmAtTheShownTimeAndOffCancelsIt() throws Exception
	{
		Activity times = openCity(0);
		ToggleButton asr = times.findViewById(R.id.ToggleButton_Asr);
		asr.performClick();

		ShadowAlarmManager.ScheduledAlarm alarm = alarms(times).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		// The trigger instant, formatted in the default zone with Locale.US, must match the shown
		// Asr text exactly, for example "4:33 PM".
		assertEquals(text(times, R.id.TextView_Asr), new SimpleDateFormat("h:mm a", Locale.US).format(new Date(alarm.getTriggerAtMs())));
		// The alarm is the next occurrence: later than now but no more than one day ahead, so a
		// time already past today falls tomorrow.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
		assertEquals("Asr alarm is on", ShadowToast.getTextOfLatestToast());
		assertTrue(prefs(times).getBoolean("ASR", false));
		assertEquals("Kuala Lumpur", prefs(times).getString("CITYNAME", ""));

		asr.performClick();
		// A second click cancels the alarm, leaving none scheduled.
		assertNull(alarms(times).getNextScheduledAlarm());
		assertEquals("Asr alarm is off", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs(times).getBoolean("ASR", true));
	}

	@Test
	public void alarmUnderAnotherCityCancelsTheOldCitysAlarms() throws Exception
	{
		Activity kualaLumpur = openCity(0);
		kualaLumpur.findViewById(R.id.ToggleButton_Fajr).performClick();
		kualaLumpur.findViewById(R.id.ToggleButton_Dhuhr).performClick();
		assertEquals(2, alarms(kualaLumpur).getScheduledAlarms().size());

		Activity putrajaya = openCity(1);
		putrajaya.findViewById(R.id.ToggleButton_Isha).performClick();
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms(putrajaya).getScheduledAlarms();
		// Turning on an alarm under Putrajaya cancels both of Kuala Lumpur's alarms, leaving only
		// the new one.
		assertEquals(1, scheduled.size());
		Intent fired = shadowOf(scheduled.get(0).operation).getSavedIntent();
		assertEquals("Putrajaya", fired.getStringExtra(CityListActivity.INTENT_CITY));
		assertEquals("Isha", fired.getStringExtra(CityListActivity.INTENT_PRAYER));

		// Only the new city's alarm shows on
		Activity again = openCity(1);
		assertFalse(((ToggleButton) again.findViewById(R.id.ToggleButton_Fajr)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.ToggleButton_Isha)).isChecked());
	}

	@Test
	public void savedTogglesShowForTheSameCityOnly() throws Exception
	{
		openCity(0).findViewById(R.id.ToggleButton_Maghrib).performClick();
		// Toggles come back checked only when the saved city name matches the opened city.
		assertTrue(((ToggleButton) openCity(0).findViewById(R.id.ToggleButton_Maghrib)).isChecked());
		assertFalse(((ToggleButton) openCity(1).findViewById(R.id.ToggleButton_Maghrib)).isChecked());
	}

	@Test
	public void firedAlarmNotifiesAndTheNotificationOpensTheCitysTimes() throws Exception
	{
		Notification notification = fireAlarm(openCity(4), R.id.ToggleButton_Maghrib);
		assertEquals("Maghrib time in Ipoh", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// With no azan picked, the preference defaults to 0, which is AZAN_SOUNDS[0], R.raw.azan1.
		assertEquals(Uri.parse("android.resource://org.teldeno.MalaysiaPrayerTime/" + R.raw.azan1), notification.sound);

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("Ipoh", open.getStringExtra("CITY_SELECTED_1"));
		// showPrayerNotification set the index to -1, so the times screen must find Ipoh by name.
		// Starting it then sets the index to row 4.
		assertEquals(-1, Global.CURRENT_SELECTED_CITY);
		assertEquals("Ipoh", Start.start(open).getTitle());
		assertEquals(4, Global.CURRENT_SELECTED_CITY);

		// A notification made under the Arabic locale, opened under another, matches no row
		Global.CURRENT_SELECTED_CITY = -1;
		// Under the default locale the name is compared against column 0, so an Arabic name
		// matches no row and the screen finishes.
		assertTrue(Start.start(open.putExtra("CITY_SELECTED_1", Global.ArrCityList[4][1])).isFinishing());
	}

	@Test
	@Config(qualifiers = "ar")
	public void arabicLocaleListsAndFindsCitiesByTheirArabicNames() throws Exception
	{
		Activity cityList = Start.launch();
		assertEquals("كوالالمبور", ((ListView) cityList.findViewById(android.R.id.list)).getItemAtPosition(0));

		Notification notification = fireAlarm(Start.open(cityList, 0), R.id.ToggleButton_Fajr);
		// The notification carries the column 1 name, and the times screen finds it under the same
		// Arabic locale.
		assertEquals("كوالالمبور", Start.start(shadowOf(notification.contentIntent).getSavedIntent()).getTitle());
	}

	@Test
	public void pickedAzanSoundsInTheNotification() throws Exception
	{
		Activity times = openCity(0);
		times.findViewById(R.id.btn_ChangeAzan).performClick();
		Activity azanList = Start.start(shadowOf(times).getNextStartedActivity());
		assertTrue(azanList instanceof AzanListActivity);
		// Row 2 stores "AZAN" = 2, which is AZAN_SOUNDS[2], R.raw.azan3.
		shadowOf((ListView) azanList.findViewById(android.R.id.list)).performItemClick(2);
		assertTrue(azanList.isFinishing());

		// The notification reads the preference when it is posted, so the pick made above shows in
		// the sound.
		assertEquals(Uri.parse("android.resource://org.teldeno.MalaysiaPrayerTime/" + R.raw.azan3), fireAlarm(times, R.id.ToggleButton_Isha).sound);
	}

	@Test
	public void shareSendsTheDaysTimesThroughAChooser() throws Exception
	{
		Activity times = openCity(0);
		// RoboMenu lets the activity inflate its options menu without a real window.
		Menu menu = new RoboMenu(times);
		assertTrue(times.onCreateOptionsMenu(menu));
		assertTrue(times.onOptionsItemSelected(menu.findItem(R.id.action_share)));

		Intent chooser = shadowOf(times).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Kuala Lumpur"));
		// The shared text has to carry the city name and each time exactly as the screen shows it.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Isha : " + text(times, R.id.TextView_Isha)));
	}

	@Test
	public void upClosesTheTimesScreen() throws Exception
	{
		Activity times = openCity(0);
		assertTrue((times.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(times).clickMenuItem(android.R.id.home);
		assertTrue(times.isFinishing());
	}

	@Test
	public void hijriDateComesFromThePagesRowAndIsEmptyOnFailure() throws Exception
	{
		Start.launch();
		// Launch waits for the date task, which has read the row from the stub page.
		assertEquals(HijriDateServer.today(), Global.strHijriDate);

		// A page without the row
		Global.IsDateLoaded = false;
		// The stub answers 404 on any path other than PATH, so the page has no date row.
		Global.strHijriDateUrl = "http://localhost:" + server.getAddress().getPort() + "/other-page";
		Start.launch();
		assertEquals("", Global.strHijriDate);

		// A server that does not answer
		Global.IsDateLoaded = false;
		// Once stopped, connections are refused, and the date must still end up empty.
		server.stop(0);
		Start.launch();
		assertEquals("", Global.strHijriDate);
	}
}
