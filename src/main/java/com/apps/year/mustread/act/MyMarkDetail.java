/*
 * Reopens a saved bookmark. MybookMark.openBookmark starts this screen with the mark's book id,
 * chapter id, position, book name and datas. It then shows chapters the same way as the plain
 * detail screen: a cached chapter file is read, its neighbour ids are spliced in and the result
 * goes to the page through a javascript: call. saveProgress writes the state back to MarkDatabase,
 * and finishWithMarkResult closes the screen with a result the bookmark list reacts to.
 */
package com.apps.year.mustread.act;

import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.apps.year.mustread.MainActivity;
import com.apps.year.mustread.R;
import com.apps.year.mustread.data.MarkDatabase;
import com.apps.year.mustread.data.AppState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMarkDetail extends MainActivity {

	String bookId;
	String chapterId;
	String title;

	private String bookName;

	int position = 0;
	private int pageIndex = 0;
	/**
	 * Must be set, non-null and non-empty, before showChapter runs, since the first and last ids
	 * are read directly.
	 */
	String[] chapterIds;
	WebView webView;
	String detailJson = "";
	String datas;

	// Reads a cached chapter file, adds the book id and the neighbouring
	// chapter ids to it and hands it to the page.
	void showChapter(String targetId) {
		try {
			File file = new File(AppState.dataPath
					+ "cache/novel_zip/novel_content/book_" + bookId + "/"
					+ targetId + ".txt");
			FileReader reader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(reader);
			String content = "";
			try {
				String line = bufferedReader.readLine();
				// Each line is appended with no separator, so the file's line breaks disappear
				// before JSON parsing.
				for (; line != null; line = bufferedReader.readLine()) {
					content = content + line;
				}
			} finally {
				bufferedReader.close();
			}
			String preId = "0";
			String nextId = "0";
			// Picks the ids on either side of the target, clamped to the list: for {"a","b","c"}
			// and target "a", preId is "a" and nextId is "b". If the target is absent, both stay
			// "0".
			for (int idx = 0; idx < chapterIds.length; idx++) {
				if (targetId.equals(chapterIds[idx])) {
					preId = chapterIds[idx == 0 ? 0 : idx - 1];
					nextId = chapterIds[idx == chapterIds.length - 1 ? chapterIds.length - 1
							: idx + 1];
					break;
				}
			}
			JSONObject object = new JSONObject(content);
			// If the parsed chapter is the first or last id, its missing side is reset to "0",
			// which the page takes as no neighbour.
			if (object.has("id")) {
				if (object.getString("id").equals(chapterIds[0])) {
					preId = "0";
				}
				if (object.getString("id").equals(
						chapterIds[chapterIds.length - 1])) {
					nextId = "0";
				}
			}
			if (object.has("title")) {
				title = object.getString("title");
				titleText.setText(title);
			}
			// Adds bookid, preid and nextid just before the content key; {"id":"7","content":"y"}
			// turns into {"id":"7","bookid":"B","preid":"6","nextid":"8","content":"y"}.
			detailJson = content.replace(",\"content", ",\"bookid\":\""
					+ bookId + "\",\"preid\":\"" + preId + "\",\"nextid\":\""
					+ nextId + "\",\"content");
			// details receives the escaped JSON with a trailing space as its first argument and
			// position as its second.
			String javascript = "javascript:details('" + jsString(detailJson)
					+ " ','" + position + "');";
			webView.loadUrl(javascript);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static String jsString(String value) {
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<'
					|| c == '>' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	@Override
	public final void initViews() {
		super.initViews();
		addMarkButton.setVisibility(View.VISIBLE);
		addMarkButton
				.setOnClickListener(new MarkDetailClickListener(MyMarkDetail.this));
		webView = (WebView) findViewById(R.id.webview);

		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl("file:///android_asset/docroot/detail.db");

		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// JavaScript has to be enabled for the details call to run.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new MarkDetailUrlClient(this));
		webView.setWebChromeClient(new MarkDetailChromeClient(MyMarkDetail.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		bookId = extras.getString("bookId");
		chapterId = extras.getString("chapterId");
		datas = extras.getString("datas");
		// The bookmark list passes position as a string, so it is parsed here; a value that is not
		// a whole number makes Integer.valueOf throw a NumberFormatException.
		position = Integer.valueOf(extras.getString("position"));
		bookName = extras.getString("bookname");

		setContentView(R.layout.books);

		initViews();
		// Set after initViews so the listener attaches to the views that initViews prepared.
		tabGroup.setOnCheckedChangeListener(new MarkDetailCheckListener(this));

	}

	public final void saveProgress() {
		try {
			MarkDatabase markDb = new MarkDatabase(this);
			markDb.openDatabase();
			// A return of -1 leads to an insert; any other id is updated in place, so a second
			// save for the same book name overwrites the first.
			int markId = markDb.findMarkId(bookName);
			if (markId != -1) {
				markDb.updateMark(markId, bookId, bookName, chapterId, title,
						position + "", datas, "", "");
			} else
				markDb.insertMark(bookId, bookName, chapterId, title, position
						+ "", datas, "", "");

			markDb.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Returns RESULT_OK with a mark_finish extra and closes the screen;
	 * MybookMark.onActivityResult finishes on RESULT_OK, so the bookmark list closes too.
	 */
	public final void finishWithMarkResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("mark_finish", "mark_finish");
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();

	}

}
