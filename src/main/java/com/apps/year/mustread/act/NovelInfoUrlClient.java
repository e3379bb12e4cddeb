/*
 * Opens the chapter list for any navigation from the book info page. The URL's content is not
 * used, and returning true stops the WebView from loading it.
 */
package com.apps.year.mustread.act;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class NovelInfoUrlClient extends WebViewClient
{

	private MyNovelInfo info;

	NovelInfoUrlClient(MyNovelInfo mynovelinfo)
	{
		info = mynovelinfo;
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
		url.substring("http://reader.example/".length());
		info.openChapters();
		return true;
	}
}
