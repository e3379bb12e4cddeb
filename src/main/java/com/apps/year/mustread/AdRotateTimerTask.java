/*
 * Timer-thread tick that hands the ad switch to the UI thread, since views can only be changed
 * there.
 */
package com.apps.year.mustread;

import java.util.TimerTask;

final class AdRotateTimerTask extends TimerTask {

	final MainActivity activity;

	AdRotateTimerTask(MainActivity activity) {

		this.activity = activity;
	}

	public final void run() {

		activity.runOnUiThread(new AdRotateTask(this));
	}

}
