/*
 * Shows details of one book picked from the bookshelf. onCreate takes the book id and the whole
 * book list JSON from the intent, and initViews loads a local info page into a WebView.
 * parseBookInfo narrows the list to this book's entry and sets the title. It then posts a message
 * to refreshHandler, whose NovelInfoHandler calls showInfo to pass the entry to the page's info
 * function. openChapters moves on to the chapter list.
 */
package com.apps.year.mustread.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.apps.year.mustread.MainActivity;
import com.apps.year.mustread.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNovelInfo extends MainActivity {

	String bookId = "";// 书ID
	private String bookTitle = "";
	/**
	 * Holds the full book list from the intent until parseBookInfo replaces it with the matching
	 * entry alone; a second parse would then fail, since the text is no longer an array.
	 */
	String bookListJson = "";
	String bookName = "";

	WebView webView;

	void showInfo() {
		// The escaped text is passed with one trailing space inside the single-quoted argument.
		String javascript = "javascript:info('" + jsString(bookListJson) + " '"
				+ ");";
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

	void openChapters() {
		Intent intent = new Intent(this, MyChapters.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookname", bookName);
		startActivity(intent);
	}

	// Picks the entry of this book out of the book list and shows it.
	void parseBookInfo() {
		try {
			JSONArray array = new JSONArray(bookListJson);
			for (int idx = 0; idx < array.length(); idx++) {
				JSONObject book = array.getJSONObject(idx);
				// When no entry matches, bookName stays empty and the full list is still shown.
				if (bookId.equals(book.getString("id"))) {
					bookName = book.getString("bookname");
					titleText.setText(bookName);
					// The entry's JSON text escapes slashes as \/, so they are turned back into /
					// before the page gets it.
					bookListJson = String.valueOf(array.get(idx)).replace("\\/",
							"/");
				}
			}
			// The message is sent whether or not a book matched.
			refreshHandler.sendMessage(refreshHandler.obtainMessage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void initViews() {
		super.initViews();
		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl("file:///android_asset/docroot/info.db");

		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webView.setWebViewClient(new NovelInfoUrlClient(this));
		webView.setWebChromeClient(new NovelInfoChromeClient(MyNovelInfo.this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		bookId = extras.getString("bookId");
		bookListJson = extras.getString("datas");
		setContentView(R.layout.books);
		initViews();
	}

	/**
	 * Created with the activity, so it is tied to the looper of the thread that builds the
	 * activity, and showInfo runs there.
	 */
	Handler refreshHandler = new NovelInfoHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
	}
}
