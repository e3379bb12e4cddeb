/*
 * When the reading page is fully loaded, collects the chapter ids from the JSON in MyDetail.datas
 * into MyDetail.chapterIds, then shows the current chapter.
 */
package com.apps.year.mustread.act;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DetailChromeClient extends WebChromeClient
{
	private MyDetail detail;

	DetailChromeClient(MyDetail mydetail)
	{
		detail = mydetail;
	}

	public final void onProgressChanged(WebView webview, int newProgress)
	{
		if (newProgress == 100)
		{
			try
			{
				JSONObject jsonobject = new JSONObject(detail.datas);
				if (jsonobject.has("chapters"))
				{
					JSONArray jsonarray = new JSONArray(jsonobject.getString("chapters"));
					// The array is sized to all entries. An entry without "id" leaves a null at
					// its index, so later ids keep their list positions.
					detail.chapterIds = new String[jsonarray.length()];
					for (int j = 0; j < jsonarray.length(); j++)
						if (jsonarray.getJSONObject(j).has("id"))
						{
							detail.chapterIds[j] = jsonarray.getJSONObject(j)
									.getString("id");
							System.out.println(detail.chapterIds[j]);
						}

				}
			} catch (JSONException jsonexception)
			{
				jsonexception.printStackTrace();
			}
			// This is outside the try, so the chapter is shown even when datas is not valid JSON
			// and chapterIds keeps its old value.
			detail.showChapter(detail.chapterId);
		}
	}
}
