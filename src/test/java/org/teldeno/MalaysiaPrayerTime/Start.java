package org.teldeno.MalaysiaPrayerTime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import hijri.HijriDateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part under Robolectric: starts the manifest's launcher activity as Android's launcher
 * does, against the Hijri date page of stubs/server, and prints what the screen shows. With
 * -Dcity=NAME it taps that row and prints the screen it opens.
 * Run: mvn -q test -Dtest=Start -Dcity="Kuala Lumpur"
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		HttpServer server = HijriDateServer.start(0);
		Global.strHijriDateUrl = "http://localhost:" + server.getAddress().getPort() + HijriDateServer.PATH;
		Activity activity = launch();
		print(activity);
		ListView cityList = activity.findViewById(android.R.id.list);
		for (int i = 0; i < cityList.getCount(); i++)
		{
			if (cityList.getItemAtPosition(i).equals(System.getProperty("city")))
			{
				print(open(activity, i));
			}
		}
		server.stop(0);
	}

	/**
	 * Resolves and starts the launcher activity, then runs its main looper until the Hijri date
	 * task has finished (ten seconds at the most).
	 */
	static Activity launch() throws Exception
	{
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
		Activity activity = start(intent.setClassName(info.packageName, info.name));
		for (int i = 0; i < 1000 && !Global.IsDateLoaded; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	/**
	 * Starts the activity an intent names, as Android would.
	 */
	static Activity start(Intent intent) throws Exception
	{
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Taps a list row and starts the activity it asks for.
	 */
	static Activity open(Activity activity, int position) throws Exception
	{
		shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(position);
		return start(shadowOf(activity).getNextStartedActivity());
	}

	private static void print(Activity activity)
	{
		System.out.println("== " + activity.getTitle());
		print(activity.getWindow().getDecorView());
		View background = activity.findViewById(R.id.LinearLayout1);
		if (background != null)
		{
			System.out.println("background: " + activity.getResources().getResourceEntryName(shadowOf(background.getBackground()).getCreatedFromResId()));
		}
	}

	private static void print(View view)
	{
		if (view instanceof ListView)
		{
			// Every row, whether it fits on the screen or not
			for (int i = 0; i < ((ListView) view).getCount(); i++)
			{
				System.out.println(((ListView) view).getItemAtPosition(i));
			}
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i));
			}
		}
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println(((TextView) view).getText());
		}
	}
}
