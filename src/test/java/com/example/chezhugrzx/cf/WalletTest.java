/*
 * Drives the 我的财富 screens against the stub server. MyCaifuCZ shows the balance, the card count and
 * the owner's orders with paging and a detail screen. MyZhangHao lists cards, Addaccount adds one
 * and a long press deletes one. TX withdraws to a picked card, and ChongZhi recharges by Alipay or
 * WeChat. Wallet buttons are opened with raw touch events, and results are checked on server store
 * rows and on what the app printed.
 */
package com.example.chezhugrzx.cf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.AppTest;
import com.example.grzx.CZGeren;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.example.jiaoyi.DealActivityTest;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** 我的财富: balance, cards and orders; adding and deleting cards; withdrawing; recharging. */
public class WalletTest extends AppTest {
	/**
	 * Two card numbers whose rows show their last four digits, 6786 and 3446.
	 */
	private static final String BOC = "6217000000123456786", CMB = "6222020200112233446";

	/** WeChat's API as the stand-in gives it (nothing sent, nothing paid), counting the requests. */
	@Implements(WXAPIFactory.class)
	public static class CountingWXAPIFactory {
		/**
		 * Static, so the recharge test resets it before use.
		 */
		static int requests;

		@Implementation
		public static IWXAPI createWXAPI(Context context, String appId) {
			return new IWXAPI() {
				public boolean registerApp(String id) {
					return false;
				}

				// Counts each pay request and reports it as not sent.
				public boolean sendReq(PayReq req) {
					requests++;
					return false;
				}
			};
		}
	}

	/**
	 * The seeded account for MOBILE; tests put a balance on it that the server then reports.
	 */
	private static JSONObject user() {
		return server.store.find("user", "mobile", MOBILE);
	}

	private static void card(String bank, String number) throws Exception {
		server.store.insert("bank", new JSONObject().put("bank_name", bank).put("bank_no", number)
				.put("user_id", MOBILE).put("time", "2026-12-18 10:00:00"));
	}

	private static List<JSONObject> withdrawals() {
		return server.store.table("withdrawals");
	}

	/** The wallet, its balance loaded. */
	private static ActivityController<MyCaifuCZ> wallet(String balance) {
		ActivityController<MyCaifuCZ> controller = Robolectric.buildActivity(MyCaifuCZ.class).setup();
		waitFor(() -> balance.equals(text(controller.get().findViewById(R.id.btn_zj), R.id.textView1)));
		return controller;
	}

	private static void touch(Activity activity, int id, int action) {
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; only the
		// action matters here.
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/**
	 * Down then up opens the screen the button leads to; the withdraw button opens TX on a down
	 * alone, as the tests below use it.
	 */
	private static <T extends Activity> T press(Activity wallet, int id, Class<T> opens) {
		touch(wallet, id, MotionEvent.ACTION_DOWN);
		touch(wallet, id, MotionEvent.ACTION_UP);
		return next(wallet, opens);
	}

	private static ListView cards(MyZhangHao screen, int count) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		// Waits for the rows to be laid out, not just loaded, so getChildAt returns them.
		waitFor(() -> list.getChildCount() == count);
		return list;
	}

	/** A TX visit once its card is shown. */
	private static TX tx(Activity from) {
		// With no caller, TX is started directly; either way the method waits until textView7
		// names the card.
		TX tx = from == null ? start(TX.class) : next(from, TX.class);
		waitFor(() -> text(tx, R.id.textView7).length() > 0);
		return tx;
	}

