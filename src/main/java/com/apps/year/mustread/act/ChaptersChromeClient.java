/*
 * A WebChromeClient holding a MyChapters activity; its progress callback is empty, so load
 * progress is ignored.
 */
package com.apps.year.mustread.act;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ChaptersChromeClient extends WebChromeClient {
	private MyChapters chaptersActivity;

	ChaptersChromeClient(MyChapters chaptersActivity) {
		this.chaptersActivity = chaptersActivity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {

	}
}
