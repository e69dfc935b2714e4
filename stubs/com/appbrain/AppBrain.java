// Stand-in for the AppBrain SDK, which no registry serves: just the members AndroidGame calls. It shows no ads;
// an interstitial is only logged.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {

	private static final Ads ADS = new Ads();

	public static void init(Context context) {
		Log.i("AppBrain", "init");
	}

	public static Ads getAds() {
		return ADS;
	}

	public static class Ads {
		public void showInterstitial(Context context) {
			Log.i("AppBrain", "interstitial");
		}
	}
}
