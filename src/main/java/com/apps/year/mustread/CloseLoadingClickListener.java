/*
 * Routes both a dialog button press and a plain view click to one action, calling finish() on the
 * Loading it was built with.
 */
package com.apps.year.mustread;

import android.content.DialogInterface;
import android.view.View;

final class CloseLoadingClickListener implements DialogInterface.OnClickListener,
		View.OnClickListener {
	private Loading loading;

	CloseLoadingClickListener(Loading loading) {
		this.loading = loading;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.loading.finish();
	}

	@Override
	public final void onClick(View v) {
		this.loading.finish();
	}
}
