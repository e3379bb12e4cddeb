/*
 * Ties the bookshelf WebView's load progress to Mybookshelf, so the shelf is filled only when the
 * page reports full progress; lower progress values are ignored.
 */
package com.apps.year.mustread.act;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class BookshelfChromeClient extends WebChromeClient
{

	private Mybookshelf bookshelf;

	BookshelfChromeClient(Mybookshelf mybookshelf)
	{
		bookshelf = mybookshelf;
	}

	public final void onProgressChanged(WebView webview, int newProgress)
	{
		// On full load, readStoryData runs first and then loadBookshelf().
		if (newProgress == 100)
		{
			bookshelf.readStoryData();
			bookshelf.loadBookshelf();
		}
	}
}
