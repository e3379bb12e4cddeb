/*
 * Robolectric tests of the bookmark list, the bookmark reader and the tab buttons. Marks are
 * written straight into the mark database as the readers write them, then the list screen is built
 * afresh and its page-loaded script is checked. Links the page would follow are fed in through
 * WebHost.follow as percent-encoded JSON. The device is offline for every test so that no screen
 * reaches the network.
 */
package com.apps.year.mustread.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.apps.year.mustread.R;
import com.apps.year.mustread.WebHost;
import com.apps.year.mustread.data.AppState;
import com.apps.year.mustread.data.MarkDatabase;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	/**
	 * Book data stored with every mark: the reader finds a chapter's neighbours from this list, so
	 * chapter 102 gets preid 101 and nextid 103.
	 */
	static final String BOOK1 = "{\"bookname\":\"春江夜话\",\"chapters\":[{\"id\":\"101\"},{\"id\":\"102\"},{\"id\":\"103\"}]}";

	@Before
	public void offline() {
		WebHost.offline();
	}

	/** Saves marks the way the readers do. */
	static void save(String bookId, String bookName, String chapterId, String title, String position) {
		// Each save opens and closes its own connection, so the screens built afterwards read
		// committed rows.
		MarkDatabase db = new MarkDatabase(RuntimeEnvironment.getApplication());
		db.openDatabase();
		db.insertMark(bookId, bookName, chapterId, title, position, BOOK1, "", "");
		db.close();
	}

	static MybookMark markList() {
		return Robolectric.buildActivity(MybookMark.class).setup().get();
	}

	@Test
	public void marksAreListedNewestFirstAndNoneGivesEmpty() throws Exception {
		// With no marks, the page receives an empty string, not an empty JSON array.
		assertEquals("javascript:markList('');", WebHost.pageLoaded(markList()));

		save("1", "春江夜话", "102", "第二章 炉火", "120");
		save("2", "北窗集", "201", "第一封信 读书", "0");
		// Marks come out in reverse order of saving, with the stored book data left out of the
		// list.
		assertEquals("javascript:markList('[{\"id\":\"2\",\"bookid\":\"2\",\"bookname\":\"北窗集\","
				+ "\"chapterid\":\"201\",\"title\":\"第一封信 读书\",\"position\":\"0\"},"
				+ "{\"id\":\"1\",\"bookid\":\"1\",\"bookname\":\"春江夜话\",\"chapterid\":\"102\","
				+ "\"title\":\"第二章 炉火\",\"position\":\"120\"}]');", WebHost.pageLoaded(markList()));

		// The Java literals hold a backslash in the name and double quotes in the title; parsing
		// the script's array back proves both were escaped.
		save("3", "南\\山", "301", "第一章 \"归\"", "0");
		String script = WebHost.pageLoaded(markList());
		// Takes the text from the first [ to the last ] as the JSON array, then reads the newest
		// mark.
		JSONObject mark = new JSONArray(script.substring(script.indexOf('['), script.lastIndexOf(']') + 1)).getJSONObject(0);
		assertEquals("第一章 \"归\"", mark.getString("title"));
		assertEquals("南\\山", mark.getString("bookname"));
	}

	@Test
	public void aMarkOpensTheBookmarkReaderAtItsChapterAndPosition() throws Exception {
		// Reading a mark needs the chapter files that the first start unpacks, so the splash runs
		// first.
		WebHost.device(50000);
		WebHost.nextStarted(WebHost.launch());
		save("1", "春江夜话", "102", "第二章 炉火", "120");
		MybookMark list = markList();
		WebHost.pageLoaded(list);
		WebHost.follow(list, "http://reader.example/{%22bookid%22:%221%22,%22chapterid%22:%22102%22,%22position%22:%22120%22}");

		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(MyMarkDetail.class.getName(), next.getComponent().getClassName());
		MyMarkDetail reader = WebHost.open(next);
		String script = WebHost.pageLoaded(reader);
		assertEquals("第二章 炉火", reader.titleText.getText().toString());
		assertTrue(script, script.contains("\"bookid\":\"1\",\"preid\":\"101\",\"nextid\":\"103\""));
		// The mark's position is passed as the script's last argument.
		assertTrue(script, script.endsWith(" ','120');"));
		// After the chapter is read, its text file must not stay open.
		assertFalse(WebHost.isOpen(new File(AppState.dataPath + "cache/novel_zip/novel_content/book_1/102.txt")));

		// A position posted from the reader replaces the mark's 120 with 200.
		WebHost.follow(reader, "http://reader.example/{%22position%22:%22200%22}");
		assertTrue(WebHost.pageLoaded(markList()).contains("\"chapterid\":\"102\",\"title\":\"第二章 炉火\",\"position\":\"200\"}]"));
	}

	@Test
	public void deleteAsksAndRemovesOnlyThatMarkOnOk() {
		save("1", "春江夜话", "102", "第二章 炉火", "120");
		save("2", "北窗集", "201", "第一封信 读书", "0");
		MybookMark list = markList();
		WebHost.pageLoaded(list);

		WebHost.follow(list, "http://reader.example/{%22id%22:%221%22}");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(WebHost.pageLoaded(list).contains("\"id\":\"1\""));

		WebHost.follow(list, "http://reader.example/{%22id%22:%22x%22}");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(WebHost.pageLoaded(list).contains("\"id\":\"1\""));

		WebHost.follow(list, "http://reader.example/{%22id%22:%221%22}");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the deletion's follow-up messages run before the list is reloaded.
		WebHost.idle();
		String script = WebHost.pageLoaded(list);
		assertTrue(script, script.contains("\"id\":\"2\"") && !script.contains("\"id\":\"1\""));
	}

	@Test
	public void tabsSwitchBetweenTheSections() throws Exception {
		Mybookshelf shelf = Robolectric.buildActivity(Mybookshelf.class).setup().get();
		// Button 1 opens the bookmark list and button 2 the about screen from the bookshelf.
		shelf.findViewById(R.id.radio_button1).performClick();
		Intent marks = shadowOf(shelf).getNextStartedActivity();
		assertEquals(MybookMark.class.getName(), marks.getComponent().getClassName());
		shelf.findViewById(R.id.radio_button2).performClick();
		assertEquals(MyAboutus.class.getName(),
				shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());

		MybookMark list = markList();
		// Button 0, and topback on the info screen, only finish the current screen.
		list.findViewById(R.id.radio_button0).performClick();
		assertTrue(list.isFinishing());
		MyAboutus about = Robolectric.buildActivity(MyAboutus.class).setup().get();
		about.findViewById(R.id.radio_button0).performClick();
		assertTrue(about.isFinishing());
		MyNovelInfo info = Robolectric.buildActivity(MyNovelInfo.class, new Intent().putExtra("bookId", "1")).setup().get();
		info.findViewById(R.id.topback).performClick();
		assertTrue(info.isFinishing());

		save("1", "春江夜话", "102", "第二章 炉火", "120");
		list = markList();
		WebHost.pageLoaded(list);
		WebHost.follow(list, "http://reader.example/{%22bookid%22:%221%22,%22chapterid%22:%22102%22,%22position%22:%22120%22}");
		Intent opened = shadowOf(list).getNextStartedActivity();
		MyMarkDetail reader = WebHost.open(opened);
		// Button 2 in the reader both opens the about screen and finishes with RESULT_OK; passing
		// that result to the list finishes the list too.
		reader.findViewById(R.id.radio_button2).performClick();
		assertTrue(reader.isFinishing());
		assertEquals(MyAboutus.class.getName(),
				shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
		shadowOf(list).receiveResult(opened, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
		assertTrue(list.isFinishing());

		reader = WebHost.open(opened);
		// Button 0 in the reader finishes it without starting another screen.
		reader.findViewById(R.id.radio_button0).performClick();
		assertTrue(reader.isFinishing());
		assertNull(shadowOf(reader).getNextStartedActivity());
	}
}
