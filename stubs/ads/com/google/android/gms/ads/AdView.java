// Stand-in for the ad SDK's AdView, which is not served here; ad services are not rebuilt.
// A plain view that keeps the last request it was asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	private AdRequest loadedRequest;

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest request)
	{
		loadedRequest = request;
	}

	public AdRequest getLoadedRequest()
	{
		return loadedRequest;
	}
}
