/*
 * Turns message codes posted to this handler into updates on the given Loading. It shows a status
 * or error string and, for errors, reveals the close button.
 */
package com.apps.year.mustread;

import android.os.Handler;
import android.os.Message;

final class LoadingMessageHandler extends Handler {
	private Loading loading;

	LoadingMessageHandler(Loading loading) {
		this.loading = loading;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes 0 and 1 show an error string with false as the second argument and then call
		// showCloseButton; code 2 shows the loading string with true; any other code changes
		// nothing.
		switch (msg.what) {
		case 0:
			this.loading.showMessage(this.loading.getResources().getText(R.string.str_err_nosd).toString(), false);
			this.loading.showCloseButton();
			break;
		case 1:
			this.loading.showMessage(this.loading.getResources().getText(R.string.str_err_space).toString(), false);
			this.loading.showCloseButton();
			break;
		case 2:
			this.loading.showMessage(this.loading.getResources().getText(R.string.load_ing).toString(), true);
			break;
		}
	}
}
