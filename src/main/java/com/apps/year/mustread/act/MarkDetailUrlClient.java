/*
 * Decodes JSON requests from the bookmark reading page after the fixed prefix. "chapterId" opens
 * that chapter at position 0. "position" stores the reading spot through saveProgress and shows a
 * confirmation toast.
 */
package com.apps.year.mustread.act;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.apps.year.mustread.R;

import org.json.JSONException;
import org.json.JSONObject;

final class MarkDetailUrlClient extends WebViewClient
{

	private MyMarkDetail markDetail;

	MarkDetailUrlClient(MyMarkDetail mymarkDetail)
	{
		markDetail = mymarkDetail;
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
		String substr = url.substring("http://reader.example/".length());
		try
		{
			JSONObject jsonobject = new JSONObject(substr.replaceAll("%22", "\""));
			// Both keys are checked in order, so a request carrying both switches chapter and then
			// overrides the reset position.
			if (jsonobject.has("chapterId"))
			{
				markDetail.position = 0;
				markDetail.chapterId = jsonobject.getString("chapterId");
				markDetail.showChapter(markDetail.chapterId);
			}
			if (jsonobject.has("position"))
			{
				// A position that is not a number throws NumberFormatException, which the
				// JSONException catch does not handle.
				markDetail.position = Integer.valueOf(jsonobject.getString("position"));
				markDetail.saveProgress();
				Toast.makeText(markDetail,
						markDetail.getText(R.string.str_save).toString(), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		return true;
	}
}