	@Test
	public void walletShowsBalanceCardsAndOrdersPagesAndOpensTheDetail() throws Exception {
		loggedIn();
		user().put("systemBalance", 88.5);
		card("中国银行", BOC);
		// Twelve orders: o11 has status 3, o10 status 1 and the rest 9; x1 belongs to another user
		// and is never counted.
		for (int i = 0; i < 12; i++) {
			DealActivityTest.order("o" + i, "1", i == 11 ? 3 : i == 10 ? 1 : 9);
		}
		server.store.find("order", "order_id", "o11").put("driver_name", "");
		DealActivityTest.order("x1", "1", 1).put("user_id", "13900000009");
		CZGeren center = start(CZGeren.class);
		click(center, R.id.l_wdcf);
		MyCaifuCZ wallet = next(center, MyCaifuCZ.class);
		PullToRefreshGridView list = (PullToRefreshGridView) wallet.findViewById(R.id.listView1);
		GridView grid = list.getRefreshableView();
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		assertEquals("我的账户", text(wallet, R.id.textView2));
		// btn_left shows the card count, 1.
		assertEquals("1", text(wallet.findViewById(R.id.btn_left), R.id.textView1));
		assertEquals("¥88.5", text(wallet.findViewById(R.id.btn_zj), R.id.textView1));
		String[] row = new String[3];
		for (int i = 0; i < 3; i++) {
			row[i] = text(row(grid, i), R.id.textView4);
		}
		// The list starts from o11: status 3 reads 已支付, 1 reads 未支付 and 9 reads 已完成.
		assertEquals("已支付 未支付 已完成", String.join(" ", row));
		assertEquals("3200.0", text(row(grid, 0), R.id.textView2));
		pull(list);
		// The second page brings the other two orders; further pulls only give the toast.
		waitFor(() -> grid.getAdapter().getCount() == 12);
		pull(list);
		pull(list);
		waitForToast("已加载所有数据了");

		grid.performItemClick(null, 0, 0);
		DDXQ detail = next(wallet, DDXQ.class);
		waitFor(() -> text(detail, R.id.textView23).length() > 0);
		StringBuilder shown = new StringBuilder();
		for (int id : new int[] { R.id.textView13, R.id.textView14, R.id.textView15, R.id.textView16, R.id.textView17,
				R.id.textView18, R.id.textView19, R.id.textView20, R.id.textView21, R.id.textView22, R.id.textView23 }) {
			shown.append(text(detail, id)).append(' ');
		}
		// o11's blank driver name shows as 待指定, and 3150.0 is 3200.0 less 50.0.
		assertEquals("江苏省-南京市 上海市-浦东新区 钢材 顺达商贸 13912345678 苏A12345 待指定 3200.0 50.0 3150.0 待指派司机 ",
				shown.toString());
	}

	@Test
	public void addACardChecksItsNumberAndShowsItInTheList() throws Exception {
		loggedIn();
		MyCaifuCZ wallet = wallet("¥0.0").get();
		touch(wallet, R.id.btn_left, MotionEvent.ACTION_DOWN);
		touch(wallet, R.id.btn_left, MotionEvent.ACTION_UP);
		// Built from the started intent so the controller can later cycle MyZhangHao through a
		// restart.
		ActivityController<MyZhangHao> screen = Robolectric.buildActivity(MyZhangHao.class,
				shadowOf(wallet).getNextStartedActivity()).setup();
		click(screen.get(), R.id.ibt_add);
		Addaccount add = next(screen.get(), Addaccount.class);
		// No number and no bank, then a number but still no bank, both give the empty-field toast.
		click(add, R.id.btn_next);
		assertEquals("请检查银行卡号和类型不能为空！", toast());
		type(add, R.id.edt_kh, CMB);
		click(add, R.id.btn_next);
		assertEquals("请检查银行卡号和类型不能为空！", toast());
		((Spinner) add.findViewById(R.id.spinner1)).setSelection(5);
		// Spinner index 5 is stored as 招商银行; a number that differs from CMB only in its last digit
		// is rejected.
		type(add, R.id.edt_kh, "6222020200112233445");
		click(add, R.id.btn_next);
		assertEquals("请检查银行卡号或类型是否正确！", toast());
		type(add, R.id.edt_kh, CMB);
		click(add, R.id.btn_next);
		// Addaccount_next opens only once the add has been answered off the main thread, so the
		// test polls for it.
		waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
		Addaccount_next done = next(add, Addaccount_next.class);
		assertTrue(add.isFinishing());
		waitForToast("添加成功");
		// Waiting for Addaccount's workers keeps the store read from racing the insert.
		waitForWorkersOf(Addaccount.class);
		JSONObject card = server.store.find("bank", "bank_no", CMB);
		assertEquals("招商银行 " + MOBILE, card.getString("bank_name") + " " + card.getString("user_id"));
		click(done, R.id.btn_wc);
		assertTrue(done.isFinishing());

		// A restart reloads the list with the new card.
		screen.pause().stop().restart().start().resume();
		ListView list = cards(screen.get(), 1);
		assertEquals("招商银行 尾号是3446", text(list.getChildAt(0), R.id.textView2) + " "
				+ text(list.getChildAt(0), R.id.textView3));
	}

