/*
 * Pays an order's 50.0 information fee in ZhifuActivity. pay sets the static
 * MainActivity.paySource and starts the screen with the fee, order id and phone as extras. The
 * options r3, r2 and r1 choose balance, WeChat and Alipay, and btn_qr confirms. Only the balance
 * route changes the stored order state and balance.
 */
package com.example.zhaohuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.AppTest;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.example.jiaoyi.DealActivity;
import com.example.jiaoyi.DealActivityTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Paying the information fee (ZhifuActivity): by balance, WeChat and Alipay. */
public class ZhifuTest extends AppTest {

	private static ZhifuActivity pay(int paySource) {
		// Source 1 is what taking goods sets; the refusal test uses 2.
		MainActivity.paySource = paySource;
		return start(ZhifuActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZhifuActivity.class)
				.putExtra("information_fee", 50.0).putExtra("order_id", "h1").putExtra("depart_telephone", MOBILE));
	}

	private static JSONObject user() {
		return server.store.find("user", "mobile", MOBILE);
	}

	private static int state() throws Exception {
		return server.store.find("order", "order_id", "h1").getInt("order_state_id");
	}

	@Test
	public void balancePaysTheFeeAndOpensTheDeals() throws Exception {
		loggedIn();
		// 120.0 covers the 50.0 fee and leaves 70.0.
		user().put("systemBalance", 120.0);
		DealActivityTest.order("h1", "1", 1);
		// 找货 is opened first to check that a successful payment from source 1 closes it.
		ZhaoHuo1 zhaoHuo = GoodsTest.zhaoHuo();
		ZhifuActivity pay = pay(1);
		assertEquals("50.0", text(pay, R.id.tv_price));
		click(pay, R.id.r3);
		click(pay, R.id.btn_qr);
		waitFor(pay::isFinishing);
		assertEquals("支付成功", toast());
		waitForWorkersOf(ZhifuActivity.class);
		assertTrue(zhaoHuo.isFinishing());
		// The state moves from 1 to 2, and the deals list then shows the order as 已支付.
		assertEquals(2, state());
		assertEquals(70.0, user().getDouble("systemBalance"), 0);
		DealActivity deal = next(pay, DealActivity.class);
		GridView grid = GoodsTest.grid(deal, R.id.listView1);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("已支付", text(row(grid, 0), R.id.tv_djxq));
	}

	@Test
	public void tooLowABalanceOrAWrongPasswordPaysNothing() throws Exception {
		loggedIn();
		DealActivityTest.order("h1", "1", 1);
		ZhifuActivity pay = pay(2);
		click(pay, R.id.r3);
		click(pay, R.id.btn_qr);
		// The user's stored balance is still below the 50.0 fee at this point.
		waitForToast("余额不足");

		user().put("systemBalance", 100.0);
		// Changing the stored mima makes the next confirm fail with 密码错误 even though the balance
		// now covers the fee.
		prefs().edit().putString("mima", "654321").commit();
		click(pay, R.id.btn_qr);
		waitForToast("密码错误");
		// Neither refusal changes the order or the balance, and the screen stays open.
		assertEquals(1, state());
		assertEquals(100.0, user().getDouble("systemBalance"), 0);
		assertTrue(!pay.isFinishing());
	}

	@Test
	public void weChatAndAlipayLeaveTheOrderUnpaid() throws Exception {
		loggedIn();
		user().put("systemBalance", 100.0);
		DealActivityTest.order("h1", "1", 1);
		ZhifuActivity pay = pay(1);
		click(pay, R.id.r2);
		click(pay, R.id.btn_qr);
		// The WeChat route only gets as far as fetching its order here.
		waitForToast("获取订单中请稍后...");
		click(pay, R.id.r1);
		click(pay, R.id.btn_qr);
		// Alipay opens PayDemoActivity with the order id as out_trade_no. Neither route pays
		// anything in the store.
		PayDemoActivity alipay = next(pay, PayDemoActivity.class);
		assertEquals("h1", alipay.getIntent().getStringExtra("out_trade_no"));
		assertEquals(1, state());
		assertEquals(100.0, user().getDouble("systemBalance"), 0);
	}
}
