/*
 * Drives the owner's actions on order details, reading each resulting order_state_id back from the
 * store. A state 3 vehicle order gets a free driver picked from Leisure_driver. Photo uploads move
 * orders through states 5 to 8 and a goods order from 6 to 7. A done order or an order in a wrong
 * state is refused. slotZero is shared between the two detail classes; each class keeps its
 * uploaded paths in its own static ima array.
 */
package com.example.jiaoyi;

import static com.example.jiaoyi.DealActivityTest.detail;
import static com.example.jiaoyi.DealActivityTest.open;
import static com.example.jiaoyi.DealActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.GridView;

import com.example.AppTest;
import com.example.chezhugrzx.wdsj.Leisure_driver;
import com.example.huigaocz.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The owner's moves on the 交易 details: a driver in state 3, photos in states 5 to 7, and refusals. */
public class DealMovesTest extends AppTest {

	private static int state(String orderId) throws Exception {
		return server.store.find("order", "order_id", orderId).getInt("order_state_id");
	}

	/**
	 * On a detail in state 5: slot 0's photo, whose upload answers after slot 1 is tapped, is kept
	 * in slot 0; slot 0 again with the network down is told and leaves slot 0 empty.
	 */
	public static void slotZero(Activity detail, Supplier<String[]> ima) throws Exception {
		// photo chooses the picture for slot 0, then slot 1 is tapped before that upload answers;
		// the answer must still land in slot 0.
		synchronized (server.store) {// the server answers once the block ends
			photo(detail, R.id.iv_xj2);
			click(detail, R.id.iv_xj1);
		}
		waitFor(() -> ima.get()[0] != null);
		// With the server down, a new upload for slot 0 fails; the toast and the emptied slot are
		// both checked.
		serverDown(() -> {
			photo(detail, R.id.iv_xj2);
			waitForToast("上传失败");
		});
		assertNull(ima.get()[0]);
	}

