/*
 * Tests 找货 (ZhaoHuo1) against the goods table. It covers the first and later pages, the distance
 * and state shown for each row, sorting by the price and distance spinners, and narrowing by start
 * and end places picked in a wheel dialog. It also covers the goods detail ZhaoHuoXQ1 and its fee
 * button. zhaoHuo, grid and detail are package helpers reused by the other 找货 tests.
 */
package com.example.zhaohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.example.AppTest;
import com.example.huigaocz.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 找货: the goods near the owner, their places, sorts and pages, and the goods detail. */
public class GoodsTest extends AppTest {

	/** 找货 as the home screen opens it, the owner in 南京 (where goods 1 starts). */
	static ZhaoHuo1 zhaoHuo() {
		ZhaoHuo1.start_place = ZhaoHuo1.end_place = "";// what the last one's onDestroy did
		// The owner's coordinates arrive as extras, and the list measures each row's distance from
		// them.
		return start(ZhaoHuo1.class, new Intent(RuntimeEnvironment.getApplication(), ZhaoHuo1.class)
				.putExtra("longitude", 118.7969).putExtra("latitude", 32.0603));
	}

	static GridView grid(Activity activity, int id) {
		return ((PullToRefreshGridView) activity.findViewById(id)).getRefreshableView();
	}

	/**
	 * Waits on the goods name field, which stays empty until the detail has loaded.
	 */
	static ZhaoHuoXQ1 detail(String goodsId) {
		ZhaoHuoXQ1 detail = start(ZhaoHuoXQ1.class, new Intent(RuntimeEnvironment.getApplication(),
				ZhaoHuoXQ1.class).putExtra("goods_id", goodsId));
		waitFor(() -> !text(detail, R.id.textView151).isEmpty());
		return detail;
	}

