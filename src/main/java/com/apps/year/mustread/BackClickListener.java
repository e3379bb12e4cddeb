/*
 * Top-bar back handler: finishing the activity returns to the screen beneath it.
 */
package com.apps.year.mustread;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	private MainActivity activity;

	BackClickListener(MainActivity activity) {

		this.activity = activity;
	}

	public final void onClick(View v) {

		activity.finish();
	}

}
