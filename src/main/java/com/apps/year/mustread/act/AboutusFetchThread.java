/*
 * Worker thread that runs MyAboutus.downloadAppList for one screen and, only after that call
 * returns, starts an AboutusBuildThread on the same screen.
 */
package com.apps.year.mustread.act;

final class AboutusFetchThread extends Thread
{
	private MyAboutus aboutus;

	AboutusFetchThread(MyAboutus myaboutus)
	{
		aboutus = myaboutus;
	}

	/**
	 * Downloads and parses the vendor's app list, then builds the list JSON from it.
	 */
	public final void run()
	{
		MyAboutus.downloadAppList(aboutus);
		new AboutusBuildThread(aboutus).start();
	}
}