	@Test
	public void stateThreeAssignsAFreeDriverPickedFromTheList() throws Exception {
		loggedIn();
		// c1 has no driver, and d2 is the owner's only certified driver with driver_state 0.
		order("c1", "2", 3).put("driver_id", "").put("driver_name", "");
		JSONObject driver = server.store.insert("driver", new JSONObject().put("driver_id", "d2")
				.put("driver_name", "周师傅").put("mobile", "15900000002").put("ascription_vip", MOBILE)
				.put("authentication_status", 1).put("driver_state", 0));
		detail(XqingActivity_cd.class, order("c5", "2", 5).getString("order_id"));
		XqingActivity_cd cd = detail(XqingActivity_cd.class, "c1");
		click(cd, R.id.button1);
		assertEquals("请先指派司机！", toast());
		// The driver field reacts to a touch-up event, as the car field does on the publish form.
		cd.findViewById(R.id.edt_driver).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Leisure_driver list = next(cd, Leisure_driver.class);
		GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.gridView1)).getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		// Picking row 0 returns to cd and fills the field with the driver's name.
		assertEquals("周师傅", text(cd, R.id.edt_driver));

		// A driver_state of 1 makes the server refuse the driver, and the order stays in state 3.
		driver.put("driver_state", 1);
		click(cd, R.id.button1);
		waitForToast("司机不可用");
		assertEquals(3, state("c1"));
		driver.put("driver_state", 0);
		click(cd, R.id.button1);
		waitFor(cd::isFinishing);
		assertEquals("提交成功，等待货主确认交货", toast());
		waitForWorkersOf(XqingActivity_cd.class);
		JSONObject order = server.store.find("order", "order_id", "c1");
		// Confirming moves the order to 4, copies the driver's id and name, and sets that driver's
		// driver_state to 1.
		assertEquals("4 d2 周师傅 1", order.getInt("order_state_id") + " " + order.getString("driver_id") + " "
				+ order.getString("driver_name") + " " + driver.getInt("driver_state"));
	}

	@Test
	public void photosMoveAVehicleOrderOpenedFromItsDealListThroughPickupTransportAndDelivery() throws Exception {
		loggedIn();
		order("c1", "2", 5);
		// Each pass opens the order from a fresh DealActivity under tab_tyz with tab_cd; the
		// button text shows the step, and two photos move the order one state, from 5 through 6
		// and 7 to 8.
		for (String button : new String[] { "确认提货", "确认运输完成", "确认交货" }) {
			DealActivity deal = start(DealActivity.class);
			click(deal, R.id.tab_tyz);
			XqingActivity_cd cd = start(XqingActivity_cd.class, open(deal, R.id.tab_cd, XqingActivity_cd.class));
			waitFor(() -> !text(cd, R.id.tv_zt).isEmpty());
			assertEquals(button, text(cd, R.id.button1));
			photo(cd, R.id.iv_xj2);
			waitFor(() -> XqingActivity_cd.ima[0] != null);
			photo(cd, R.id.iv_xj1);
			waitFor(() -> XqingActivity_cd.ima[1] != null);
			click(cd, R.id.button1);
			waitFor(cd::isFinishing);
		}
		assertEquals("提交成功，等待货主确认收货", toast());
		assertEquals(8, state("c1"));
		// order_photo holds the last pass's two paths; JSON text doubles each backslash, so the
		// expected string does the same.
		assertEquals("[\"" + XqingActivity_cd.ima[0].replace("\\", "\\\\") + "\",\""
				+ XqingActivity_cd.ima[1].replace("\\", "\\\\") + "\"]",
				server.store.find("order", "order_id", "c1").getJSONArray("order_photo").toString());
		XqingActivity_cd waiting = detail(XqingActivity_cd.class, "c1");
		assertEquals("等待货主确认收货", text(waiting, R.id.button1));
		assertFalse(waiting.findViewById(R.id.button1).isEnabled());
		// A second state 5 order with no photos is refused, so nothing moves.
		click(detail(XqingActivity_cd.class, order("c2", "2", 5).getString("order_id")), R.id.button1);
		waitForToast("请上传晒单图片");
		waitForWorkersOf(XqingActivity_cd.class);
	}

	@Test
	public void aPhotoKeepsItsSlotAndAFailedUploadIsTold() throws Exception {
		loggedIn();
		// Each detail class is checked against its own static ima.
		slotZero(detail(XqingActivity_cd.class, order("c1", "2", 5).getString("order_id")), () -> XqingActivity_cd.ima);
		slotZero(detail(XqingActivity_hd.class, order("h1", "1", 5).getString("order_id")), () -> XqingActivity_hd.ima);
	}

	@Test
	public void aGoodsOrderMovesWithItsOwnPhotosOnly() throws Exception {
		loggedIn();
		order("h1", "1", 6);
		order("h2", "1", 6);
		XqingActivity_hd hd = detail(XqingActivity_hd.class, "h1");
		photo(hd, R.id.iv_xj2);
		// One photo in slot 0 is enough to move h1 from 6 to 7.
		waitFor(() -> XqingActivity_hd.ima[0] != null);
		click(hd, R.id.button1);
		waitFor(hd::isFinishing);
		assertEquals("提交成功，待交货", toast());
		assertEquals(7, state("h1"));

		XqingActivity_hd other = detail(XqingActivity_hd.class, "h2");
		click(other, R.id.button1);
		// h2 does not take over h1's uploaded photo: it is refused and stays in 6.
		waitForToast("请上传晒单图片");
		assertEquals(6, state("h2"));
	}

	@Test
	public void doneOrdersTakeNoPhotosAndOtherMovesAreRefused() throws Exception {
		loggedIn();
		order("h9", "1", 9);
		order("c1", "2", 1);
		order("x5", "2", 5).put("user_id", "13900000009");
		XqingActivity_hd done = detail(XqingActivity_hd.class, "h9");
		click(done, R.id.iv_xj2);
		click(done, R.id.iv_xj1);
		// Tapping the photo buttons of a state 9 order opens no popup, and all three controls are
		// disabled.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertFalse(done.findViewById(R.id.iv_xj2).isEnabled() || done.findViewById(R.id.iv_xj1).isEnabled()
				|| done.findViewById(R.id.button1).isEnabled());

		click(detail(XqingActivity_cd.class, "c1"), R.id.button1);
		waitForToast("订单待支付信息费，不能提交");
		click(detail(XqingActivity_cd.class, "x5"), R.id.button1);
		// x5 belongs to another user, so the server answers as if it did not exist; neither
		// refused order changes state.
		waitForToast("订单不存在");
		assertEquals("1 5", state("c1") + " " + state("x5"));
	}
}
