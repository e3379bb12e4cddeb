/*
 * Builds a JSON text from the shared MyAboutus.cachedItems list of BookInfo entries into the
 * static MyAboutus.localData on a background thread. When it is done, it posts an empty message to
 * the activity's handler so the page is redrawn on the UI thread. The text is a one-element array
 * holding a "list" array and a fixed "type" label.
 */
package com.apps.year.mustread.act;

import com.apps.year.mustread.data.BookInfo;

final class AboutusBuildThread extends Thread
{
	private MyAboutus aboutus;

	AboutusBuildThread(MyAboutus myaboutus)
	{
		aboutus = myaboutus;
	}

	// Escapes what would end a JSON string early. Line breaks become <br> when the list is shown.
	private static String jsonText(String value)
	{
		return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public final void run()
	{
		try
		{
			// Starting again from the bare prefix makes each run rebuild the whole text instead of
			// adding to an earlier one.
			MyAboutus.localData = "[{\"list\":[";
			for (int i = 0; i < MyAboutus.cachedItems.size(); i++)
			{
				// The buffer equals the prefix only before the first item, so that item gets no
				// leading comma; two items give [{...},{...}].
				if (MyAboutus.localData.equals("[{\"list\":["))
				{
					MyAboutus.localData = MyAboutus.localData + "{\"name\":\""
							+ jsonText(((BookInfo) MyAboutus.cachedItems.get(i)).name) + "\",\"info\":\""
							+ jsonText(((BookInfo) MyAboutus.cachedItems.get(i)).description) + "\",\"img\":\""
							+ jsonText(((BookInfo) MyAboutus.cachedItems.get(i)).id) + "\",\"url\":\""
							+ jsonText(((BookInfo) MyAboutus.cachedItems.get(i)).url) + "\"";
				}
				else
				{
					MyAboutus.localData = MyAboutus.localData + ",{\"name\":\""
							+ jsonText(((BookInfo) MyAboutus.cachedItems.get(i)).name) + "\",\"info\":\""
							+ jsonText(((BookInfo) MyAboutus.cachedItems.get(i)).description) + "\",\"img\":\""
							+ jsonText(((BookInfo) MyAboutus.cachedItems.get(i)).id) + "\",\"url\":\""
							+ jsonText(((BookInfo) MyAboutus.cachedItems.get(i)).url) + "\"";
				}
				MyAboutus.localData = MyAboutus.localData + "}";
			}
			MyAboutus.localData = MyAboutus.localData + "],\"type\":\"软件\"}]";
			// Any exception skips this, so the page is not refreshed after a failed build.
			aboutus.handler.sendMessage(aboutus.handler.obtainMessage());
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
