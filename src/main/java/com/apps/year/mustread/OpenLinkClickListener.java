/*
 * On a view click, opens the url of the currently selected adList item with an ACTION_VIEW intent.
 */
package com.apps.year.mustread;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenLinkClickListener implements View.OnClickListener {
	private MainActivity activity;

	OpenLinkClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// adIndex is one-based here: adIndex 1 reads adList element 0. An empty url starts no
		// activity.
		String url = ((ListItem) MainActivity.adList.get(this.activity.adIndex - 1)).url;
		if (!url.equals("")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			this.activity.startActivity(intent);
		}
	}
}
