/*
 * Covers the 交易 screen. The tab_hd and tab_cd type tabs pick goods or vehicle orders, and this
 * choice stays while the other tabs pick the list by order state. The tests seed one order per
 * list and open each detail, page lists of 23 and 12 orders, and check the fixed sample lists of
 * JiaoyiActivity and YiwancActivity. They also load detail screens by order_id, including paying
 * the information fee from the balance. order, open and detail are shared with DealMovesTest.
 */
package com.example.jiaoyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.example.AppTest;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.example.tuoyunz.TyxqActivity_hd;
import com.example.yiwanc.YiwancActivity;
import com.example.yiwanc.YwcxqActivity_cd;
import com.example.yiwanc.YwcxqActivity_hd;
import com.example.zhaohuo.ZhifuActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 交易: the six lists of the owner's orders, their pages, and the order details. */
public class DealActivityTest extends AppTest {

	/** An order of the logged-in owner: 货单 (type "1") made by taking goods, 车单 ("2") by a shipper's booking. */
	public static JSONObject order(String id, String type, int state) throws Exception {
		// Returns the inserted row so that callers can put a different value on it, as the tests
		// do for user_id and driver_name; photo uses a backslash path, and order_photo starts as
		// an empty array.
		return server.store.insert("order", new JSONObject().put("order_id", id).put("ordertype", type)
				.put("order_state_id", state).put("user_id", MOBILE).put("user_name", "王师傅")
				.put("goods_user_id", "13900000002").put("goods_user_name", "顺达商贸").put("goods_name", "钢材")
				.put("photo", "upload\\goods1.png").put("goods_weight", 20.0).put("goods_volume", 15.0)
				.put("order_price", 3200.0).put("start_place", "江苏省-南京市").put("start_place_information", "江东中路88号")
				.put("end_place", "上海市-浦东新区").put("end_place_information", "张江高科技园区")
				.put("contact_person", "刘经理").put("telephone", "13912345678").put("depart_contact_person", "王师傅")
				.put("depart_telephone", MOBILE).put("plate_number", "苏A12345").put("vehicle_type_name", "厢式货车")
				.put("driver_weight", 30.0).put("driver_volume", 40.0).put("driver_id", "d1").put("driver_name", "李师傅")
				.put("information_fee", 50.0).put("order_time", "2026-12-18 10:00:00").put("order_photo", new JSONArray()));
	}

	private static GridView grid(Activity deal) {
		// listView1 on this screen is a PullToRefreshGridView, and its inner GridView holds the
		// rows.
		return ((PullToRefreshGridView) deal.findViewById(R.id.listView1)).getRefreshableView();
	}

