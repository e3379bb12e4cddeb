/*
 * Dialog button listener that does nothing, so pressing the button only closes the dialog; the
 * stored MybookMark is not used.
 */
package com.apps.year.mustread.act;

import android.content.DialogInterface;

final class MarkNoopListener implements
		DialogInterface.OnClickListener
{

	private MybookMark mark;

	MarkNoopListener(MybookMark mybookMark)
	{
		mark = mybookMark;
	}

	public final void onClick(DialogInterface dialoginterface, int which)
	{
	}
}
