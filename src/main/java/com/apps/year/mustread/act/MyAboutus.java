/*
 * Shows an about page in a WebView that loads a local asset page, then injects a JSON list into it
 * through a javascript: call. onCreate builds the XML handler and shows a progress dialog, then
 * sets up the WebView. Without a network it shows a toast and posts an empty message to the
 * handler. downloadAppList fetches an XML feed over HTTP and parses it into xmlHandler.
 * showAboutData pushes localData, or the built-in JSON, into the page and dismisses the dialog.
 * localData is static and is kept in the "data" preferences under "localdata", read in onResume
 * and written in onStop.
 */
package com.apps.year.mustread.act;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.apps.year.mustread.MainActivity;
import com.apps.year.mustread.R;
import com.apps.year.mustread.data.BookInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MyAboutus extends MainActivity {

	WebView webView;

	static BookInfo appInfo = null;
	/**
	 * Shared by all instances, so whatever text any instance holds is the text onStop saves.
	 */
	static String localData = null;
	static ArrayList cachedItems = new ArrayList();

	/**
	 * Fallback payload: a one-element array whose list holds a single entry with an empty url.
	 */
	private final String defaultJson = "[" + "{" + "\"list\":" + "[" + "{"
			+ "\"name\":\"中医偏方百科全书\",\"info\":\"数千年来,在我国民间流传着非常丰富、简单而又疗效神奇的治疗疑难杂症的偏方、秘方、验方,方书著作浩如烟海。本软件特将流传于民间的偏方加以收集整理,汇集成这一《中医偏方百科全书》,共收录了各类偏方、验方、秘方7000余条。<br>《中医偏方百科全书》之食疗、土方精选,所用方材均以民间土方、偏方为主,不仅易找、易买、易用,而且疗效神奇,无副作用。它汇集了古今诸多名方、妙方、秘方,最适合家庭使用。当您患有疑难病久治未愈时,不妨试一试这些民间偏方,可以起到意想不到的疗效。<br>\","
			+ "\"img\":\"http://a5.mzstatic.com/us/r1000/015/Purple/e5/d7/d8/mzl.lnrtcgap.175x175-75.jpg\","
			+ "\"url\":\"\"" + "}" + "]," + "\"type\":\"软件\"" + "}" + "]";

	final Handler handler = new AboutusHandler(this);

	/**
	 * Created in onCreate; downloadAppList hands it to the SAX reader, so onCreate must run before
	 * a download.
	 */
	AboutusXmlHandler xmlHandler = null;

	ProgressDialog progressDialog;

	// Shows the cached list in the page, or the built-in entry when nothing usable is cached
	static void showAboutData(MyAboutus aboutus) {
		// Null, empty, or a payload whose list is empty all fall back to defaultJson. equals with
		// a null argument returns false, so null reaches the else branch through the last test.
		// Otherwise raw newlines become <br>.
		if (!"[{\"list\":[],\"type\":\"软件\"}]".equals(localData)
				&& !"".equals(localData) && localData != null) {
			localData = localData.replace("\n", "<br>");
		} else {
			localData = aboutus.defaultJson;
		}
		// The text becomes the single-quoted argument of the page's about() function, so it is
		// escaped first.
		String script = "javascript:about('" + toJsStringContent(localData) + "');";
		aboutus.webView.loadUrl(script);
		if (aboutus.progressDialog != null) {
			aboutus.progressDialog.dismiss();
		}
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
	 * Blocks on network I/O, so it needs a worker thread such as the one startDownload starts.
	 * Only the connect step has the 8000 ms limit.
	 */
	static void downloadAppList(MyAboutus aboutus) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(
					"http://api.appvendor.example/appjourney_android.xml")
					.openConnection();
			connection.setConnectTimeout(8000);
			InputStream inputStream = connection.getInputStream();
			BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
			ByteArrayBuffer buffer = new ByteArrayBuffer(50);
			int current;
			// Reads one byte at a time into a buffer that starts at 50 bytes and grows, so the
			// whole body is in memory before parsing.
			while ((current = bufferedStream.read()) != -1) {
				buffer.append((byte) current);
			}
			AboutusXmlHandler xmlHandler = aboutus.xmlHandler;
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(buffer.toByteArray());
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// AboutusXmlHandler matches elements by localName, which needs namespace processing
			factory.setNamespaceAware(true);
			try {
				XMLReader xmlReader = factory.newSAXParser().getXMLReader();
				// external entities resolve to empty input
				xmlReader.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				xmlReader.setContentHandler(xmlHandler);
				InputStreamReader reader = new InputStreamReader(xmlStream, "utf-8");
				xmlReader.parse(new InputSource(reader));
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			bufferedStream.close();
			inputStream.close();
		} catch (Exception e) {
			connection.disconnect();
			if (aboutus.progressDialog != null) {
				aboutus.progressDialog.dismiss();
			}
		} finally {
			connection.disconnect();
		}
	}

	static void startDownload(MyAboutus aboutus) {
		new AboutusFetchThread(aboutus).start();
	}

	@Override
	public final void initViews() {
		super.initViews();

		titleText.setText(getText(R.string.abouts));
		backButton.setVisibility(View.INVISIBLE);

		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("file:///android_asset/docroot/aboutus.db");
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// Needed because showAboutData drives the page through a javascript: URL.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);

		webView.setWebViewClient(new AboutusUrlClient(this));
		webView.setWebChromeClient(new AboutusChromeClient(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.books);

		xmlHandler = new AboutusXmlHandler(this, this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.toast_msg));
		progressDialog.show();
		initViews();

		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, getText(R.string.net_error),
					Toast.LENGTH_LONG).show();
			handler.sendMessage(handler.obtainMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sPref = getSharedPreferences("data", MODE_PRIVATE);
		localData = sPref.getString("localdata", null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences sPref = getSharedPreferences("data", MODE_PRIVATE);
		SharedPreferences.Editor editor = sPref.edit();
		editor.putString("localdata", localData);
		editor.commit();
	}

}
