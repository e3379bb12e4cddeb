/*
 * Robolectric tests of the reading path: bookshelf, book info, chapter list and chapter reader.
 * Every test starts from a fresh device with about 195 MiB free and no network, lets the splash
 * unpack the bundled books, and opens the bookshelf it starts. The helpers then walk the screens
 * in order, firing each page load and following the link the page would make. Book 2 ships as a
 * packed archive that the chapter list unpacks on first opening, and the tests cover the cases
 * where that must not happen.
 */
package com.apps.year.mustread.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.apps.year.mustread.R;
import com.apps.year.mustread.WebHost;
import com.apps.year.mustread.data.AppState;
import com.apps.year.mustread.data.BookmarkEntry;
import com.apps.year.mustread.data.MarkDatabase;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

	/**
	 * Prefix of a book's folder under the data path; with a book id and .db appended it names that
	 * book's packed archive, for example book_2.db.
	 */
	static final String BOOK_DIR = "cache/novel_zip/novel_content/book_";

	Mybookshelf shelf;

	@Before
	public void startApp() throws Exception {
		WebHost.device(50000);
		WebHost.offline();
		shelf = WebHost.open(WebHost.nextStarted(WebHost.launch()));
	}

	/**
	 * The shelf's page must be loaded before its links are followed.
	 */
	MyNovelInfo info(String bookId) throws Exception {
		WebHost.pageLoaded(shelf);
		WebHost.follow(shelf, "http://reader.example/{%22bookId%22:%22" + bookId + "%22}");
		return WebHost.open(shadowOf(shelf).getNextStartedActivity());
	}

	MyChapters chapters(String bookId) throws Exception {
		MyNovelInfo info = info(bookId);
		WebHost.pageLoaded(info);
		// The link carries an empty JSON object; the info screen sends the book it was opened for.
		WebHost.follow(info, "http://reader.example/{}");
		return WebHost.open(shadowOf(info).getNextStartedActivity());
	}

	static MyDetail reader(MyChapters chapters, String chapterId) throws Exception {
		// The list is filled from work off the main thread, so wait for its script before
		// following a chapter.
		WebHost.awaitScript(chapters, "chapters");
		WebHost.follow(chapters, "http://novel.ab.example/{%22chapterId%22:%22" + chapterId + "%22}");
		return WebHost.open(shadowOf(chapters).getNextStartedActivity());
	}

	@Test
	public void bookshelfListsTheCachedBooksAndABookOpensItsInfo() throws Exception {
		assertEquals("我的书架", shelf.titleText.getText().toString());
		String script = WebHost.pageLoaded(shelf);
		assertTrue(script, script.startsWith("javascript:bookshelf('[{\"id\":\"1\",\"bookname\":\"春江夜话\""));
		// Covers are given as absolute paths under the data folder, and the file must exist there.
		String cover = AppState.dataPath + "cache/novel_zip/cover_2.png";
		assertTrue(script, script.contains("\"img\":\"" + cover + "\""));
		assertTrue(new File(cover).isFile());

		WebHost.follow(shelf, "http://reader.example/{%22bookId%22:%222%22}");
		Intent next = shadowOf(shelf).getNextStartedActivity();
		assertEquals(MyNovelInfo.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("bookId"));

		// The first back press only shows the exit toast; the shelf stays open.
		shelf.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(shelf.getText(R.string.exit), ShadowToast.getTextOfLatestToast());
		assertFalse(shelf.isFinishing());
	}

	@Test
	public void infoShowsTheChosenBookAndOpensItsChapters() throws Exception {
		MyNovelInfo info = info("2");
		String script = WebHost.pageLoaded(info);
		assertEquals("北窗集", info.titleText.getText().toString());
		assertTrue(script, script.startsWith("javascript:info('{\"id\":\"2\",\"bookname\":\"北窗集\""));
		assertTrue(script, script.contains("\"img\":\"" + AppState.dataPath + "cache/novel_zip/cover_2.png\""));

		WebHost.follow(info, "http://reader.example/{%22bookId%22:%222%22}");
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(MyChapters.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("bookId"));
		assertEquals("北窗集", next.getStringExtra("bookname"));
	}

	@Test
	public void chapterListUnpacksThePendingArchiveAndOpensAChapter() throws Exception {
		File archive = new File(AppState.dataPath + BOOK_DIR + "2.db");
		// Book 2's archive is still packed after the first start.
		assertTrue(archive.isFile());
		MyChapters chapters = chapters("2");
		String script = WebHost.awaitScript(chapters, "chapters");
		// The exact match includes the space after the JSON inside the quotes.
		assertEquals("javascript:chapters('{\"bookname\":\"北窗集\",\"chapters\":[{\"id\":\"201\","
				+ "\"title\":\"第一封信 读书\"},{\"id\":\"202\",\"title\":\"第二封信 远行\"}]} ');", script);
		// Opening the list unpacked the archive and removed it.
		assertFalse(archive.exists());

		WebHost.follow(chapters, "http://novel.ab.example/{%22chapterId%22:%22202%22}");
		Intent next = shadowOf(chapters).getNextStartedActivity();
		assertEquals(MyDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("202", next.getStringExtra("chapterId"));
		assertEquals("2", next.getStringExtra("bookId"));
	}

	@Test
	public void archiveStaysPackedWithOneMegabyteFree() throws Exception {
		MyNovelInfo info = info("2");
		WebHost.pageLoaded(info);
		// 256 blocks of 4096 bytes is exactly 1 MiB, set after the info screen opens and before
		// the chapter list does.
		ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 256, 256);
		WebHost.follow(info, "http://reader.example/{}");
		MyChapters chapters = WebHost.open(shadowOf(info).getNextStartedActivity());
		// Gives any unpacking time to run; the archive must remain and no chapter list may be
		// sent.
		Thread.sleep(1500);
		WebHost.idle();
		assertTrue(new File(AppState.dataPath + BOOK_DIR + "2.db").isFile());
		assertFalse(WebHost.lastScript(chapters).startsWith("javascript:chapters"));
	}

	@Test
	public void aDamagedArchiveIsKeptForTheNextOpening() throws Exception {
		File archive = new File(AppState.dataPath + BOOK_DIR + "2.db");
		// Replaces the archive with a two-byte file that cannot be unpacked.
		Files.write(archive.toPath(), "PK".getBytes());
		chapters("2");
		Thread.sleep(1500);
		WebHost.idle();
		// A failed unpack keeps the archive so that the next opening can try again.
		assertTrue(archive.isFile());
	}

	@Test
	public void readerLinksNeighboursAndKeepsOneMarkPerBook() throws Exception {
		MyDetail detail = reader(chapters("1"), "101");
		String script = WebHost.pageLoaded(detail);
		assertEquals("第一章 渡口", detail.titleText.getText().toString());
		// The first chapter has preid 0; the last one below has nextid 0.
		assertTrue(script, script.contains("\"bookid\":\"1\",\"preid\":\"0\",\"nextid\":\"102\",\"content\":"));
		// With no mark saved, the position sent is 0.
		assertTrue(script, script.endsWith(" ','0');"));
		WebHost.follow(detail, "http://reader.example/{%22chapterId%22:%22102%22}");
		assertTrue(WebHost.lastScript(detail).contains("\"preid\":\"101\",\"nextid\":\"103\""));
		WebHost.follow(detail, "http://reader.example/{%22chapterId%22:%22103%22}");
		assertTrue(WebHost.lastScript(detail).contains("\"preid\":\"102\",\"nextid\":\"0\""));

		// The add-mark button only asks the page for its position; the page answers with a
		// position link.
		detail.findViewById(R.id.topaddmark).performClick();
		assertEquals("javascript:addMark();", WebHost.lastScript(detail));
		WebHost.follow(detail, "http://reader.example/{%22position%22:%22120%22}");
		assertEquals(detail.getText(R.string.str_save), ShadowToast.getTextOfLatestToast());
		// A second save in the same book, from chapter 103.
		WebHost.follow(detail, "http://reader.example/{%22position%22:%22300%22}");

		MarkDatabase db = new MarkDatabase(detail);
		db.openDatabase();
		List marks = db.getAllMarks();
		db.close();
		// One mark per book: the later save replaced the earlier one, keeping chapter 103,
		// position 300 and that chapter's title.
		assertEquals(1, marks.size());
		BookmarkEntry mark = (BookmarkEntry) marks.get(0);
		assertEquals("103", mark.getChapterId());
		assertEquals("300", mark.getPosition());
		assertEquals("第三章 天明", mark.getTitle());
	}
}
