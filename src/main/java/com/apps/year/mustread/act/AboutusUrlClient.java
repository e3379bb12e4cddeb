/*
 * Intercepts each link the about page follows. The text after the fixed prefix is read as JSON,
 * and a non-empty "url" field is opened with an ACTION_VIEW intent.
 */
package com.apps.year.mustread.act;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

final class AboutusUrlClient extends WebViewClient
{

	private MyAboutus aboutus;

	AboutusUrlClient(MyAboutus myaboutus)
	{
		aboutus = myaboutus;
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
		// Precondition: url is at least as long as the prefix; otherwise substring throws
		// StringIndexOutOfBoundsException.
		String substr = url.substring("http://reader.example/".length());
		try
		{
			// Only %22 is turned back into a quote, so {%22url%22:%22x%22} becomes {"url":"x"}.
			JSONObject jsonobject = new JSONObject(substr.replaceAll("%22", "\""));
			if (!jsonobject.isNull("url") && !"".equals(jsonobject.getString("url")))
			{
				Uri uri = Uri.parse(jsonobject.getString("url"));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				aboutus.startActivity(intent);
			}
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		// Returning true stops the WebView from loading the URL itself, also when parsing fails.
		return true;
	}
}
