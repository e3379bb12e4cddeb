/*
 * Robolectric tests of the launcher screen, Loading, under three device states. Each test first
 * calls WebHost.device to get a fresh data folder and a chosen amount of free space, then launches
 * the app as Android would. It then checks which screen follows and what was unpacked into
 * AppState.dataPath.
 */
package com.apps.year.mustread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.apps.year.mustread.act.Mybookshelf;
import com.apps.year.mustread.data.AppState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	@Test
	public void firstStartUnpacksTheBooksAndOpensTheBookshelf() throws Exception {
		// 50000 free blocks of 4 KB is about 195 MiB, plenty for the first start to unpack the
		// bundled books.
		WebHost.device(50000);
		Loading loading = (Loading) WebHost.launch();
		Intent next = WebHost.nextStarted(loading);

		assertEquals(Mybookshelf.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());
		// The bundled archive must end up unpacked under cache/novel_zip, with its database and
		// the chapter text files, and the copied zip must be gone afterwards.
		assertTrue(new File(AppState.dataPath + "cache/novel_zip/story.db").isFile());
		assertTrue(new File(AppState.dataPath + "cache/novel_zip/novel_content/book_1/101.txt").isFile());
		assertFalse(new File(AppState.dataPath + "novel_zip.zip").exists());
	}

	@Test
	public void tooLittleSpaceShowsTheMessageAndTheCloseButton() throws Exception {
		// 2047 blocks of 4096 bytes is 8,384,512 bytes, one block short of 8 MiB.
		WebHost.device(2047);
		Loading loading = (Loading) WebHost.launch();
		View close = loading.findViewById(R.id.closebutton);
		// The close button is shown only after work the screen does off the main thread, so poll
		// for up to 5 s, running queued main-looper messages between sleeps.
		for (int i = 0; i < 50 && close.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(100);
			WebHost.idle();
		}

		assertEquals(View.VISIBLE, close.getVisibility());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(loading.getText(R.string.str_err_space), shadowOf(dialog).getMessage());
		// With too little space nothing is unpacked, not even the cache folder.
		assertFalse(new File(AppState.dataPath + "cache").exists());
		close.performClick();
		assertTrue(loading.isFinishing());
		// Wait and idle again so that a delayed start of the next screen would have fired before
		// the check that none was started.
		Thread.sleep(1500);
		WebHost.idle();
		assertNull(shadowOf(loading).getNextStartedActivity());
	}

	@Test
	public void aFailedCopyStillEndsTheSplashInTheBookshelf() throws Exception {
		WebHost.device(50000);
		// Appending a folder that does not exist makes the copy into the data path fail, yet the
		// splash must still move on to the bookshelf.
		AppState.dataPath += "missing/";
		Intent next = WebHost.nextStarted(WebHost.launch());

		assertEquals(Mybookshelf.class.getName(), next.getComponent().getClassName());
	}
}
