/*
 * Turns tab selections into screen changes, judged by which screen AppState.currentActivity is.
 * Each tab owns a group of screens: bookshelf, novel info, chapters and detail for tab 0;
 * bookmarks and mark detail for tab 1; about for tab 2. Choosing a tab from inside its own group
 * does nothing.
 */
package com.apps.year.mustread;

import android.content.Intent;
import android.widget.RadioGroup;

import com.apps.year.mustread.act.MyAboutus;
import com.apps.year.mustread.act.MyChapters;
import com.apps.year.mustread.act.MyDetail;
import com.apps.year.mustread.act.MyMarkDetail;
import com.apps.year.mustread.act.MyNovelInfo;
import com.apps.year.mustread.act.MybookMark;
import com.apps.year.mustread.act.Mybookshelf;
import com.apps.year.mustread.data.AppState;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

	private MainActivity activity;

	TabCheckListener(MainActivity activity) {

		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.radio_button0:
			if (!((AppState.currentActivity instanceof Mybookshelf)
					|| (AppState.currentActivity instanceof MyNovelInfo)
					|| (AppState.currentActivity instanceof MyChapters) || (AppState.currentActivity instanceof MyDetail))) {
				// Finishing the current screen returns toward the bookshelf screens beneath it
				// rather than starting a new one.
				AppState.currentActivity.finish();
			}
			break;
		case R.id.radio_button1:
			if ((!((AppState.currentActivity instanceof MybookMark)|| (AppState.currentActivity instanceof MyMarkDetail)))) {
				// The about screen is finished first so it does not stay beneath the bookmarks.
				if (AppState.currentActivity instanceof MyAboutus) {
					AppState.currentActivity.finish();
				}
				activity.startActivityForResult(
						new Intent(activity, MybookMark.class).setFlags(
								Intent.FLAG_ACTIVITY_CLEAR_TOP), 4);
			}
			break;
		case R.id.radio_button2:
			if (!((AppState.currentActivity instanceof MyAboutus))) {
				if ((AppState.currentActivity instanceof MybookMark)|| (AppState.currentActivity instanceof MyMarkDetail)) {
					AppState.currentActivity.finish();
				}
				activity.startActivity(new Intent(activity, MyAboutus.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
			break;
		default:
			break;
		}
	}
}
