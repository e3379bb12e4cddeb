/*
 * Dialog button listener whose click does nothing beyond the dialog's own handling.
 */
package com.apps.year.mustread;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	NoOpClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
