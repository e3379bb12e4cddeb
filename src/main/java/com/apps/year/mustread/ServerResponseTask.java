/*
 * Handles one server reply on the UI thread, chosen by type: "1" is the version file, and any
 * other type is the ad list. A version reply compares the installed versionName with "ver" and
 * offers an update dialog when they differ and a "url" is given. An ad reply parses image entries
 * into MainActivity.adList, loading each image, and starts the rotation timer once the list has
 * items. An empty ad reply, which ErrorToastHandler also sends after every failure, requests the
 * ads again.
 */
package com.apps.year.mustread;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ServerResponseTask implements Runnable {

	private MainActivity activity;
	private final String data;
	private final String type;

	ServerResponseTask(MainActivity activity, String type, String data) {

		this.activity = activity;
		this.type = type;
		this.data = data;
	}

	public final void run() {

		if (type.equals("1")) {
			// Counted before the data check, so even an empty or failed reply keeps the check from
			// repeating.
			MainActivity.versionCheckCount++;
			if ((data.equals("")) || (data == null))
			{
				return;
			}
			try {
				PackageManager pm = activity.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(activity.getPackageName(),
						0);
				String version = pi.versionName;
				JSONObject jsonObject = new JSONObject(data);
				if (jsonObject.has("ver")) {
					activity.latestVersion = jsonObject.getString("ver");
					if (!version.equals(activity.latestVersion)) {
						String downURL = "";
						if (jsonObject.has("url")) {
							if (jsonObject.has("des")) {
								activity.description = jsonObject.getString("des");
							}
							// Fallback text when "des" is absent or empty, built from the current
							// and new versions and string resources.
							if (activity.description.equals("")) {
								activity.description = activity
										.getText(R.string.up_dangqian)
										+ version
										+ "\n"
										+ activity.getText(R.string.up_xin)
										+ activity.latestVersion;
							}
							downURL = jsonObject.getString("url");
							new AlertDialog.Builder(activity)
									.setIcon(
											android.R.drawable.ic_dialog_alert)
									.setTitle(activity.getText(R.string.up_title))
									.setMessage(activity.description)
									.setPositiveButton(
											activity.getText(R.string.up_enter),
											new OpenUrlClickListener(activity,
													downURL))
									.setNegativeButton(
											activity.getText(R.string.up_canel),
											new NoOpClickListener(activity)).show();
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// An empty reply reissues the ad request at once, so requests repeat until one returns
			// data.
			if (data.equals("")) {
				String strUrl = "http://ads.example/api/ad/getad/pid/206/tid/11";
				activity.requestUrl(strUrl, "2");
				return;
			}

			// Another screen has already loaded ads, so only this screen's timer is started.
			if (MainActivity.adList.size() > 0) {
				// The first switch comes after 1 second, then one every 8 seconds.
				activity.timer.schedule(activity.adTask, 1000, 8000);
				return;
			}
			if ((data.equals("")) || (data == null))
			{
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(data);
				if (jsonObject.has("msg")) {
					JSONArray msglist = jsonObject.getJSONArray("msg");
					for (int i = 0; i < msglist.length(); i++) {
						JSONObject msgobj = msglist.getJSONObject(i);
						if (msgobj.has("img")) {
							JSONArray msgarr = msgobj.getJSONArray("img");
							// Only the first image of each message is used; entries without "url"
							// or "src" keep an empty string.
							JSONObject itemobj = msgarr.getJSONObject(0);
							String link = "";
							String imgurl = "";

							if (itemobj.has("url")) {
								link = itemobj.getString("url");
							}
							if (itemobj.has("src")) {
								imgurl = itemobj.getString("src");
							}
							ListItem item = new ListItem(activity, link,
									imgurl,
									MainActivity.loadImage(imgurl));

							MainActivity.adList.add(item);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (MainActivity.adList.size() > 0) {
				activity.timer.schedule(activity.adTask, 1000, 8000);
			}
		}
	}

}
