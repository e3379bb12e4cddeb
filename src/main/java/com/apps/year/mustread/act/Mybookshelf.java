/*
 * Main bookshelf screen. initViews loads a local bookshelf page into a WebView and hides the back
 * button. readStoryData reads the cached story list, rewrites its image paths and posts to
 * refreshHandler, and loadBookshelf hands the result to the page's bookshelf function.
 * openNovelInfo opens one book, passing it the whole list. Pressing back twice within two seconds
 * exits the app.
 */
package com.apps.year.mustread.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.apps.year.mustread.MainActivity;
import com.apps.year.mustread.R;
import com.apps.year.mustread.data.AppState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Mybookshelf extends MainActivity {
	private long lastBackPressTime = 0L;

	private String tag = "test";

	private WebView webView;
	String storyJson = "";
	/**
	 * Static, so the rewritten list outlives this instance, and openNovelInfo passes it on as the
	 * book list.
	 */
	public static String datas = "";

	// Reads the cached story list and points its image paths at the cache.
	void readStoryData() {
		try {
			File file = new File(AppState.dataPath
					+ "cache/novel_zip/story.db");
			FileReader reader = new FileReader(file);
			BufferedReader bufferedReader = new BufferedReader(reader);
			// Lines are appended with no separator onto whatever storyJson already holds.
			for (String line = bufferedReader.readLine(); line != null; line = bufferedReader
					.readLine()) {
				storyJson = storyJson + line;
			}
			// Adds the cache path to the start of each image value, e.g. "img":"a.png" becomes
			// "img":"<dataPath>cache/a.png".
			datas = storyJson.replace("\"img\":\"", "\"img\":\""
					+ AppState.dataPath + "cache/");
			bufferedReader.close();
			reader.close();
			// Posted only after datas is set, so the handler sees the finished list.
			refreshHandler.sendMessage(refreshHandler.obtainMessage());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void openNovelInfo(String bookId) {
		Intent intent = new Intent(this, MyNovelInfo.class);
		intent.putExtra("bookId", bookId);
		// The whole list is sent; MyNovelInfo picks out the entry with this id.
		intent.putExtra("datas", datas);
		startActivity(intent);
	}

	@Override
	public final void initViews() {
		super.initViews();
		webView = (WebView) findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl("file:///android_asset/docroot/bookshelf.db");

		backButton.setVisibility(View.INVISIBLE);
		titleText.setText(this.getText(R.string.bookshelf));
		WebSettings webSettings = webView.getSettings();

		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		webView.setWebViewClient(new BookshelfUrlClient(this));
		webView.setWebChromeClient(new BookshelfChromeClient(Mybookshelf.this));

	}

	protected final void loadBookshelf() {
		// The list is escaped into a single-quoted JavaScript argument so quotes or line breaks in
		// it cannot end the call early.
		String javascript = "javascript:bookshelf('" + jsString(datas) + "');";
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.books);
		initViews();
	}

	Handler refreshHandler = new BookshelfHandler(this);

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			long currentTime = System.currentTimeMillis();
			// Two presses must fall within 2000 ms: a press at 10000 shows the toast, a second at
			// 11500 (gap 1500) exits, and one at 12500 (gap 2500) shows the toast again. Since
			// lastBackPressTime starts at 0, the first press always shows the toast.
			if ((currentTime - lastBackPressTime) > (2 * 1000)) {
				Toast.makeText(getApplicationContext(), this.getText(R.string.exit),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = currentTime;
			} else {
				finish();
				// Ends the whole process after finishing, instead of only closing this screen.
				System.exit(0);

			}
			// Back is consumed here in both branches, so the default back handling never runs.
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

}
