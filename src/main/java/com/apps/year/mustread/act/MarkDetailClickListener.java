/*
 * When the view is clicked, calls the bookmark reading page's addMark JavaScript function to add a
 * bookmark.
 */
package com.apps.year.mustread.act;

import android.view.View;

final class MarkDetailClickListener implements View.OnClickListener
{

	private MyMarkDetail markDetail;

	MarkDetailClickListener(MyMarkDetail mymarkdetail)
	{
		markDetail = mymarkdetail;
	}

	public final void onClick(View view)
	{
		markDetail.webView.loadUrl("javascript:addMark();");
	}
}
