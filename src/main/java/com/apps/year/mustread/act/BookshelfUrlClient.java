/*
 * Turns bookshelf page navigations into book choices. The JSON after the fixed prefix is parsed,
 * and a present, non-null "bookId" opens that book's info through Mybookshelf.openNovelInfo.
 */
package com.apps.year.mustread.act;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

final class BookshelfUrlClient extends WebViewClient
{
	private Mybookshelf bookshelf;

	BookshelfUrlClient(Mybookshelf mybookshelf)
	{
		bookshelf = mybookshelf;
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
		String substr = url.substring("http://reader.example/".length());
		try
		{
			JSONObject jsonobject = new JSONObject(substr.replaceAll("%22", "\""));
			if (!jsonobject.isNull("bookId"))
			{
				System.out.println(jsonobject.getString("bookId"));
				bookshelf.openNovelInfo(jsonobject.getString("bookId"));
			}
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
			// Both paths return true, so the WebView never loads these URLs itself, whether or not
			// the JSON parsed.
			return true;
		}
		return true;
	}
}