	@Test
	public void deleteOnALongPressAndTheWalletReopensTheList() throws Exception {
		loggedIn();
		card("中国银行", BOC);
		card("招商银行", CMB);
		ActivityController<MyCaifuCZ> wallet = wallet("¥0.0");
		MyZhangHao screen = press(wallet.get(), R.id.btn_left, MyZhangHao.class);
		// Row 1 is CMB, the second card inserted.
		cards(screen, 2).getChildAt(1).performLongClick();
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("删除", menu.getAdapter().getItem(0).toString());
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		waitForToast("删除成功");
		waitFor(screen::isFinishing);
		assertEquals(1, server.store.table("bank").size());
		assertEquals(BOC, server.store.table("bank").get(0).getString("bank_no"));
		// The deleted card's number must never reach the app's printed output.
		assertFalse(printed.toString().contains(CMB));

		// After a delete, the wallet reopens MyZhangHao by itself on resume and sets
		// reopenAccounts back to 0, leaving only BOC listed.
		wallet.pause().stop().restart().start().resume();
		MyZhangHao again = next(wallet.get(), MyZhangHao.class);
		assertEquals(0, MyCaifuCZ.reopenAccounts);
		assertEquals("中国银行", text(cards(again, 1).getChildAt(0), R.id.textView2));
	}

	@Test
	public void withdrawTakesTheAmountToThePickedCardOnlyThatOnce() throws Exception {
		loggedIn();
		// 388.6 minus 147.25 leaves 241.35, and 241.35 minus 41.35 later leaves 200.0.
		user().put("systemBalance", 388.6);
		card("中国银行", BOC);
		card("招商银行", CMB);
		ActivityController<MyCaifuCZ> wallet = wallet("¥388.6");
		// A down alone opens TX, which starts on the first card, BOC.
		touch(wallet.get(), R.id.btn_zj, MotionEvent.ACTION_DOWN);
		TX tx = tx(wallet.get());
		assertEquals("¥388.6 中国银行 尾号是6786", text(tx, R.id.textView4) + " " + text(tx, R.id.textView7)
				+ " " + text(tx, R.id.textView8));
		click(tx, R.id.yh);
		MyZhangHao pick = next(tx, MyZhangHao.class);
		ListView list = cards(pick, 2);
		// Picking row 1 closes the picker, and TX then shows CMB.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertTrue(pick.isFinishing());
		assertEquals("招商银行 尾号是3446", text(tx, R.id.textView7) + " " + text(tx, R.id.textView8));
		type(tx, R.id.edt_money, "147.25");
		click(tx, R.id.btn_cz);
		waitForToast("提现申请已提交");
		waitFor(tx::isFinishing);
		assertEquals(241.35, user().getDouble("systemBalance"), 0);
		JSONObject row = withdrawals().get(0);
		// The row holds the picked card's bank and number, the amount and withdrawal_state 0.
		assertEquals("招商银行 " + CMB + " 147.25 0", row.getString("bank") + " " + row.getString("debitCard_number")
				+ " " + row.getDouble("cashAmount") + " " + row.getInt("withdrawal_state"));

		// the next withdrawal starts again from the first card
		wallet.pause().stop().restart().start().resume();
		waitFor(() -> "¥241.35".equals(text(wallet.get().findViewById(R.id.btn_zj), R.id.textView1)));
		touch(wallet.get(), R.id.btn_zj, MotionEvent.ACTION_DOWN);
		TX second = tx(wallet.get());
		type(second, R.id.edt_money, "41.35");
		click(second, R.id.btn_cz);
		waitFor(second::isFinishing);
		// The picked card is not remembered: the second withdrawal goes to BOC.
		assertEquals(BOC, withdrawals().get(1).getString("debitCard_number"));
		wallet.pause().stop().restart().start().resume();
		waitFor(() -> "¥200.0".equals(text(wallet.get().findViewById(R.id.btn_zj), R.id.textView1)));
		// Neither card number may appear in the printed output.
		assertFalse(printed.toString().contains(CMB) || printed.toString().contains(BOC));
	}

