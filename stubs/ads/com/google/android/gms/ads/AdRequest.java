// Stand-in for the ad SDK's AdRequest, which is not served here; ad services are not rebuilt.
// It holds the test devices the builder was given.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest
{
	private final Set<String> testDevices;

	private AdRequest(Set<String> testDevices)
	{
		this.testDevices = testDevices;
	}

	public Set<String> getTestDevices()
	{
		return testDevices;
	}

	public static class Builder
	{
		private final Set<String> testDevices = new LinkedHashSet<String>();

		public Builder addTestDevice(String deviceId)
		{
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest(testDevices);
		}
	}
}
