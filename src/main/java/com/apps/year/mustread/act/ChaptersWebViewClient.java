/*
 * Catches every URL the WebView tries to load. It reads the part after a fixed host prefix as JSON
 * and, when that JSON has a chapterId, opens the chapter through MyChapters.openChapter.
 */
package com.apps.year.mustread.act;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

final class ChaptersWebViewClient extends WebViewClient {
	private MyChapters chaptersActivity;

	ChaptersWebViewClient(MyChapters chaptersActivity) {
		this.chaptersActivity = chaptersActivity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		url = url.substring("http://novel.ab.example/".length());
		try {
			// Only %22 is decoded, e.g. {%22chapterId%22:%2212%22} becomes {"chapterId":"12"}.
			JSONObject uriParams = new JSONObject(url.replaceAll("%22", "\""));

			if (uriParams.has("chapterId")) {
				System.out.println(uriParams.getString("chapterId"));
				MyChapters.openChapter(chaptersActivity, uriParams.getString("chapterId"));
			}

		} catch (final JSONException e) {
			e.printStackTrace();
		}
		// True for every URL, parsed or not, so the WebView never navigates away itself.
		return true;
	}

}
