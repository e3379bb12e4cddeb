/*
 * Robolectric tests of MyAboutus, the screen listing the vendor's apps. A StubServer serves the
 * vendor's XML list from a temporary folder. The screen shows the list cached in the data
 * preferences at once, replaces it with the downloaded one and stores that when it stops; an empty
 * download falls back to a built-in entry, and no network leaves the cached list.
 */
package com.apps.year.mustread.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.apps.year.mustread.R;
import com.apps.year.mustread.WebHost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/**
	 * A one-entry list in the exact JSON shape the page receives, so the tests can tell a cached
	 * list from a downloaded one.
	 */
	static final String CACHED = "[{\"list\":[{\"name\":\"旧应用\",\"info\":\"缓存\",\"img\":\"\",\"url\":\"\"}],\"type\":\"软件\"}]";

	Path folder;
	StubServer server;

	@Before
	public void serve() throws Exception {
		folder = Files.createTempDirectory("vendor");
		server = new StubServer(folder, 80);
		// The static localData would otherwise carry a list over from an earlier test.
		MyAboutus.localData = null;
	}

	@After
	public void stop() {
		server.stop();
	}

	void vendorList(String apps) throws Exception {
		// Wraps the given app elements in the vendor's apps document at the path the app requests.
		Files.write(folder.resolve("appjourney_android.xml"), ("<?xml version=\"1.0\" encoding=\"utf-8\"?><apps>"
				+ apps + "</apps>").getBytes(StandardCharsets.UTF_8));
	}

	static void cache(String list) {
		// commit writes synchronously, so the value is stored before the screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("localdata", list).commit();
	}

	@Test
	public void downloadedListIsShownCachedAndOpensItsUrl() throws Exception {
		// The attributes are mapped across: url becomes img, icon becomes name and name becomes
		// url, and the newline in the text becomes br in info, as the expected list shows.
		vendorList("<app url=\"http://ads.example/icon1.png\" icon=\"春江读书\" name=\"http://ads.example/apps/1\">一本好书\n天天读</app>");
		ActivityController<MyAboutus> controller = Robolectric.buildActivity(MyAboutus.class).setup();
		MyAboutus about = controller.get();
		WebHost.pageLoaded(about);
		String list = "[{\"list\":[{\"name\":\"春江读书\",\"info\":\"一本好书<br>天天读\","
				+ "\"img\":\"http://ads.example/icon1.png\",\"url\":\"http://ads.example/apps/1\"}],\"type\":\"软件\"}]";
		// Waits for the script whose list starts with the downloaded name, since the cached or
		// built-in list may be shown first.
		assertEquals("javascript:about('" + list + "');", WebHost.awaitScript(about, "about('[{\"list\":[{\"name\":\"春江"));

		// The link's path is percent-encoded JSON with a url; the screen opens that url with
		// ACTION_VIEW.
		WebHost.follow(about, "http://reader.example/{%22url%22:%22http://ads.example/apps/1%22}");
		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://ads.example/apps/1", view.getDataString());

		// Pausing and stopping is what makes the screen store the shown list under localdata.
		controller.pause().stop();
		assertEquals(list, about.getSharedPreferences("data", Context.MODE_PRIVATE).getString("localdata", null));
	}

	@Test
	public void emptyListFallsBackToTheBuiltInEntry() throws Exception {
		vendorList("");
		cache(CACHED);
		MyAboutus about = Robolectric.buildActivity(MyAboutus.class).setup().get();
		// The cached list is shown at page load, before the download ends.
		assertTrue(WebHost.pageLoaded(about).contains("旧应用"));
		String script = WebHost.awaitScript(about, "about('[{\"list\":[{\"name\":\"中医偏方百科全书\"");
		// An empty vendor list is replaced by the built-in entry, whose url is empty.
		assertTrue(script, script.endsWith("\"url\":\"\"}],\"type\":\"软件\"}]');"));
	}

	@Test
	public void noNetworkShowsNetErrorAndTheCachedList() throws Exception {
		cache(CACHED);
		WebHost.offline();
		MyAboutus about = Robolectric.buildActivity(MyAboutus.class).setup().get();
		// Offline, one idle is enough to show both the net_error toast and the cached list, with
		// no page-loaded event fired.
		WebHost.idle();
		assertEquals(about.getText(R.string.net_error), ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:about('" + CACHED + "');", WebHost.lastScript(about));
	}
}
