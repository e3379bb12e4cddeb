/*
 * Shared screen logic for the tabbed activities. initViews wires the top bar and the three-tab
 * bar, and on every screen except the bookshelf, setupAdView adds a rotating ad banner. Requests
 * go out through requestUrl on an HttpFetchThread. Results come back through handleResponse as a
 * ServerResponseTask on the UI thread, which fills adList and starts the timer whose
 * AdRotateTimerTask steps adIndex. The static adList and versionCheckCount, along with
 * AppState.currentActivity, are shared by every screen in the process.
 */
package com.apps.year.mustread;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.apps.year.mustread.act.MyAboutus;
import com.apps.year.mustread.act.MyChapters;
import com.apps.year.mustread.act.MyDetail;
import com.apps.year.mustread.act.MyMarkDetail;
import com.apps.year.mustread.act.MyNovelInfo;
import com.apps.year.mustread.act.MybookMark;
import com.apps.year.mustread.act.Mybookshelf;
import com.apps.year.mustread.data.AppState;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements ViewSwitcher.ViewFactory {

	public TextView titleText;
	public Button backButton, addMarkButton;
	public RadioGroup tabGroup;
	private RadioButton tab0Button, tab1Button, tab2Button;
	/**
	 * 0 before the first ad setup and 1 while the version check is due. Each version response
	 * raises it past 1, so the check runs once per process.
	 */
	public static int versionCheckCount = 0;
	/**
	 * Raw list of ListItem ads, shared across screens and filled by ServerResponseTask.
	 */
	public static List adList;
	private LinearLayout mainLayout;
	ImageSwitcher adSwitcher;
	private int screenWidth = 0;
	/**
	 * Index of the next ad to show; AdRotateTask wraps it back to 0 when it passes the end.
	 */
	int adIndex = 0;
	Timer timer = new Timer();
	TimerTask adTask = new AdRotateTimerTask(this);
	Toast toast;
	private String text = "";
	String description = "";
	String latestVersion = "";
	/**
	 * Synchronized so that concurrent first calls create a single list.
	 */
	public static synchronized void initlist() {
		if (adList == null) {
			adList = new ArrayList();
		}
		if (versionCheckCount == 0)
			versionCheckCount = 1;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivity.getActiveNetworkInfo();
		return networkinfo != null && networkinfo.isConnected();
	}

	/**
	 * Must run after setContentView, because it looks up the layout's views. It must also run
	 * before onResume, which checks the tab buttons it assigns.
	 */
	public void initViews() {

		backButton = (Button) findViewById(R.id.topback);
		backButton.setOnClickListener(new BackClickListener(this));

		addMarkButton = (Button) findViewById(R.id.topaddmark);
		titleText = (TextView) findViewById(R.id.toptitletext);
		tab0Button = (RadioButton) findViewById(R.id.radio_button0);
		tab1Button = (RadioButton) findViewById(R.id.radio_button1);
		tab2Button = (RadioButton) findViewById(R.id.radio_button2);

		tabGroup = (RadioGroup) findViewById(R.id.main_radio);

		tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
		if (!(AppState.currentActivity instanceof Mybookshelf)) {
			setupAdView();
		}

	}

	public final void handleResponse(String str, String type) {
		// Posts to the UI thread because HttpFetchThread calls this from its own thread.
		runOnUiThread(new ServerResponseTask(this, type, str));
	}

	public final void requestUrl(String strUrl, String type) {
		// A Handler created here binds to the calling thread's looper, so error toasts appear on
		// the thread that issued the request.
		ErrorToastHandler handler = new ErrorToastHandler(this, type);
		Thread request = new HttpFetchThread(this, strUrl, type, handler);
		request.start();
	}

	public final void setupAdView() {
		initlist();
		mainLayout = (LinearLayout) this.findViewById(R.id.mainLayout);
		adSwitcher = new ImageSwitcher(this);
		mainLayout.addView(adSwitcher);
		// setFactory calls makeView right away for the switcher's views, so screenWidth must
		// already have been set by onCreate.
		adSwitcher.setFactory(this);
		Animation rInAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_up_in);
		adSwitcher.setInAnimation(rInAnim);
		Animation rOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.push_up_out);
		adSwitcher.setOutAnimation(rOutAnim);

		if (isNetworkAvailable(this)) {
			String strUrl = "http://ads.example/api/ad/getad/pid/206/tid/11";
			requestUrl(strUrl, "2");
			// Only the first setup in the process asks for the version file; its response then
			// raises the counter.
			if (MainActivity.versionCheckCount == 1) {
				requestUrl("http://ads.example/json_xml/version/77.json", "1");
			}
		}
	}

	public View makeView() {

		ImageView v = new ImageView(this);
		v.setAdjustViewBounds(true);
		v.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The banner keeps a 640:100 shape: a 720-pixel-wide screen gives 72000 / 640 = 112 pixels
		// high after integer division.
		int height = screenWidth * 100 / 640;
		v.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, height));
		adSwitcher.setVisibility(View.GONE);
		v.setOnClickListener(new OpenLinkClickListener(this));

		return v;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		AppState.currentActivity = this;

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		AppState.currentActivity = this;
		// currentActivity was just set to this, so each test is about this screen's own type.
		if ((this instanceof Mybookshelf)
				|| (AppState.currentActivity instanceof MyNovelInfo)
				|| (AppState.currentActivity instanceof MyChapters)
				|| (AppState.currentActivity instanceof MyDetail)) {
			// Checking a tab fires TabCheckListener. Its test finds this screen already in that
			// tab's group, so nothing is finished or started.
			tab0Button.setChecked(true);
		} else if ((AppState.currentActivity instanceof MybookMark)
				|| (AppState.currentActivity instanceof MyMarkDetail)) {
			tab1Button.setChecked(true);
		} else if (AppState.currentActivity instanceof MyAboutus) {
			tab2Button.setChecked(true);
		}
	}

	/**
	 * Downloads an image synchronously and decodes it. Returns null when the length is unknown or
	 * the read fails.
	 */
	static Drawable loadImage(String strImg) {
		Drawable d = null;

		URL imgUrl = null;
		HttpURLConnection imgCon = null;
		InputStream imgIs = null;
		int readSize = 0;
		try {
			imgUrl = new URL(strImg);
			imgCon = (HttpURLConnection) imgUrl.openConnection();
			imgCon.setRequestMethod("GET");
			imgCon.setConnectTimeout(20000);
			imgCon.connect();

			imgIs = imgCon.getInputStream();
			int totalSize = imgCon.getContentLength();
			// The image is only decoded when the server reports its length
			if (totalSize >= 0) {
				int readTotalSize = 0;
				byte[] readData = new byte[totalSize];
				byte[] tempData = new byte[10240];
				// Each read takes at most the remaining bytes: 25000 bytes arrive as 10240, 10240
				// and 4520.
				while (readTotalSize < totalSize
						&& (readSize = imgIs.read(tempData, 0, Math.min(
								tempData.length, totalSize - readTotalSize))) > 0) {
					System.arraycopy(tempData, 0, readData, readTotalSize, readSize);
					readTotalSize += readSize;
				}
				Bitmap bitmp = BitmapFactory.decodeByteArray(readData, 0,
						readData.length);
				d = new BitmapDrawable(bitmp);
			}
		} catch (SocketTimeoutException ex) {
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (imgIs != null) {
					imgIs.close();
				}
				if (imgCon != null) {
					imgCon.disconnect();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return d;
	}
}
