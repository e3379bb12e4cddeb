/*
 * Robolectric tests of the network features shared by screens built on MainActivity: the ad
 * banner, the version check and the error toasts. Each test writes response files into a temporary
 * folder, which a StubServer on port 80 serves to the app. Static MainActivity state is reset
 * before each test, and every screen's timer and the server are stopped after it, so one test
 * cannot leak requests into the next.
 */
package com.apps.year.mustread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.apps.year.mustread.act.MybookMark;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	/**
	 * Two ads, each with a link opened on a tap (url) and an image to show (src); the image paths
	 * are served from the same folder.
	 */
	static final String ADS = "{\"msg\":[{\"img\":[{\"url\":\"http://ads.example/go/1\",\"src\":\"http://ads.example/ad1.png\"}]},"
			+ "{\"img\":[{\"url\":\"http://ads.example/go/2\",\"src\":\"http://ads.example/ad2.png\"}]}]}";

	Path folder;
	StubServer server;
	/**
	 * Every screen built is kept so that its timer can be cancelled after the test.
	 */
	final List<MainActivity> screens = new ArrayList<>();

	@Before
	public void reset() throws Exception {
		folder = Files.createTempDirectory("ads");
		// These statics outlive a single screen, so a check count or ad list left over from an
		// earlier test would skew the waits below.
		MainActivity.versionCheckCount = 0;
		MainActivity.adList = null;
	}

	@After
	public void stop() {
		for (MainActivity screen : screens) {
			// A running timer would keep firing requests into later tests; stopping the server
			// frees port 80 for the next test's server.
			screen.timer.cancel();
		}
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Writes the body at a path relative to the server folder, creating parent folders, so the
	 * app's GET for /path returns it.
	 */
	void file(String path, byte[] body) throws Exception {
		Files.createDirectories(folder.resolve(path).getParent());
		Files.write(folder.resolve(path), body);
	}

	void ads() throws Exception {
		file("api/ad/getad/pid/206/tid/11", ADS.getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 2 PNG; both ads get the same bytes, since only which ad is shown is checked, not
		// its pixels.
		Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		file("ad1.png", png.toByteArray());
		file("ad2.png", png.toByteArray());
	}

	MainActivity screen() {
		// MybookMark is built here but held as a MainActivity, so it extends MainActivity and
		// serves as a concrete screen whose banner, timer and version check can be watched.
		MainActivity screen = Robolectric.buildActivity(MybookMark.class).setup().get();
		screens.add(screen);
		return screen;
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about 10 s), running main-looper messages each round,
	 * then fails the test if the condition still does not hold.
	 */
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			WebHost.idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void bannerShowsTheFirstAdAndATapOpensItsLink() throws Exception {
		ads();
		server = new StubServer(folder, 80);
		MainActivity screen = screen();
		await(() -> screen.adSwitcher.getVisibility() == View.VISIBLE);

		assertEquals(2, MainActivity.adList.size());
		ImageView shown = (ImageView) screen.adSwitcher.getCurrentView();
		// The banner must show the very drawable stored as the first ad's icon, not a copy.
		assertSame(((ListItem) MainActivity.adList.get(0)).icon, shown.getDrawable());
		shown.performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://ads.example/go/1", view.getDataString());
	}

	@Test
	public void anotherVersionAsksToUpdateAndTheSameDoesNot() throws Exception {
		// A version other than the app's makes the screen ask; des becomes the dialog message and
		// the positive button opens url.
		file("json_xml/version/77.json", "{\"ver\":\"2.0\",\"url\":\"http://ads.example/mustread.apk\",\"des\":\"新增夜间模式\"}"
				.getBytes(StandardCharsets.UTF_8));
		server = new StubServer(folder, 80);
		MainActivity screen = screen();
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("新增夜间模式", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		WebHost.idle();
		assertEquals("http://ads.example/mustread.apk", shadowOf(screen).getNextStartedActivity().getDataString());

		file("json_xml/version/77.json", "{\"ver\":\"1.0\",\"url\":\"http://ads.example/mustread.apk\"}"
				.getBytes(StandardCharsets.UTF_8));
		// With the counter reset, waiting for two more checks gives the served version 1.0 time to
		// be seen; the latest dialog being the old one proves no new prompt was shown.
		MainActivity.versionCheckCount = 0;
		screen();
		await(() -> MainActivity.versionCheckCount == 2);
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void failedRequestShowsItsToastAndTheAdsAreAskedAgain() throws Exception {
		MainActivity screen = screen();
		// No server runs yet, so the first request fails and the screen shows the socket-timeout
		// toast.
		await(() -> screen.getText(R.string.socket_timeout).equals(ShadowToast.getTextOfLatestToast()));
		ads();
		server = new StubServer(folder, 80);
		// Once the server is up, the ads are requested again without rebuilding the screen, and
		// both entries arrive.
		await(() -> MainActivity.adList.size() == 2);

		// Message codes 2 to 6 map to these strings in order; codes 4 and 6 both give
		// servers_dataerr.
		int[] errors = { 2, 3, 4, 5, 6 };
		int[] texts = { R.string.servers_timeout, R.string.servers_err, R.string.servers_dataerr, R.string.io_ex,
				R.string.servers_dataerr };
		for (int i = 0; i < errors.length; i++) {
			new ErrorToastHandler(screen, "1").handleMessage(Message.obtain(null, errors[i]));
			assertEquals(screen.getText(texts[i]), ShadowToast.getTextOfLatestToast());
		}
	}
}