	/**
	 * Reads the given key from each adapter item's map and joins the values with spaces. For
	 * example, ids 3, 1 and 2 become "3 1 2".
	 */
	private static String column(GridView grid, String key) {
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			values.append(((Map<?, ?>) grid.getAdapter().getItem(i)).get(key)).append(' ');
		}
		return values.toString().trim();
	}

	@Test
	public void goodsNearTheOwnerLoadPageByPageAndOpenTheirDetail() throws Exception {
		// Eight copies of table row 4 (the fifth goods) with new ids make 13 goods: a first page
		// of 10 plus 3 more.
		for (int i = 0; i < 8; i++) {
			server.store.insert("goods", new JSONObject(server.store.table("goods").get(4).toString())
					.put("goods_id", "more" + i));
		}
		ZhaoHuo1 zhaoHuo = zhaoHuo();
		GridView grid = grid(zhaoHuo, R.id.listView1);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		View first = row(grid, 0);
		// substring(4) drops a fixed four-character prefix before the city.
		assertEquals("南京市", text(first, R.id.textView1).substring(4));
		assertEquals("3200.0元", text(first, R.id.tv_price));
		// The first goods starts at the owner's position, hence 0米; the next one is 236 km away.
		assertEquals("0米", text(first, R.id.tv_distance));
		assertEquals("236公里", text(row(grid, 1), R.id.tv_distance));
		assertEquals("已委派", text(row(grid, 3), R.id.tv_zt));

		PullToRefreshGridView list = (PullToRefreshGridView) zhaoHuo.findViewById(R.id.listView1);
		pull(list);
		waitFor(() -> grid.getAdapter().getCount() == 13);
		pull(list);
		pull(list);
		waitForToast("已加载所有数据了");

		// Position 1 is the second row, and its detail is checked below.
		grid.performItemClick(null, 1, 1);
		ZhaoHuoXQ1 detail = next(zhaoHuo, ZhaoHuoXQ1.class);
		waitFor(() -> "家具".equals(text(detail, R.id.textView151)));
		assertEquals("浙江省-杭州市", text(detail, R.id.textView17));
		assertEquals("江苏省-南京市", text(detail, R.id.textView18));
		assertEquals("30.0立方米", text(detail, R.id.textView21));
		assertEquals("2600.0元", text(detail, R.id.textView23));
		assertEquals("2026-12-21 09:00", text(detail, R.id.textView24));
		// The phone keeps its first four and last four digits.
		assertEquals("1371******5678", text(detail, R.id.textView26));
		assertEquals("无", text(detail, R.id.textView27));
		assertEquals("否", text(detail, R.id.textView29));
		assertEquals("支付信息费", text(detail, R.id.button1));
	}

	/**
	 * Opens the place dialog from the given view, sets the province and city wheels by index, and
	 * confirms with btn.
	 */
	private static void pickPlace(ZhaoHuo1 zhaoHuo, int view, int province, int city) {
		click(zhaoHuo, view);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((WheelView) dialog.findViewById(R.id.id_province)).setCurrentItem(province);
		((WheelView) dialog.findViewById(R.id.id_city)).setCurrentItem(city);
		dialog.findViewById(R.id.btn).performClick();
	}

	@Test
	public void priceAndDistanceSortTheListAndPlacesNarrowIt() {
		ZhaoHuo1 zhaoHuo = zhaoHuo();
		GridView grid = grid(zhaoHuo, R.id.listView1);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
		Spinner price = (Spinner) zhaoHuo.findViewById(R.id.zcsp3);
		Spinner distance = (Spinner) zhaoHuo.findViewById(R.id.zcsp4);

		// Price selections 1 and 2 give opposite orders of the five goods. Selection 0 leaves
		// price unsorted, so the distance spinner decides the order.
		price.setSelection(1);
		waitFor(() -> column(grid, "goods_id").equals("3 1 2 5 4"));
		price.setSelection(2);
		waitFor(() -> column(grid, "goods_id").equals("4 5 2 1 3"));
		price.setSelection(0);
		distance.setSelection(2);
		// Distance 2 puts the nearest goods first (goods 1, at 0米), and distance 1 puts the
		// farthest first.
		waitFor(() -> column(grid, "goods_id").equals("1 3 2 4 5"));
		distance.setSelection(1);
		waitFor(() -> column(grid, "goods_id").equals("5 4 2 3 1"));

		pickPlace(zhaoHuo, R.id.tv_startplace, 9, 0);
		// The choice is toasted as province-city, while the label shows only the city.
		assertEquals("江苏省-南京市", toast());
		assertEquals("南京市", text(zhaoHuo, R.id.tv_startplace));
		// The place filter keeps the current farthest-first order: of 5 4 2 3 1, only 3 and 1
		// remain.
		waitFor(() -> column(grid, "goods_id").equals("3 1"));
		pickPlace(zhaoHuo, R.id.tv_endplace, 0, 2);
		assertEquals("北京市-朝阳区", ZhaoHuo1.end_place);
		// The end place narrows the list further to goods 3 alone and is kept in the static
		// end_place.
		waitFor(() -> column(grid, "goods_id").equals("3"));
	}

	@Test
	public void payingTheFeeNeedsLoginAndOpenGoods() {
		ZhaoHuoXQ1 detail = detail("1");
		// Without login, the button only shows a toast and starts nothing.
		click(detail, R.id.button1);
		assertEquals("请先登录", toast());
		assertNull(shadowOf(detail).getNextStartedActivity());

		loggedIn();
		click(detail, R.id.button1);
		CZTXActivity form = next(detail, CZTXActivity.class);
		assertEquals("钢材", text(form, R.id.tv_name));
		// The take form shows the goods name and its fee.
		assertEquals("50.0", text(form, R.id.tv_ptf));

		ZhaoHuoXQ1 taken = detail("4");
		// Goods 4 is taken and goods 5 is finished. The button says so, and a click starts
		// nothing.
		assertEquals("该单已被接", text(taken, R.id.button1));
		click(taken, R.id.button1);
		assertNull(shadowOf(taken).getNextStartedActivity());
		assertEquals("该单已完成", text(detail("5"), R.id.button1));
	}
}
