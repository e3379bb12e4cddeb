/*
 * Test helpers that play Android's and the WebView's part for the app under Robolectric. device
 * must be called before launch, because it sets the static AppState.dataPath and the free space
 * that the app reads at startup. The wait helpers all poll: they run queued main-looper messages,
 * sleep 100 ms and try again, up to about 10 s, so work the screens do on other threads has time
 * to post back.
 */
package com.apps.year.mustread;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.apps.year.mustread.data.AppState;

import java.io.File;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Does the host's part for the app under Robolectric: device, start and the WebView's events. */
public final class WebHost {

	private WebHost() {
	}

	/** A fresh app folder, and the data partition's free space in 4 KB blocks. */
	public static void device(int freeBlocks) throws IOException {
		// The trailing slash matters: callers append relative paths such as
		// cache/novel_zip/story.db directly.
		AppState.dataPath = Files.createTempDirectory("mustread").toString() + "/";
		// Registers 100000 total blocks with freeBlocks both free and available; with 4096-byte
		// blocks, 50000 gives about 195 MiB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, freeBlocks, freeBlocks);
	}

	public static void offline() {
		Context context = RuntimeEnvironment.getApplication();
		// With no active network info, the app's connectivity checks see the device as offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** Launches the manifest's launcher activity, as Android does. */
	public static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the launcher intent from the package manager, then opens it like any other
		// intent.
		return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// The activity class comes from the intent's component, and the unchecked cast to T is
		// taken on trust: a wrong expected type fails with ClassCastException at the caller.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return (T) Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Lets the screen's threads and messages run until it starts another screen. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		// Checks after every idle, because getNextStartedActivity removes the intent it returns;
		// gives null after about 10 s with no new screen.
		for (int i = 0; i < 100; i++) {
			idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** Whether this process holds the file open, as Linux's /proc/self/fd tells. */
	public static boolean isOpen(File file) throws IOException {
		// The fd links point at resolved paths, so the file is compared in canonical form.
		Path target = file.getCanonicalFile().toPath();
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					// A descriptor can close between listing and reading its link; such an entry
					// is skipped.
					if (Files.readSymbolicLink(fd).equals(target)) {
						return true;
					}
				} catch (IOException gone) {
				}
			}
		}
		return false;
	}

	public static void idle() {
		// Runs the messages queued on the main looper, including ones that background threads have
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static WebView webView(Activity activity) {
		return (WebView) activity.findViewById(R.id.webview);
	}

	/** Fires the page-loaded event and returns the script the screen then ran. */
	public static String pageLoaded(Activity activity) {
		WebView view = webView(activity);
		// Progress 100 stands for a finished page load; screens send their first script in
		// reaction to it.
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		idle();
		return lastScript(activity);
	}

	/** Follows a link the page made. */
	public static void follow(Activity activity, String link) {
		WebView view = webView(activity);
		// Calls the screen's WebViewClient directly, as if the page had navigated to the link.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
		idle();
	}

	/** Waits for the screen's threads to call the page function given. */
	public static String awaitScript(Activity activity, String function) throws InterruptedException {
		// Returns the last script even when it never started with the function, so callers must
		// assert on the result.
		for (int i = 0; i < 100 && !lastScript(activity).startsWith("javascript:" + function); i++) {
			Thread.sleep(100);
			idle();
		}
		return lastScript(activity);
	}

	/** The last javascript: URL loaded, its string literals' \\uXXXX escapes read back. */
	public static String lastScript(Activity activity) {
		Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(
				String.valueOf(shadowOf(webView(activity)).getLastLoadedUrl()));
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			// quoteReplacement is needed because a decoded char may be $ or \, which
			// appendReplacement would otherwise treat as special.
			m.appendReplacement(out, Matcher.quoteReplacement(
					String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		return m.appendTail(out).toString();
	}
}
