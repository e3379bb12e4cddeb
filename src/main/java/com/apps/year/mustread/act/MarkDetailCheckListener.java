/*
 * Reacts to the bookmark-detail radio bar. Button 0 ends the screen with a result. Button 2 does
 * the same and then opens MyAboutus, clearing any activities above an existing instance of it.
 * Other ids are ignored.
 */
package com.apps.year.mustread.act;

import android.content.Intent;
import android.widget.RadioGroup;

import com.apps.year.mustread.R;

final class MarkDetailCheckListener implements
		RadioGroup.OnCheckedChangeListener
{

	private MyMarkDetail markDetail;

	MarkDetailCheckListener(MyMarkDetail mymarkdetail)
	{
		markDetail = mymarkdetail;
	}

	public final void onCheckedChanged(RadioGroup radiogroup, int checkedId)
	{
		switch (checkedId)
		{
		case R.id.radio_button0:
			markDetail.finishWithMarkResult();
			break;
		case R.id.radio_button2:
			markDetail.finishWithMarkResult();
			Intent localIntent = new Intent(markDetail, MyAboutus.class);
			markDetail.startActivity(localIntent.setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		}
	}
}
