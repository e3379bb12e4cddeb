/*
 * Launches the app on a device with ample free space, opens whichever screen the splash starts,
 * fires its page-loaded event and prints the title and the script that screen ran.
 */
package com.apps.year.mustread;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as Android does and prints what its first screen shows (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		WebHost.device(50000);
		Activity loading = WebHost.launch();
		MainActivity screen = WebHost.open(WebHost.nextStarted(loading));
		String script = WebHost.pageLoaded(screen);
		System.out.println("title: " + screen.titleText.getText());
		System.out.println("page: " + script);
	}
}
