/*
 * Shows the next ad image in the activity's switcher on the UI thread each time the timer fires.
 */
package com.apps.year.mustread;

import android.view.View;

final class AdRotateTask implements Runnable {

	private AdRotateTimerTask task;

	AdRotateTask(AdRotateTimerTask task) {

		this.task = task;
	}

	public final void run() {

		// With three ads, adIndex 3 wraps back to 0.
		if (task.activity.adIndex > MainActivity.adList
				.size() - 1) {
			task.activity.adIndex = 0;
		}
		task.activity.adSwitcher
				.setImageDrawable(((ListItem) MainActivity.adList
						.get(task.activity.adIndex)).icon);
		task.activity.adSwitcher.setVisibility(View.VISIBLE);
		task.activity.adIndex++;

	}

}
