package com.apps.year.mustread;

import android.view.View;

final class AdRotateTask implements Runnable {

	private
	AdRotateTimerTask task;

	AdRotateTask(AdRotateTimerTask task) {

		this.task = task;
	}

	public final void run() {

		if (((MainActivity) task.activity).adIndex > MainActivity.gglist
				.size() - 1) {
			((MainActivity) task.activity).adIndex = 0;
		}
		((MainActivity) task.activity).adSwitcher
				.setImageDrawable(((ListItem) (MainActivity.gglist
						.get(((MainActivity) task.activity).adIndex))).icon);
		((MainActivity) task.activity).adSwitcher.setVisibility(View.VISIBLE);
		((MainActivity) task.activity).adIndex++;

	}

}
