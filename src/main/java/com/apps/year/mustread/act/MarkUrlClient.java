/*
 * Passes each navigation of the bookmark page, with the fixed prefix removed, to
 * MybookMark.handleMarkRequest as raw text, and stops the WebView from loading it.
 */
package com.apps.year.mustread.act;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MarkUrlClient extends WebViewClient
{
	private MybookMark mark;

	MarkUrlClient(MybookMark mybookMark)
	{
		mark = mybookMark;
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
		String substr = url.substring("http://reader.example/".length());
		mark.handleMarkRequest(substr);
		return true;
	}
}
