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

	public final void onProgressChanged(WebView webview, int i)
	{
		// On full load, the accessor runs first and then loadBooks().
		if (i == 100)
		{
			Mybookshelf.access$000(bookshelf);
			bookshelf.loadBooks();
		}
	}
}
