/*
 * Parses the book information through MyNovelInfo.parseBookInfo once the info page has fully
 * loaded; lower progress values are ignored.
 */
package com.apps.year.mustread.act;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NovelInfoChromeClient extends WebChromeClient
{
	private MyNovelInfo info;

	NovelInfoChromeClient(MyNovelInfo mynovelinfo)
	{
		info = mynovelinfo;
	}

	public final void onProgressChanged(WebView webview, int newProgress)
	{
		if (newProgress == 100)
			info.parseBookInfo();
	}
}
