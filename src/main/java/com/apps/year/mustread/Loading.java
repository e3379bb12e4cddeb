/*
 * Splash screen that, on a background thread, makes sure the bundled story database is unpacked
 * before opening the bookshelf. The loop checks free space on the data partition. When story.db is
 * missing, it copies the novel_zip.zip asset into the data path and unpacks it under cache/, then
 * opens Mybookshelf and finishes. The running and unzipping flags are read by that thread and set
 * by both it and the activity. Low-space and unpacking states reach the UI as handler codes 1 and
 * 2.
 */
package com.apps.year.mustread;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.apps.year.mustread.act.Mybookshelf;
import com.apps.year.mustread.data.AppState;
import com.apps.year.mustread.data.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Loading extends Activity implements Runnable {

	/**
	 * Cleared by onDestroy or just before navigating; the loop stops after its current pass.
	 */
	boolean running = true;
	private Handler handler;
	/**
	 * True while the archive is being copied and unpacked, which keeps the loop from navigating.
	 */
	private boolean unzipping = false;

	public final void showMessage(String sMsg, boolean bShort) {

		if (bShort) {
			Toast toast = Toast.makeText(this, sMsg, 2);
			toast.show();
		} else {
			new AlertDialog.Builder(this).setMessage(sMsg)
					.setPositiveButton(
							getResources().getText(R.string.btn_ok).toString(),
							new CloseLoadingClickListener(this)).show();
		}

	}

	final void showCloseButton() {
		// Shows the layout's close button, wired to the same listener as the dialog's OK button.
		View closeButton = findViewById(R.id.closebutton);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new CloseLoadingClickListener(this));
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loading);
		unzipping = false;
		Thread splashTimer = new Thread(this);
		splashTimer.start();

		handler = new LoadingMessageHandler(this);
	}

	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}

	public void run() {
		while (running) {
			try {
				Thread.sleep(500);
				if (!unzipping) {
					Log.e("--UntieZip--", "--UntieZip--");
					File hRoot = Environment.getDataDirectory();
					StatFs hStats = new StatFs(hRoot.getPath());
					long blockSize = hStats.getBlockSize();
					long availableBlocks = hStats.getAvailableBlocks();
					// For example, 4096-byte blocks with 2048 free give 8192 KB, just over the
					// 8190 KB required.
					long memAvailableKBytes = blockSize * availableBlocks / 1024;
					boolean enoughSpace = memAvailableKBytes > 8190L;

					if (!enoughSpace) {
						// The message's OK and the close button end this screen: no bookshelf
						handler.sendEmptyMessage(1);
						return;
					} else {
						String dbName = AppState.dataPath + "cache/novel_zip/story.db";
						File storyFile = new File(dbName);
						// First start: copy the bundled archive out of the assets and unpack it
						if (!storyFile.exists()) {
							unzipping = true;

							Log.e("", "11111--first--11111");
							handler.sendEmptyMessage(2);

							try {
								String strPath = "";
								String[] listFile = this.getResources().getAssets()
										.list(strPath);
								for (int a = 0; a < listFile.length; a++) {
									String strfileName = listFile[a];
									// Only the asset named exactly novel_zip.zip is copied and
									// unpacked; other assets are ignored.
									if (0 == strfileName.compareTo("novel_zip.zip")) {
										File zipFile = new File(AppState.dataPath,
												strfileName);
										InputStream input = this.getAssets().open(
												strfileName);
										OutputStream output = null;
										try {
											output = new FileOutputStream(
													zipFile);
											// Copies in 10 KB chunks; the finally block closes
											// both streams even if a write fails.
											byte[] buffer = new byte[1024 * 10];
											int len = 0;
											while ((len = input.read(buffer)) > 0) {
												Log.e("--*-*-", "*--" + len);
												output.write(buffer, 0, len);
											}
										} finally {
											input.close();
											if (output != null)
												output.close();
										}

										String zipPath = AppState.dataPath
												+ "novel_zip.zip"
												+ "/";
										ZipUtils.unzip(zipPath, AppState.dataPath
												+ "cache/");

										zipFile = new File(AppState.dataPath
												+ "novel_zip.zip");

										// The copied archive is needed only for unpacking and is
										// removed afterwards.
										zipFile.delete();

										unzipping = false;
										break;
									}
								}
							} catch (IOException e) {
								// Without story.db the next start unpacks again; the bookshelf opens now
								storyFile.delete();
								unzipping = false;
							}
						}
					}
				}

				// After another second, navigation happens only if unzipping is false.
				Thread.sleep(1000);
				if (!unzipping) {
					Log.e("gotonext---gotonext", "gotonext");
					// Cleared before startActivity so this loop opens the bookshelf only once.
					running = false;
					Intent intent = new Intent();
					intent.setClass(Loading.this, Mybookshelf.class);
					startActivity(intent);

					Loading.this.finish();
				}
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}

}
