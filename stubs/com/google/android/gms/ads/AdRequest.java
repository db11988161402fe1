/*
 * Stand-in for the ad SDK's AdRequest (the ad service is not served here). A request names the
 * test devices; the stand-in AdView loads nothing with it.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String inDeviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
