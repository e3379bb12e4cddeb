/*
 * Redraws the about data through MyAboutus.showAboutData each time a message arrives, such as the
 * one AboutusBuildThread posts after building the list.
 */
package com.apps.year.mustread.act;

import android.os.Handler;
import android.os.Message;

final class AboutusHandler extends Handler
{

	private MyAboutus aboutus;

	AboutusHandler(MyAboutus myaboutus)
	{
		aboutus = myaboutus;
	}

	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		MyAboutus.showAboutData(aboutus);
	}
}