	/** Shows the tab's one row and taps it: the detail screen it opens, with its intent. */
	static Intent open(DealActivity deal, int tab, Class<?> detail) {
		// open waits for exactly one row, so the tab must show a single order. The intent is taken
		// with getNextStartedActivity and not launched; callers that need the screen start it
		// themselves.
		click(deal, tab);
		GridView grid = grid(deal);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		Intent intent = shadowOf(deal).getNextStartedActivity();
		assertEquals(detail.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void sixListsShowTheOwnersOrdersAndOpenTheirDetails() throws Exception {
		loggedIn();
		// By state: 1 is listed under tab_jyz, 3 under tab_jyz with tab_cd, 8 under tab_tyz, 5
		// under tab_tyz with tab_hd, and 9 under tab_ywc; x1 belongs to another user and is never
		// listed.
		order("h1", "1", 1);
		order("c1", "2", 3);
		order("h2", "1", 5);
		order("c2", "2", 8);
		order("h3", "1", 9);
		order("c3", "2", 9);
		order("x1", "1", 2).put("user_id", "13900000009");
		DealActivity deal = start(DealActivity.class);
		assertEquals("h1", open(deal, R.id.tab_jyz, XqingActivity_hd.class).getStringExtra("order_id"));
		assertEquals("未支付", text(row(grid(deal), 0), R.id.tv_djxq));
		// tab_cd keeps tab_jyz's list and switches it to vehicle orders, which is why c1 shows
		// here.
		assertEquals("c1", open(deal, R.id.tab_cd, XqingActivity_cd.class).getStringExtra("order_id"));
		assertEquals("苏A12345", text(row(grid(deal), 0), R.id.tv_cphm));
		assertEquals("c2", open(deal, R.id.tab_tyz, XqingActivity_cd.class).getStringExtra("order_id"));
		assertEquals("h2", open(deal, R.id.tab_hd, TyxqActivity_hd.class).getStringExtra("order_id"));
		Intent done = open(deal, R.id.tab_ywc, YwcxqActivity_hd.class);
		// The completed goods detail is started from the intent that open returned, so its fields
		// can be read.
		YwcxqActivity_hd detail = start(YwcxqActivity_hd.class, done);
		assertEquals("h3 顺达商贸 已完成 重量20.0kg 张江高科技园区", text(detail, R.id.tv_ddh) + " "
				+ text(detail, R.id.tv_name) + " " + text(detail, R.id.tv_zt) + " " + text(detail, R.id.tv_zl)
				+ " " + text(detail, R.id.tv_address));
		// The completed vehicle detail takes the id under the extra "订单号", not "order_id".
		assertEquals("c3", open(deal, R.id.tab_cd, YwcxqActivity_cd.class).getStringExtra("订单号"));
	}

	@Test
	public void listsLoadPageByPageUntilAllAreLoaded() throws Exception {
		loggedIn();
		for (int i = 0; i < 23; i++) {
			// States 1 to 4 all fall in the first list: 23 goods orders load as 10, 10 and 3.
			order("h" + i, "1", 1 + i % 4);
		}
		for (int i = 0; i < 12; i++) {
			// States 5 to 8 all fall in the transport list: 12 vehicle orders load as 10 and 2.
			order("c" + i, "2", 5 + i % 4);
		}
		DealActivity deal = start(DealActivity.class);
		PullToRefreshGridView list = (PullToRefreshGridView) deal.findViewById(R.id.listView1);
		waitFor(() -> grid(deal).getAdapter().getCount() == 10);
		pull(list);
		waitFor(() -> grid(deal).getAdapter().getCount() == 20);
		pull(list);
		waitFor(() -> grid(deal).getAdapter().getCount() == 23);
		pull(list);
		pull(list);
		waitForToast("已加载所有数据了");

		click(deal, R.id.tab_tyz);
		// Changing the list and then the type reloads from the first page, so the count starts
		// again at 10.
		click(deal, R.id.tab_cd);
		waitFor(() -> grid(deal).getAdapter().getCount() == 10);
		pull(list);
		waitFor(() -> grid(deal).getAdapter().getCount() == 12);
	}

	@Test
	public void theSampleDealListShowsItsOrdersAndOpensTheirDetail() {
		// No orders are inserted here; both screens show their rows without a login.
		JiaoyiActivity sample = start(JiaoyiActivity.class);
		ListView list = (ListView) sample.findViewById(R.id.listView1);
		View first = row(list, 0);
		assertEquals("1188CN688 张三 重量52kg 未支付", text(first, R.id.tv_ddh) + " " + text(first, R.id.tv_name) + " "
				+ text(first, R.id.tv_zl) + " " + text(first, R.id.tv_djxq));
		list.performItemClick(null, 0, 0);
		assertEquals("1188CN688", shadowOf(sample).getNextStartedActivity().getStringExtra("order_id"));

		YiwancActivity done = start(YiwancActivity.class);
		list = (ListView) done.findViewById(R.id.listView1);
		assertEquals("重量52kg", text(row(list, 0), R.id.tv_zl));
		list.performItemClick(null, 0, 0);
		assertEquals("重量52kg", text(next(done, YwcxqActivity_hd.class), R.id.tv_zl));
	}

	public static <T extends Activity> T detail(Class<T> type, String orderId) {
		// The intent carries only order_id; a filled tv_zt is taken as the sign that the order has
		// loaded.
		T detail = start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("order_id", orderId));
		waitFor(() -> !text(detail, R.id.tv_zt).isEmpty());
		return detail;
	}

	@Test
	public void detailsShowTheOrderAndStateOnePaysTheFee() throws Exception {
		loggedIn();
		// The balance is set equal to the order's information_fee of 50.0.
		server.store.find("user", "mobile", MOBILE).put("systemBalance", 50.0);
		order("h1", "1", 1);
		order("c1", "2", 3).put("driver_name", "");
		order("h2", "1", 6);
		XqingActivity_hd hd = detail(XqingActivity_hd.class, "h1");
		// This detail shows weight in 吨, where the completed detail above shows kg.
		assertEquals("顺达商贸 待支付信息费 重量20.0吨 50.0 李师傅 苏A12345 刘经理", text(hd, R.id.tv_name) + " "
				+ text(hd, R.id.tv_zt) + " " + text(hd, R.id.tv_zl) + " " + text(hd, R.id.tv_xxf) + " "
				+ text(hd, R.id.driver_name) + " " + text(hd, R.id.chepaihao) + " " + text(hd, R.id.tv_lxr));
		assertEquals("支付信息费", text(hd, R.id.button1));
		click(hd, R.id.button1);
		// The pay button sets MainActivity.paySource to 2 before ZhifuActivity opens.
		assertEquals(2, MainActivity.paySource);
		ZhifuActivity pay = next(hd, ZhifuActivity.class);
		click(pay, R.id.r3);
		click(pay, R.id.btn_qr);
		waitFor(pay::isFinishing);
		// A fresh detail reloads the order, which now waits for the shipper's freight payment and
		// disables the button.
		XqingActivity_hd paid = detail(XqingActivity_hd.class, "h1");
		assertEquals("等待货主支付运费", text(paid, R.id.button1));
		assertFalse(paid.findViewById(R.id.button1).isEnabled());

		XqingActivity_cd cd = detail(XqingActivity_cd.class, "c1");
		// driver_name was emptied, so edt_driver is blank, which leaves the trailing space in the
		// expected text.
		assertEquals("待指派司机 确认订单 王师傅 ", text(cd, R.id.tv_zt) + " " + text(cd, R.id.button1) + " "
				+ text(cd, R.id.cz_name) + " " + text(cd, R.id.edt_driver));
		TyxqActivity_hd ty = detail(TyxqActivity_hd.class, "h2");
		assertEquals("运输中 确认运输完成 李师傅", text(ty, R.id.tv_zt) + " " + text(ty, R.id.button1) + " "
				+ text(ty, R.id.driver_name));
	}
}
