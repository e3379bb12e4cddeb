/*
 * Turns a failed request's error code, sent from the fetch thread, into a centered long toast on
 * this handler's thread. It then reports an empty response, so the caller's type-specific
 * follow-up still runs.
 */
package com.apps.year.mustread;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

final class ErrorToastHandler extends Handler {

	private MainActivity activity;
	private final String type;
	ErrorToastHandler(MainActivity activity, String type) {

		this.activity = activity;
		this.type = type;
	}

	public final void handleMessage(Message msg) {

		super.handleMessage(msg);
		// Codes follow HttpFetchThread: 1 is a socket error or timeout, 2 a connect timeout, 3 an
		// unknown host, 4 and 6 other exceptions and protocol errors, and 5 other I/O.
		switch (msg.what) {
		case 1:
			activity.toast = Toast.makeText(activity,
					activity.getText(R.string.socket_timeout),
					Toast.LENGTH_LONG);
			break;
		case 2:
			activity.toast = Toast.makeText(activity,
					activity.getText(R.string.servers_timeout),
					Toast.LENGTH_LONG);
			break;
		case 3:
			activity.toast = Toast.makeText(activity,
					activity.getText(R.string.servers_err),
					Toast.LENGTH_LONG);
			break;
		case 4:
		case 6:
			activity.toast = Toast.makeText(activity,
					activity.getText(R.string.servers_dataerr),
					Toast.LENGTH_LONG);
			break;
		case 5:
			activity.toast = Toast.makeText(activity,
					activity.getText(R.string.io_ex),
					Toast.LENGTH_LONG);
			break;

		default:
			break;
		}
		activity.toast.setGravity(Gravity.CENTER, 0, 100);
		activity.toast.show();
		activity.handleResponse("", type);
	}

}
