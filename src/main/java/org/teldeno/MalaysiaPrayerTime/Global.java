package org.teldeno.MalaysiaPrayerTime;

import android.content.Context;

import java.util.Calendar;

/**
 * State shared by the activities and the background task.
 */
public class Global
{
	// Name, Arabic name, latitude, longitude, time zone, background number
	public static String[][] ArrCityList = {
		{ "Kuala Lumpur", "كوالالمبور", "3.1390", "101.6869", "8", "0" },
		{ "Putrajaya", "بوتراجايا", "2.9264", "101.6964", "8", "1" },
		{ "Shah Alam", "شاه علم", "3.0733", "101.5185", "8", "2" },
		{ "George Town", "جورج تاون", "5.4141", "100.3288", "8", "3" },
		{ "Ipoh", "إيبوه", "4.5975", "101.0901", "8", "4" },
		{ "Alor Setar", "ألور ستار", "6.1248", "100.3678", "8", "5" },
		{ "Kangar", "كانغار", "6.4414", "100.1986", "8", "6" },
		{ "Kota Bharu", "كوتا بهارو", "6.1254", "102.2381", "8", "7" },
		{ "Kuala Terengganu", "كوالا ترنغانو", "5.3302", "103.1408", "8", "8" },
		{ "Kuantan", "كوانتان", "3.8077", "103.3260", "8", "0" },
		{ "Seremban", "سريمبان", "2.7297", "101.9381", "8", "1" },
		{ "Melaka", "ملاكا", "2.1896", "102.2501", "8", "2" },
		{ "Johor Bahru", "جوهور بهرو", "1.4927", "103.7414", "8", "3" },
		{ "Kuching", "كوتشينغ", "1.5535", "110.3593", "8", "4" },
		{ "Kota Kinabalu", "كوتا كينابالو", "5.9804", "116.0735", "8", "5" },
		{ "Labuan", "لابوان", "5.2831", "115.2308", "8", "6" } };

	public static Context globalContextForAD;

	// 12-hour suffixes PrayTime writes after each time
	public static String data_am = "am";
	public static String data_pm = "pm";

	// Row of ArrCityList on show; -1 until a city is picked
	public static int CURRENT_SELECTED_CITY = -1;

	public static PrayTime prayers_data;
	public static Calendar prayer_calendar;

	public static final String REGISTRY_NAME = "MalaysiaPrayerTimePrefs";

	// Page RetreiveFeedTaskDate reads the Hijri date from
	public static String strHijriDateUrl = "https://timesprayer.com/en/hijri-date-in-saudi-arabia.html";
	public static String strHijriDate = "";
	public static boolean IsDateLoaded = false;
}
