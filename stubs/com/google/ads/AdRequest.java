// Stand-in for the AdMob SDK's ad request, which no registry serves: just the members AndroidGame calls.
package com.google.ads;

public class AdRequest {
	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	/**
	 * Ignores the device, unlike AdMob, which marks it to receive test ads.
	 */
	public void addTestDevice(String device) {
	}
}
