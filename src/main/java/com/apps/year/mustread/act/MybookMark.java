/*
 * Lists saved bookmarks and opens one. onResume loads the local mark page each time the screen
 * becomes visible. loadMarkList reads every mark from MarkDatabase into a JSON array and signals a
 * MarkHandler, and showMarkList hands that array to the page's markList function. Requests from
 * the page come back through handleMarkRequest. An id asks for deletion after a confirmation
 * dialog, and a book, chapter and position triple opens MyMarkDetail for the matching mark. When
 * that screen finishes with RESULT_OK, this one closes too.
 */
package com.apps.year.mustread.act;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.apps.year.mustread.MainActivity;
import com.apps.year.mustread.R;
import com.apps.year.mustread.data.BookmarkEntry;
import com.apps.year.mustread.data.MarkDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MybookMark extends MainActivity {

	/**
	 * Holds BookmarkEntry objects in the order getAllMarks returned them; openBookmark searches
	 * this list, so it must be loaded first.
	 */
	List bookmarks = new ArrayList();

	private boolean needsRefresh = true;
	JSONObject request;
	Handler refreshHandler;
	String listJson;
	WebView webView;

	String bookName = "";
	String chapterId;
	String title = "";
	String bookId = "";

	// Handles a request sent by the bookmark page.
	void handleMarkRequest(String data) {
		try {
			// Only %22 is decoded, e.g. {%22id%22:%223%22} becomes {"id":"3"}.
			request = new JSONObject(data.replaceAll("%22", "\""));
			if (request.has("id")) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.str_title)
						.setMessage(R.string.str_message)
						.setPositiveButton(R.string.btn_ok,
								new MarkDeleteListener(this))
						.setNegativeButton(R.string.btn_esc,
								new MarkNoopListener(this)).show();
			}
			// Checked separately from id, so a payload with all four keys both shows the dialog
			// and opens the bookmark.
			if (request.has("bookid") && request.has("chapterid")
					&& request.has("position")) {
				openBookmark(request.getString("bookid"),
						request.getString("chapterid"),
						request.getString("position"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Reads all bookmarks, newest first, into a JSON list for the page.
	void loadMarkList() {
		// A new MarkHandler is made on each call, bound to the looper of the calling thread.
		refreshHandler = new MarkHandler(this);
		try {
			MarkDatabase markDb = new MarkDatabase(this);
			markDb.openDatabase();
			bookmarks = markDb.getAllMarks();
			markDb.close();
			listJson = "[";
			// Walks the list backwards, so the last entry returned by the database comes first.
			// The title, bookName, bookId and chapterId fields end up holding the values of the
			// first stored entry.
			for (int idx = bookmarks.size() - 1; idx >= 0; idx--) {
				title = ((BookmarkEntry) bookmarks.get(idx)).getTitle();
				bookName = ((BookmarkEntry) bookmarks.get(idx)).getBookName();
				bookId = ((BookmarkEntry) bookmarks.get(idx)).getBookId();
				chapterId = ((BookmarkEntry) bookmarks.get(idx)).getChapterId();
				// The first object gets no leading comma; two marks produce
				// [{"id":"2",...},{"id":"1",...}]. JSONObject.quote supplies the quotes and
				// escaping for bookname and title, while id, bookid, chapterid and position are
				// placed between plain quotes.
				if (listJson.equals("[")) {
					listJson = listJson + "{\"id\":\""
							+ ((BookmarkEntry) bookmarks.get(idx)).getId()
							+ "\",\"bookid\":\"" + bookId
							+ "\",\"bookname\":" + JSONObject.quote(bookName)
							+ ",\"chapterid\":\"" + chapterId
							+ "\",\"title\":" + JSONObject.quote(title) + ",\"position\":\""
							+ ((BookmarkEntry) bookmarks.get(idx)).getPosition()
							+ "\"}";
				} else {
					listJson = listJson + ",{\"id\":\""
							+ ((BookmarkEntry) bookmarks.get(idx)).getId()
							+ "\",\"bookid\":\"" + bookId
							+ "\",\"bookname\":" + JSONObject.quote(bookName)
							+ ",\"chapterid\":\"" + chapterId
							+ "\",\"title\":" + JSONObject.quote(title) + ",\"position\":\""
							+ ((BookmarkEntry) bookmarks.get(idx)).getPosition()
							+ "\"}";
				}
			}
			listJson = listJson + "]";
			// Any exception skips this message, so the page keeps whatever list it showed before.
			refreshHandler.sendMessage(refreshHandler.obtainMessage());
		} catch (Exception e) {
		}
	}

	void showMarkList() {
		// An empty list gives "[]", length 2, so the page receives an empty string; any real entry
		// is far longer than 5 characters.
		if (listJson.length() < 5) {
			listJson = "";
		}
		String javascript = "javascript:markList('" + jsString(listJson) + "');";
		webView.loadUrl(javascript);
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

		titleText.setText(this.getText(R.string.bookmarks));

		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new MarkUrlClient(this));
	}

	final void loadBookmarks() {
		webView.loadUrl("file:///android_asset/docroot/mark.db");
		webView.setWebChromeClient(new MarkChromeClient(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.books);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		needsRefresh = true;
		loadBookmarks();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		// MyMarkDetail.finishWithMarkResult sets RESULT_OK, and this screen then closes as well.
		case RESULT_OK:
			data.getExtras();
			finish();
			break;
		default:
			break;
		}
	}

	final void openBookmark(final String bid, final String cid,
			final String pos) {
		int markIndex = -1;
		for (int i = 0; i < bookmarks.size(); i++) {

			// A mark matches only if book id, chapter id and position are all equal as strings;
			// the first match wins.
			if (((BookmarkEntry) bookmarks.get(i)).getBookId().equals(bid)
					&& ((BookmarkEntry) bookmarks.get(i)).getChapterId()
							.equals(cid)
					&& ((BookmarkEntry) bookmarks.get(i)).getPosition().equals(
							pos)) {
				markIndex = i;
				break;
			}
		}
		Log.d("444444444444444444", markIndex + "");
		if (markIndex != -1) {
			Intent intent = new Intent(this, MyMarkDetail.class);
			intent.putExtra("datas", ((BookmarkEntry) bookmarks.get(markIndex))
					.getDatas());
			intent.putExtra("bookname", ((BookmarkEntry) bookmarks.get(markIndex))
					.getBookName());
			intent.putExtra("bookId", ((BookmarkEntry) bookmarks.get(markIndex))
					.getBookId());
			// Position travels as the stored string; MyMarkDetail parses it back with
			// Integer.valueOf.
			intent.putExtra("position", ((BookmarkEntry) bookmarks.get(markIndex))
					.getPosition());
			intent.putExtra("chapterId", ((BookmarkEntry) bookmarks.get(markIndex))
					.getChapterId());

			startActivityForResult(intent, 5);
		}
	}
}
