/*
 * Checks the home tab. It opens first with its own range 1 banner, and its 找货 button passes the
 * stored location to ZhaoHuo1. The shortcuts to publishing, deals and car location only work after
 * a login. Without a login each shortcut shows a toast and starts nothing; after loggedIn, a new
 * MainActivity opens each screen.
 */
package com.example.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.example.AppTest;
import com.example.chezhugrzx.cldw.CZCLDW;
import com.example.fadan.CheZhuFB;
import com.example.huigaocz.MyApplication;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.example.jiaoyi.DealActivity;
import com.example.zhaohuo.ZhaoHuo1;

import org.junit.Test;

/** 首页, the first tab: its banner (range 1), 找货 with the location, the shortcuts' login gates. */
public class ShouYeTest extends AppTest {

	@Test
	public void homeOpensFirstWithItsBannerAndFindsGoodsNearby() throws Exception {
		// The location is set in MyApplication's static fields before start, and the goods intent
		// is expected to carry these values.
		MyApplication.longitude = 118.78;
		MyApplication.latitude = 32.04;
		MainActivity main = start(MainActivity.class);
		// The home tab is selected on opening, without any click.
		assertEquals(true, main.findViewById(R.id.tab_sy).isSelected());
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.viewGroup);
		ViewGroup pager = (ViewGroup) main.findViewById(R.id.viewPager);
		waitFor(() -> dots.getChildCount() == 2 && pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		GGXQActivity ad = next(main, GGXQActivity.class);
		waitFor(() -> !text(ad, R.id.textView1).isEmpty());
		assertEquals("1", server.store.find("advertisement", "advertisement_title", text(ad, R.id.textView1))
				.getString("range_id"));

		click(main, R.id.imageButton1);
		// The intent is only inspected and never launched.
		Intent goods = shadowOf(main).getNextStartedActivity();
		assertEquals(ZhaoHuo1.class.getName(), goods.getComponent().getClassName());
		assertEquals(118.78, goods.getDoubleExtra("longitude", 0), 0);
		assertEquals(32.04, goods.getDoubleExtra("latitude", 0), 0);
	}

	@Test
	public void publishDealsAndLocationNeedALogin() {
		MainActivity main = start(MainActivity.class);
		// imageButton2 with l2, and imageButton3 with l3, are paired entries to the same screens;
		// all four share one toast text.
		for (int id : new int[] { R.id.imageButton2, R.id.l2, R.id.imageButton3, R.id.l3 }) {
			click(main, id);
			assertEquals("请先登录", toast());
			// getNextStartedActivity returning null shows that no screen was started.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		// The location shortcut's toast ends with a full-width exclamation mark, unlike the other
		// four.
		click(main, R.id.imageButton4);
		assertEquals("请先登录！", toast());
		assertNull(shadowOf(main).getNextStartedActivity());

		loggedIn();
		// A fresh MainActivity is started after the login rather than reusing the first one.
		main = start(MainActivity.class);
		click(main, R.id.imageButton2);
		next(main, CheZhuFB.class);
		click(main, R.id.l2);
		next(main, CheZhuFB.class);
		click(main, R.id.imageButton3);
		next(main, DealActivity.class);
		click(main, R.id.l3);
		next(main, DealActivity.class);
		click(main, R.id.imageButton4);
		next(main, CZCLDW.class);
	}
}
