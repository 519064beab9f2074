// Stand-in for the analytics hit builders: a hit is a map naming its type.
package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.Map;

public class HitBuilders {

	public static class AppViewBuilder {
		public Map<String, String> build() {
			return Collections.singletonMap("hit", "appview");
		}
	}
}
