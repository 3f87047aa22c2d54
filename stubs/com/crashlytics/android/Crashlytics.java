// Stand-in for the Crashlytics crash reporter (not served by any registry): does nothing.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {
	public static void start(Context context) {
	}
}
