/*
 * On a dialog button press, opens the url fixed at construction with an ACTION_VIEW intent started
 * from the given activity.
 */
package com.apps.year.mustread;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {
	private MainActivity activity;
	private final String url;

	OpenUrlClickListener(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
