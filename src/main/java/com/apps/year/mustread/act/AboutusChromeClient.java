/*
 * Once the about page finishes loading, and only if a network is available, shows the current list
 * data and then starts a download; with no network nothing happens.
 */
package com.apps.year.mustread.act;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.apps.year.mustread.MainActivity;

final class AboutusChromeClient extends WebChromeClient
{
	private MyAboutus aboutus;

	AboutusChromeClient(MyAboutus myaboutus)
	{
		aboutus = myaboutus;
	}

	public final void onProgressChanged(WebView webview, int newProgress)
	{
		if (newProgress == 100)
			if (MainActivity.isNetworkAvailable(aboutus))
			{
				MyAboutus.showAboutData(aboutus);
				MyAboutus.startDownload(aboutus);
			}
	}
}
