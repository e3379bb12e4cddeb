/*
 * Handles requests the reading page sends as navigations with JSON after the fixed prefix.
 * "chapterId" switches to that chapter from the top. "position" stores the reading position and
 * confirms it with a toast.
 */
package com.apps.year.mustread.act;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.apps.year.mustread.R;

import org.json.JSONException;
import org.json.JSONObject;

final class DetailUrlClient extends WebViewClient
{

	private MyDetail detail;

	DetailUrlClient(MyDetail mydetail)
	{
		detail = mydetail;
	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String url)
	{
		String substr = url.substring("http://reader.example/".length());
		try
		{
			JSONObject jsonobject = new JSONObject(substr.replaceAll("%22", "\""));
			// Both keys are checked, so one request can switch chapter and then set a position
			// that replaces the reset to 0.
			if (jsonobject.has("chapterId"))
			{
				detail.position = 0;
				detail.chapterId = jsonobject.getString("chapterId");
				detail.showChapter(detail.chapterId);
			}
			if (jsonobject.has("position"))
			{
				// A position that is not a number throws NumberFormatException, which this catch
				// does not handle.
				detail.position = Integer.valueOf(jsonobject.getString("position"));
				detail.saveProgress();
				Toast.makeText(detail,
						detail.getText(R.string.str_save).toString(), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
		return true;
	}
}
