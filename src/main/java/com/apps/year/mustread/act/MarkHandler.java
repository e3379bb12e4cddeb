/*
 * Shows the bookmark list through MybookMark.showMarkList each time a message reaches this
 * handler.
 */
package com.apps.year.mustread.act;

import android.os.Handler;
import android.os.Message;

final class MarkHandler extends Handler
{

	private MybookMark mark;

	MarkHandler(MybookMark mybookMark)
	{
		mark = mybookMark;
	}

	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		mark.showMarkList();
	}
}