	@Test
	public void withNoCardWithdrawAddsOneAndItNeedsThePasswordAndTheBalance() throws Exception {
		loggedIn();
		user().put("systemBalance", 50.0);
		MyCaifuCZ wallet = wallet("¥50.0").get();
		touch(wallet, R.id.btn_zj, MotionEvent.ACTION_DOWN);
		TX none = next(wallet, TX.class);
		// With no card, the button offers to add one and opens Addaccount.
		waitFor(() -> "立即添加银行账号".equals(text(none, R.id.btn_cz)));
		click(none, R.id.btn_cz);
		next(none, Addaccount.class);

		card("中国银行", BOC);
		// A stored mima other than the account's ends in 密码错误.
		prefs().edit().putString("mima", "654321").commit();
		TX tx = tx(null);
		type(tx, R.id.edt_money, "30");
		click(tx, R.id.btn_cz);
		waitForToast("密码错误");

		prefs().edit().putString("mima", "123456").commit();
		// A fresh TX, so the amount is empty; both an empty amount and a lone dot count as zero.
		tx = tx(null);
		click(tx, R.id.btn_cz);
		assertEquals("提现金额不能为空或0！", toast());
		type(tx, R.id.edt_money, ".");
		click(tx, R.id.btn_cz);
		assertEquals("提现金额不能为空或0！", toast());
		// 80 is more than the 50.0 balance: 余额不足, the balance stays and no withdrawal row is
		// written.
		type(tx, R.id.edt_money, "80");
		click(tx, R.id.btn_cz);
		waitForToast("余额不足");
		assertEquals(50.0, user().getDouble("systemBalance"), 0);
		assertEquals(0, withdrawals().size());
	}

	@Test
	@Config(shadows = CountingWXAPIFactory.class)
	public void rechargeByAlipayOrWeChatPaysNothing() throws Exception {
		loggedIn();
		CountingWXAPIFactory.requests = 0;
		user().put("systemBalance", 20.0);
		MyCaifuCZ wallet = wallet("¥20.0").get();
		ChongZhi recharge = press(wallet, R.id.btn_right, ChongZhi.class);
		assertEquals("¥20.0", text(recharge, R.id.tv_yue));
		click(recharge, R.id.btn_cz);
		assertEquals("充值金额不能为空或0！", toast());
		type(recharge, R.id.edt_money, ".");
		click(recharge, R.id.btn_cz);
		assertEquals("充值金额不能为空或0！", toast());
		// 50 opens PayDemoActivity with information_fee 50.0 and sets MainActivity.paySource to 3.
		type(recharge, R.id.edt_money, "50");
		click(recharge, R.id.btn_cz);
		PayDemoActivity alipay = next(recharge, PayDemoActivity.class);
		assertEquals(50.0, alipay.getIntent().getDoubleExtra("information_fee", 0), 0);
		assertEquals(3, MainActivity.paySource);
		// paying again by Alipay is a new order
		click(recharge, R.id.btn_cz);
		assertNotEquals(alipay.getIntent().getStringExtra("out_trade_no"),
				next(recharge, PayDemoActivity.class).getIntent().getStringExtra("out_trade_no"));
		// r2 switches to WeChat: the order is made and one pay request is counted, while the
		// balance stays 20.0 because nothing is paid.
		click(recharge, R.id.r2);
		click(recharge, R.id.btn_cz);
		waitForToast("预支付订单已生成");
		// Waiting for ChongZhi's workers makes the request count final before it is read.
		waitForWorkersOf(ChongZhi.class);
		assertEquals(1, CountingWXAPIFactory.requests);
		assertEquals(20.0, user().getDouble("systemBalance"), 0);
	}
}
