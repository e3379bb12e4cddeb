/*
 * Process-wide static state: the app's data directory path, ending in a slash so callers append
 * relative paths directly, and a holder for the current Activity.
 */
package com.apps.year.mustread.data;

import android.app.Activity;

public final class AppState {
	public static String dataPath = "/data/data/com.apps.year.mustread/";
	public static Activity currentActivity;
}
