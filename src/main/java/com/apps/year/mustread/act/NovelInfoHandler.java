/*
 * Calls MyNovelInfo.showInfo on its looper thread for every message, whatever it carries;
 * parseBookInfo sends one.
 */
package com.apps.year.mustread.act;

import android.os.Handler;
import android.os.Message;

final class NovelInfoHandler extends Handler {
	private MyNovelInfo infoActivity;

	NovelInfoHandler(MyNovelInfo activity) {
		this.infoActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		infoActivity.showInfo();
	}

}
