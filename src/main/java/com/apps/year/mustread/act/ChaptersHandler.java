package com.apps.year.mustread.act;

import android.os.Handler;
import android.os.Message;

/**
 * Every message, whatever its content, calls showChapters on the thread that created this
 * handler.
 */
final class ChaptersHandler extends Handler {

	private MyChapters chaptersActivity;

	ChaptersHandler(MyChapters chaptersActivity) {
		this.chaptersActivity = chaptersActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		MyChapters.showChapters(chaptersActivity);
	}

}
