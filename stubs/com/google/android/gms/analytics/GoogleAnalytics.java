// Stand-in for the analytics service: its trackers write their hits to android.util.Log and
// nothing leaves the machine.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	public static GoogleAnalytics getInstance(Context context) {
		// This stub makes a new instance on every call, whereas the real getInstance returns one
		// shared instance.
		return new GoogleAnalytics();
	}

	/** The tracker's configuration resource is not read: the stand-in has nothing to set from it. */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
