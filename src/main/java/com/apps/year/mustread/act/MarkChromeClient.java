/*
 * Loads the bookmark list once the bookmark page reports full progress; lower progress values do
 * nothing.
 */
package com.apps.year.mustread.act;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MarkChromeClient extends WebChromeClient
{

	private MybookMark mark;

	MarkChromeClient(MybookMark mybookMark)
	{
		mark = mybookMark;
	}

	public final void onProgressChanged(WebView webview, int newProgress)
	{
		if (newProgress == 100)
			mark.loadMarkList();
	}
}
