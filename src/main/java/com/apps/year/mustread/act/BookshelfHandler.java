/*
 * Reloads the bookshelf through Mybookshelf.loadBookshelf each time a message reaches this
 * handler, on the thread whose looper it was created with.
 */
package com.apps.year.mustread.act;

import android.os.Handler;
import android.os.Message;

final class BookshelfHandler extends Handler
{

	private Mybookshelf bookshelf;

	BookshelfHandler(Mybookshelf mybookshelf)
	{
		bookshelf = mybookshelf;
	}

	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		bookshelf.loadBookshelf();
	}
}
