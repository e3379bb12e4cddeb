package com.apps.year.mustread;

import android.content.DialogInterface;

final class CloseLoadingClickListener implements DialogInterface.OnClickListener {
	private Loading loading;

	CloseLoadingClickListener(Loading loading) {
		this.loading = loading;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.loading.finish();
	}
}
