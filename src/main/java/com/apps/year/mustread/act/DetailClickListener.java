/*
 * When the view is clicked, asks the reading page to add a bookmark by calling its addMark
 * JavaScript function.
 */
package com.apps.year.mustread.act;

import android.view.View;

final class DetailClickListener implements View.OnClickListener
{

	private MyDetail detail;

	DetailClickListener(MyDetail mydetail)
	{
		detail = mydetail;
	}

	public final void onClick(View view)
	{
		detail.webView.loadUrl("javascript:addMark();");
	}
}
