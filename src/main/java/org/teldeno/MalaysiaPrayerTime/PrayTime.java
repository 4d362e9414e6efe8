package org.teldeno.MalaysiaPrayerTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Works out a day's prayer times from the sun's position: Fajr, Sunrise, Dhuhr, Asr, Sunset,
 * Maghrib and Isha, in that order.
 */
public class PrayTime
{
	// Fajr and Isha angles below the horizon by method: 1 Karachi, 2 ISNA, 3 Muslim World League.
	// Method 0 (Jafari) puts Maghrib at an angle and is not supported.
	private static final double[][] METHOD_ANGLES = { null, { 18, 18 }, { 15, 15 }, { 18, 17 } };

	// Angle of the sun below the horizon at sunrise and sunset
	private static final double SUNRISE_ANGLE = 0.833;

	private int timeFormat; // 0 = 24-hour, 1 = 12-hour
	private int calcMethod = 3;
	private int asrJuristic; // 0 = Shafii, 1 = Hanafi
	private int adjustHighLats; // 3 = angle-based
	private int[] offsets = new int[7];

	private double latitude;
	private double julianDate;

	public void setTimeFormat(int timeFormat)
	{
		this.timeFormat = timeFormat;
	}

	public void setCalcMethod(int calcMethod)
	{
		this.calcMethod = calcMethod;
	}

	public void setAsrJuristic(int asrJuristic)
	{
		this.asrJuristic = asrJuristic;
	}

	public void setAdjustHighLats(int adjustHighLats)
	{
		this.adjustHighLats = adjustHighLats;
	}

	/**
	 * Minutes added to each of the seven times, in the order they are returned.
	 */
	public void tune(int[] offsets)
	{
		this.offsets = offsets.clone();
	}

	public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone)
	{
		this.latitude = latitude;
		// Julian day at the date's local midnight
		julianDate = julianDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24);

		double[] angles = METHOD_ANGLES[calcMethod];
		// Each time is worked out once from the sun's position at a first guess of its hour
		double sunset = sunAngleTime(SUNRISE_ANGLE, 18, false);
		double[] times = { sunAngleTime(angles[0], 5, true), sunAngleTime(SUNRISE_ANGLE, 6, true), midDay(12), asrTime(13), sunset, sunset, sunAngleTime(angles[1], 18, false) };

		for (int i = 0; i < times.length; i++)
		{
			times[i] += timeZone - longitude / 15;
		}
		if (adjustHighLats == 3)
		{
			// Fajr and Isha no further from sunrise and sunset than angle / 60 of the night
			double night = fixHour(times[1] - times[4]);
			double fajrPortion = angles[0] / 60 * night;
			double ishaPortion = angles[1] / 60 * night;
			if (Double.isNaN(times[0]) || fixHour(times[1] - times[0]) > fajrPortion)
			{
				times[0] = times[1] - fajrPortion;
			}
			if (Double.isNaN(times[6]) || fixHour(times[6] - times[4]) > ishaPortion)
			{
				times[6] = times[4] + ishaPortion;
			}
		}
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < times.length; i++)
		{
			result.add(formatTime(times[i] + offsets[i] / 60.0));
		}
		return result;
	}

	private String formatTime(double time)
	{
		time = fixHour(time + 0.5 / 60); // rounds to the nearest minute
		int hours = (int) time;
		int minutes = (int) ((time - hours) * 60);
		if (timeFormat == 1)
		{
			return String.format(Locale.US, "%d:%02d %s", (hours + 11) % 12 + 1, minutes, hours >= 12 ? Global.data_pm : Global.data_am);
		}
		return String.format(Locale.US, "%02d:%02d", hours, minutes);
	}

	private static double julianDay(int year, int month, int day)
	{
		if (month <= 2)
		{
			year -= 1;
			month += 12;
		}
		double a = Math.floor(year / 100.0);
		double b = 2 - a + Math.floor(a / 4);
		return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
	}

	// The sun's declination in degrees and the equation of time in hours at julian day jd
	private static double[] sunPosition(double jd)
	{
		double d = jd - 2451545.0;
		double g = fixAngle(357.529 + 0.98560028 * d);
		double q = fixAngle(280.459 + 0.98564736 * d);
		double l = fixAngle(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g));
		double e = 23.439 - 0.00000036 * d;
		double rightAscension = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15;
		return new double[] { Math.toDegrees(Math.asin(dsin(e) * dsin(l))), q / 15 - fixHour(rightAscension) };
	}

	// Solar noon near the given hour
	private double midDay(double hour)
	{
		return fixHour(12 - sunPosition(julianDate + hour / 24)[1]);
	}

	// When the sun stands angle degrees below the horizon, before noon if morning
	private double sunAngleTime(double angle, double hour, boolean morning)
	{
		double declination = sunPosition(julianDate + hour / 24)[0];
		double t = Math.toDegrees(Math.acos((-dsin(angle) - dsin(declination) * dsin(latitude)) / (dcos(declination) * dcos(latitude)))) / 15;
		return midDay(hour) + (morning ? -t : t);
	}

	// When an object's shadow is its noon shadow plus the juristic factor times its length
	private double asrTime(double hour)
	{
		double declination = sunPosition(julianDate + hour / 24)[0];
		double altitude = Math.toDegrees(Math.atan(1 / (asrJuristic + 1 + Math.tan(Math.toRadians(Math.abs(latitude - declination))))));
		return sunAngleTime(-altitude, hour, false);
	}

	private static double dsin(double degrees)
	{
		return Math.sin(Math.toRadians(degrees));
	}

	private static double dcos(double degrees)
	{
		return Math.cos(Math.toRadians(degrees));
	}

	private static double fixAngle(double angle)
	{
		return angle - 360 * Math.floor(angle / 360);
	}

	private static double fixHour(double hour)
	{
		return hour - 24 * Math.floor(hour / 24);
	}
}
