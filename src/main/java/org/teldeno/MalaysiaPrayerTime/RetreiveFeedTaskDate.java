/*
 * Downloads the page at Global.strHijriDateUrl on a background thread and publishes the Hijri date
 * it contains in Global.strHijriDate. doInBackground returns the raw body line by line.
 * onPostExecute, on the main thread, keeps the text after the "Today Hijri date</td>" cell up to
 * the next "</tr>", strips the HTML and trims it, then sets Global.IsDateLoaded.
 */
package org.teldeno.MalaysiaPrayerTime;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

class RetreiveFeedTaskDate extends AsyncTask<Activity, Void, String>
{

	private Exception exception;
	private Activity mainUI;

	@Override
	protected String doInBackground(Activity... activitys)
	{
		try
		{
			mainUI = activitys[0];

			HttpClient client = new DefaultHttpClient();
			BasicHttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(Global.strHijriDateUrl);

			HttpResponse response = client.execute(httpGet, localContext);

			String result = "";
			BufferedReader reader = null;

			reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			String line = null;
			try
			{
				// If reading fails partway, the lines read so far are still returned.
				while ((line = reader.readLine()) != null)
				{
					result += line + "\n";
				}
			}
			catch (Exception e)
			{
				System.out.println("error occured");
				e.printStackTrace();
			}
			// Closes the connection and the stream read from it
			client.getConnectionManager().shutdown();

			System.out.println("exiting doonbackground....");
			return result;
		}
		catch (Exception e)
		{
			exception = e;
			// A null result makes length() throw in onPostExecute, and the catch there leaves the
			// date empty.
			return null;
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	protected void onProgressUpdate()
	{

	}

	@Override
	protected void onPostExecute(String strHijriDate)
	{
		Global.strHijriDate = "";
		try
		{
			if (strHijriDate.length() > 0)
			{
				// If the marker is missing, index 1 is out of range, and the catch below leaves
				// the date empty.
				strHijriDate = strHijriDate.split("Today Hijri date</td>")[1];

				strHijriDate = strHijriDate.split("</tr>")[0];

				strHijriDate = Html.fromHtml(strHijriDate).toString();

				strHijriDate = strHijriDate.trim();

				Global.strHijriDate = strHijriDate;
			}
		}
		catch (Exception e)
		{
			Global.strHijriDate = "";
		}

		// Set on every path, so it marks that the attempt finished, not that it succeeded.
		Global.IsDateLoaded = true;

	}

}
