/*
 * Shows a book's chapter list in a WebView that loads a local asset page. onCreate reads bookId
 * and bookname from the intent extras; initViews then titles the screen, sets up the WebView and
 * starts a ChapterLoader on the book's .db archive and folder under AppState.dataPath.
 * showChapters passes datas into the page's chapters() function, and openChapter launches MyDetail
 * with the book's state.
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
import com.apps.year.mustread.data.AppState;

public class MyChapters extends MainActivity {

	WebView webView;
	Handler handler = new ChaptersHandler(this);

	String datas = "";
	String bookId = "";
	String bookName = "";

	static void showChapters(MyChapters chapters) {
		// The argument is escaped with the same rules as in MyAboutus; note the single space
		// appended inside the literal after the data.
		String script = "javascript:chapters('" + toJsStringContent(chapters.datas) + " ');";
		chapters.webView.loadUrl(script);
	}

	private static String toJsStringContent(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<'
					|| c == '>' || c == '%' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Passes chapterId, bookId, datas, bookname and a position of 0 to MyDetail as intent extras.
	 */
	static void openChapter(MyChapters chapters, String chapterId) {
		Intent intent = new Intent(chapters, MyDetail.class);
		intent.putExtra("chapterId", chapterId);
		intent.putExtra("bookId", chapters.bookId);
		intent.putExtra("datas", chapters.datas);
		intent.putExtra("position", 0);
		intent.putExtra("bookname", chapters.bookName);
		chapters.startActivity(intent);
	}

	@Override
	public final void initViews() {
		super.initViews();

		titleText.setText(bookName);

		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl("file:///android_asset/docroot/chapters.db");

		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		webView.setWebViewClient(new ChaptersWebViewClient(this));
		webView.setWebChromeClient(new ChaptersChromeClient(this));
		// For bookId "12" this yields dataPath + "cache/novel_zip/novel_content/book_12.db", and
		// bookPath is the same path without ".db".
		String zipPath = AppState.dataPath + "cache/novel_zip/novel_content/"
				+ "book_" + bookId + ".db";

		String bookPath = AppState.dataPath + "cache/novel_zip/novel_content/"
				+ "book_" + bookId;
		ChapterLoader chapterLoader = new ChapterLoader(this, zipPath, bookPath);
		chapterLoader.start();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// bookId and bookName must be set before initViews, which uses them for the title and the
		// file paths.
		Bundle intentParam = getIntent().getExtras();
		bookId = intentParam.getString("bookId");
		bookName = intentParam.getString("bookname");

		setContentView(R.layout.books);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
