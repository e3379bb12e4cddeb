package com.apps.year.mustread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.apps.year.mustread.act.Mybookshelf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	@Test
	public void screensCreateWithTheirLayouts() {
		Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		assertNotNull(loading.findViewById(R.id.closebutton));
		loading.running = false;
		Mybookshelf shelf = Robolectric.buildActivity(Mybookshelf.class).setup().get();
		assertEquals("我的书架", ((TextView) shelf.findViewById(R.id.toptitletext)).getText().toString());
	}
}
