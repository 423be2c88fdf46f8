/*
 * Takes goods through CZTXActivity. The owner's certified, free car and driver are picked from
 * Leisure_car and Leisure_driver. Confirming creates the order, marks the goods, car and driver as
 * busy, and opens ZhifuActivity for the fee. The second test walks through the confirm's refusals:
 * a bad phone, goods already taken, a server error and no network. car and driver insert the rows
 * the pickers read.
 */
package com.example.zhaohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.GridView;

import com.example.AppTest;
import com.example.chezhugrzx.Leisure_car;
import com.example.chezhugrzx.wdsj.Leisure_driver;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Taking goods (CZTXActivity): contact, a free certified car and driver, and the new order. */
public class TakeOrderTest extends AppTest {

	/** A car as the owner's 我的车辆 certifies it (an admin's approval in another app). */
	static void car(String plate, String owner, int status, boolean free) throws Exception {
		// status becomes authentication_status. free gives vehicle_state 0 and otherwise 1, which
		// is the state a taken order sets.
		server.store.insert("vehicle", new JSONObject().put("plate_number", plate).put("ascription_vip", owner)
				.put("authentication_status", status).put("vehicle_state", free ? 0 : 1).put("vehicle_type_id", 2)
				.put("vehicle_type_name", "厢式货车").put("vehiclePhotoUrl", "upload\\goods1.png")
				.put("loadWeight", 30.0).put("loadVolume", 40.0));
	}

	/** A driver as the owner's 我的司机 certifies it. */
	static void driver(String id, String name, int status, boolean free) throws Exception {
		// Drivers always belong to MOBILE, and their state follows the same rule: 0 is free, 1 is
		// busy.
		server.store.insert("driver", new JSONObject().put("driver_id", id).put("driver_name", name)
				.put("mobile", "15900000001").put("ascription_vip", MOBILE)
				.put("authentication_status", status).put("driver_state", free ? 0 : 1));
	}

	private static void touch(Activity activity, int id) {
		// Only an ACTION_UP event is sent, since a touch-up is what opens the picker for these
		// fields.
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * Opens the picker from the field, waits until it lists exactly count rows, and taps the first
	 * one. The caller checks that the picker finished and filled the field.
	 */
	private static <T extends Activity> T pick(Activity from, Class<T> picker, int field, int count) {
		touch(from, field);
		T list = next(from, picker);
		GridView grid = GoodsTest.grid(list, R.id.gridView1);
		waitFor(() -> grid.getAdapter().getCount() == count);
		grid.performItemClick(null, 0, 0);
		return list;
	}

	@Test
	public void takingGoodsWithAFreeCarAndDriverMakesTheOrderAndOpensPayment() throws Exception {
		loggedIn();
		// Of the four cars, only 苏A12345 is the owner's, certified and free, so the picker lists
		// one. Of the two drivers, only d1 is certified.
		car("苏A12345", MOBILE, 1, true);
		car("苏A00001", MOBILE, 1, false);
		car("苏A00002", MOBILE, 0, true);
		car("苏B00003", "13900000009", 1, true);
		driver("d1", "李师傅", 1, true);
		driver("d22", "周师傅", 0, true);
		ZhaoHuoXQ1 detail = GoodsTest.detail("1");
		click(detail, R.id.button1);
		CZTXActivity form = next(detail, CZTXActivity.class);
		type(form, R.id.editText1, "王师傅");
		type(form, R.id.editText2, "13800000001");
		assertTrue(pick(form, Leisure_car.class, R.id.editText3, 1).isFinishing());
		assertEquals("苏A12345", text(form, R.id.editText3));
		assertTrue(pick(form, Leisure_driver.class, R.id.editText4, 1).isFinishing());
		assertEquals("李师傅", text(form, R.id.editText4));

		click(form, R.id.btn_qr);
		waitFor(form::isFinishing);
		assertEquals("下单成功", toast());
		// Lets the order's background work end before the payment screen is read.
		waitForWorkersOf(CZTXActivity.class);
		assertTrue(detail.isFinishing());
		// Confirming sets the static MainActivity.paySource to 1 before the payment screen opens.
		assertEquals(1, MainActivity.paySource);
		ZhifuActivity pay = next(form, ZhifuActivity.class);
		assertEquals("50.0", text(pay, R.id.tv_price));
		// The new order is in state 1 and carries the picked car, the driver id and the contact
		// phone typed into the form.
		JSONObject order = server.store.table("order").get(0);
		assertEquals(1, order.getInt("order_state_id"));
		assertEquals(MOBILE, order.getString("user_id"));
		assertEquals("苏A12345 d1 13800000001", order.getString("plate_number") + " "
				+ order.getString("driver_id") + " " + order.getString("depart_telephone"));
		// Taking the goods sets its state to 2 and sets both the car and the driver to busy.
		assertEquals(2, server.store.find("goods", "goods_id", "1").getJSONObject("goods_state").getInt("goods_state_id"));
		assertEquals(1, server.store.find("vehicle", "plate_number", "苏A12345").getInt("vehicle_state"));
		assertEquals(1, server.store.find("driver", "driver_id", "d1").getInt("driver_state"));
	}

	@Test
	public void confirmNeedsNameGoodPhoneCarAndDriverAndOpenGoods() throws Exception {
		loggedIn();
		car("苏A12345", MOBILE, 1, true);
		driver("d1", "李师傅", 1, true);
		// No driver picker runs here, so the id the picker would set is put into its static field
		// directly.
		Leisure_driver.driver_id = "d1";
		// The goods id and commission arrive as extras, as the detail screen would pass them.
		Bundle goods = new Bundle();
		goods.putString("goods_id", "4");
		goods.putDouble("commission", 30.0);
		CZTXActivity form = start(CZTXActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CZTXActivity.class).putExtras(goods));
		click(form, R.id.btn_qr);
		assertEquals("请检查手机号是否正确！", toast());
		type(form, R.id.editText1, "王师傅");
		// Ten digits fail the same phone check as an empty form.
		type(form, R.id.editText2, "1380000000");
		type(form, R.id.editText3, "苏A12345");
		type(form, R.id.editText4, "李师傅");
		// Clears the recorded toasts, so the check below can only pass on a new one.
		ShadowToast.reset();
		click(form, R.id.btn_qr);
		assertEquals("请检查手机号是否正确！", toast());

		// With a valid phone, the server refuses goods 4 as already taken. No order is written,
		// and the form stays open.
		type(form, R.id.editText2, "17012345678");
		click(form, R.id.btn_qr);
		waitForToast("该单已被接");
		assertFalse(form.isFinishing());
		assertTrue(server.store.table("order").isEmpty());

		// the server fails (a goods row it cannot answer for), then the network
		server.store.find("goods", "goods_id", "4").put("goods_state", new JSONObject().put("goods_state_id", 1))
				.remove("user");
		click(form, R.id.btn_qr);
		waitForToast("下单失败，请稍后重试");
		ShadowToast.reset();
		// The same toast covers a request that never reaches the server.
		serverDown(() -> {
			click(form, R.id.btn_qr);
			waitForToast("下单失败，请稍后重试");
		});
		waitForWorkersOf(CZTXActivity.class);
	}
}
