package org.teldeno.MalaysiaPrayerTime;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class PrayTimeTest
{
	// With the settings PrayTimingsActivity passes
	private static List<String> prayerTimes(int month, int day, double latitude, double longitude, double timeZone, int[] offsets)
	{
		PrayTime prayTime = new PrayTime();
		prayTime.setTimeFormat(1);
		prayTime.setCalcMethod(3);
		prayTime.setAsrJuristic(0);
		prayTime.setAdjustHighLats(3);
		prayTime.tune(offsets);
		return prayTime.getPrayerTimes(new GregorianCalendar(2026, month, day), latitude, longitude, timeZone);
	}

	@Test
	public void timesFollowTheSunForMuslimWorldLeagueAndShafiiAsr()
	{
		// Kuala Lumpur, worked out from the formulas: Fajr at 18 degrees, Isha at 17, Asr at shadow factor 1
		assertEquals(Arrays.asList("5:56 am", "7:11 am", "1:09 pm", "4:33 pm", "7:08 pm", "7:08 pm", "8:18 pm"), prayerTimes(Calendar.DECEMBER, 17, 3.139, 101.687, 8, new int[7]));
	}

	@Test
	public void tuneShiftsEachTimeInOrderAndTheTwelveHourClockWraps()
	{
		// Dhuhr moves into the noon hour (12 pm) and Isha to midnight (12 am)
		assertEquals(Arrays.asList("7:01 am", "7:12 am", "12:59 pm", "4:35 pm", "7:11 pm", "7:12 pm", "12:00 am"), prayerTimes(Calendar.DECEMBER, 17, 3.139, 101.687, 8, new int[] { 65, 1, -10, 2, 3, 4, 222 }));
	}

	@Test
	public void angleBasedRuleSetsFajrAndIshaWhereTheSunStaysTooHigh()
	{
		// Oslo at midsummer: sunrise 3:54 am, sunset 10:44 pm, a night of 5 h 10 min; Fajr comes
		// 18/60 of it before sunrise and Isha 17/60 of it after sunset
		List<String> times = prayerTimes(Calendar.JUNE, 21, 59.91, 10.75, 2, new int[7]);
		assertEquals("2:21 am", times.get(0));
		assertEquals("12:12 am", times.get(6));
	}
}
