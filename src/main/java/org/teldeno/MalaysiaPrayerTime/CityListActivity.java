package org.teldeno.MalaysiaPrayerTime;

import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Locale;

/**
 * The launcher: lists the cities and opens the prayer times of the one tapped. A prayer alarm
 * starts it with INTENT_NOTIFY, INTENT_CITY and INTENT_PRAYER, and it posts that prayer's
 * notification.
 */
public class CityListActivity extends ListActivity
{
	public static final String INTENT_NOTIFY = "org.teldeno.MalaysiaPrayerTime.INTENT_NOTIFY";
	public static final String INTENT_CITY = "org.teldeno.MalaysiaPrayerTime.INTENT_CITY";
	public static final String INTENT_PRAYER = "org.teldeno.MalaysiaPrayerTime.INTENT_PRAYER";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Arabic locales show the column 1 name, as the times screen's title does.
		int iNameColumn = Locale.getDefault().getLanguage().equals("ar") ? 1 : 0;
		String[] cityNames = new String[Global.ArrCityList.length];
		for (int i = 0; i < cityNames.length; i++)
		{
			cityNames[i] = Global.ArrCityList[i][iNameColumn];
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cityNames));

		new RetreiveFeedTaskDate().execute(this);

		Intent myIntent = getIntent();
		if (myIntent.getBooleanExtra(INTENT_NOTIFY, false))
		{
			showPrayerNotification(myIntent.getStringExtra(INTENT_CITY), myIntent.getStringExtra(INTENT_PRAYER), iNameColumn);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		Global.CURRENT_SELECTED_CITY = position;
		startActivity(new Intent(this, PrayTimingsActivity.class));
	}

	/**
	 * Posts the prayer's notification with the chosen azan. Tapping it opens the times screen,
	 * which looks the city up by the name in the column that its locale compares against.
	 */
	private void showPrayerNotification(String strCity, String strPrayer, int iNameColumn)
	{
		for (String[] city : Global.ArrCityList)
		{
			if (city[0].equals(strCity))
			{
				strCity = city[iNameColumn];
				break;
			}
		}

		Global.CURRENT_SELECTED_CITY = -1;
		Intent intent = new Intent(this, PrayTimingsActivity.class);
		intent.putExtra("CITY_SELECTED_1", strCity);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		int iAzan = getSharedPreferences(Global.REGISTRY_NAME, MODE_PRIVATE).getInt("AZAN", 0);
		Notification notification = new Notification.Builder(this)
			.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
			.setContentTitle(getString(R.string.app_name))
			.setContentText(getString(R.string.notification_text, strPrayer, strCity))
			.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + AzanListActivity.AZAN_SOUNDS[iAzan]))
			.setContentIntent(contentIntent)
			.setAutoCancel(true)
			.build();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(strPrayer.hashCode(), notification);
	}
}
