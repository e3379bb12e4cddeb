/*
 * When the bookmark reading page is fully loaded, fills MyMarkDetail.chapterIds from the
 * "chapters" array in MyMarkDetail.datas, then shows the chapter in MyMarkDetail.chapterId.
 */
package com.apps.year.mustread.act;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MarkDetailChromeClient extends WebChromeClient
{

	private MyMarkDetail markDetail;

	MarkDetailChromeClient(MyMarkDetail mymarkDetail)
	{
		markDetail = mymarkDetail;
	}

	public final void onProgressChanged(WebView webview, int newProgress)
	{
		if (newProgress == 100)
		{
			try
			{
				JSONObject jsonobject = new JSONObject(markDetail.datas);
				if (jsonobject.has("chapters"))
				{
					JSONArray jsonarray = new JSONArray(jsonobject.getString("chapters"));
					// One slot per entry, so an entry with no "id" leaves a null there and the
					// later ids keep their positions.
					markDetail.chapterIds = new String[jsonarray.length()];
					for (int j = 0; j < jsonarray.length(); j++)
					{
						if (jsonarray.getJSONObject(j).has("id"))
						{
							markDetail.chapterIds[j] = jsonarray.getJSONObject(
									j).getString("id");
							System.out.println(markDetail.chapterIds[j]);
						}
					}

				}
			} catch (JSONException jsonexception)
			{
				jsonexception.printStackTrace();
			}
			// Called even when datas fails to parse; in that case chapterIds keeps whatever it
			// held before.
			markDetail.showChapter(markDetail.chapterId);
		}
	}
}
