package com.apps.year.mustread.act;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.apps.year.mustread.data.NetworkChecker;

final class AboutusChromeClient extends WebChromeClient
{
	private MyAboutus aboutus;

	AboutusChromeClient(MyAboutus myaboutus)
	{
		aboutus = myaboutus;
	}

	public final void onProgressChanged(WebView webview, int i)
	{
		// Acts only when loading completes and a network is available. The two calls run in this
		// order.
		if (i == 100)
			if (NetworkChecker.isNetworkAvailable(aboutus))
			{
				MyAboutus.access$400(aboutus);
				MyAboutus.access$500(aboutus);
			}
	}
}
