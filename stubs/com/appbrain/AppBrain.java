// Stand-in for the AppBrain ad service: no ad service can be had here, so no interstitial is ever
// shown and nothing leaves the machine.
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppBrain {

	private static final Ads ADS = new Ads();

	public static void init(Context context) {
		// This stub only logs, whereas the real AppBrain.init starts the ad SDK.
		Log.i("AppBrain", "init: stand-in, no ads");
	}

	public static Ads getAds() {
		return ADS;
	}

	public static class Ads {
		/** Returns whether an interstitial was shown: never, here. */
		public boolean maybeShowInterstitial(Activity activity) {
			Log.i("AppBrain", "maybeShowInterstitial: stand-in, none shown");
			return false;
		}
	}
}
