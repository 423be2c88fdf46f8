/*
 * Drives the wallet's 账户记录 screen against the in-memory server store. Rows are inserted into the
 * recharge and withdrawals tables, the screen is opened from MyCaifuCZ, and each pull-to-refresh
 * grid is checked for its 10-row first page, its later page and the all-loaded toast. The second
 * test opens each withdrawal's TxDetailActivity from the intent its row queues, then follows the
 * refused one to RefuseActivity. withdrawal, records, list and pullTwice are the steps both tests
 * share.
 */
package com.example.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.example.AppTest;
import com.example.chezhugrzx.cf.MyCaifuCZ;
import com.example.huigaocz.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONObject;
import org.junit.Test;

/** 账户记录: recharges (made by the payment platform) and withdrawals, their pages and details. */
public class RecordTest extends AppTest {
	private static final String CARD = "6222020200112233446";

	/**
	 * Inserts one withdrawal of 30.0, with no commission, for the logged-in MOBILE user. State and
	 * reason are what the detail screen varies on, and the card number is what the output check
	 * looks for.
	 */
	private static void withdrawal(String number, int state, String reason) throws Exception {
		server.store.insert("withdrawals", new JSONObject().put("cashOrder_number", number)
				.put("user_id", MOBILE).put("user_name", "王师傅").put("bank", "招商银行")
				.put("debitCard_number", CARD).put("devices_type", "android")
				.put("cashAmount", 30.0).put("commissionRatio", 0.0).put("applicationTime", "2026-12-18 10:00:00.0")
				.put("accountingTime", "").put("withdrawal_state", state).put("text", reason));
	}

	private static RecordActivity records() {
		MyCaifuCZ wallet = start(MyCaifuCZ.class);
		click(wallet, R.id.btn_record);
		return next(wallet, RecordActivity.class);
	}

	/**
	 * Waits until the grid's adapter exists and holds exactly count rows, so a caller never reads
	 * rows of a page that is still loading.
	 */
	private static PullToRefreshGridView list(RecordActivity records, int id, int count) {
		PullToRefreshGridView list = (PullToRefreshGridView) records.findViewById(id);
		GridView grid = list.getRefreshableView();
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
		return list;
	}

	private static View row(PullToRefreshGridView list, int position) {
		return row(list.getRefreshableView(), position);
	}

	/**
	 * Pulls once and waits for 12 rows: the 10-row first page plus the 2 left. It then pulls twice
	 * more before awaiting the 已加载所有数据了 toast, so every caller must have inserted exactly 12 rows.
	 */
	private static void pullTwice(PullToRefreshGridView list) throws Exception {
		pull(list);
		waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 12);
		pull(list);
		pull(list);
		waitForToast("已加载所有数据了");
	}

	@Test
	public void rechargesAndWithdrawalsLoadPastTheSecondPage() throws Exception {
		loggedIn();
		// Twelve rows of each kind are inserted. Amounts run from 100.0 to 111.0, and i % 10 keeps
		// the day suffix to one digit, so i = 11 gives day 11, the same as i = 1.
		for (int i = 0; i < 12; i++) {
			server.store.insert("recharge", new JSONObject().put("id", "r" + i).put("user_id", MOBILE)
					.put("user_name", "王师傅").put("recharge_amount", 100.0 + i).put("recharge_type", 1)
					.put("recharge_type_name", "支付宝").put("recharge_time", "2026-12-1" + (i % 10) + " 09:00:00")
					.put("ascription", 1));
			withdrawal("TX" + i, 0, "");
		}
		RecordActivity records = records();
		PullToRefreshGridView recharges = list(records, R.id.lv_cz_record, 10);
		// The top row is the last recharge inserted, i = 11: 100 + 11 = 111.0.
		assertEquals("充值金额：¥111.0 充值时间：2026-12-11 09:00:00 充值方式：支付宝",
				text(row(recharges, 0), R.id.tv_cz_money) + " " + text(row(recharges, 0), R.id.tv_cz_time)
						+ " " + text(row(recharges, 0), R.id.tv_cz_type));
		pullTwice(recharges);

		click(records, R.id.tab_tx);
		// Switching to 提现 hides the recharge grid rather than removing it.
		assertEquals(View.GONE, recharges.getVisibility());
		PullToRefreshGridView withdrawals = list(records, R.id.lv_tx_record, 10);
		assertEquals(View.VISIBLE, records.findViewById(R.id.content).getVisibility());
		pullTwice(withdrawals);
		// The full card number must not appear in anything the app printed while the withdrawals
		// loaded.
		assertFalse(printed.toString().contains(CARD));
	}

	@Test
	public void aWithdrawalsDetailShowsItsStateAndARefusalItsReason() throws Exception {
		loggedIn();
		// States 0, 1 and 2 are inserted in that order. The list shows them newest first, so row 0
		// is TX3, the refused one.
		withdrawal("TX1", 0, "");
		withdrawal("TX2", 1, "");
		withdrawal("TX3", 2, "银行卡号有误");
		RecordActivity records = records();
		click(records, R.id.tab_tx);
		PullToRefreshGridView list = list(records, R.id.lv_tx_record, 3);
		String[] shown = new String[3];
		TxDetailActivity detail = null;
		for (int i = 0; i < 3; i++) {
			View row = row(list, i);
			row.findViewById(R.id.lay_detail).performClick();
			// The row click only queues an intent, so the detail is started by hand from it.
			Intent intent = shadowOf(records).getNextStartedActivity();
			detail = start(TxDetailActivity.class, intent);
			shown[i] = text(row, R.id.tv_txdz_time) + " " + text(detail, R.id.state) + " " + text(detail, R.id.tv_judge)
					+ " " + detail.findViewById(R.id.tv_reason).getVisibility();
		}
		// The last part is the reason view's visibility. 0 is View.VISIBLE, shown only for the
		// refused state 2; 8 is View.GONE, for states 1 and 0.
		assertEquals("提现状态：已拒绝 已拒绝 已拒绝 0", shown[0]);
		assertEquals("提现状态：已提现 已提现 提现成功 8", shown[1]);
		assertEquals("提现状态：申请中 申请中 处理中 8", shown[2]);
		// After the loop, detail holds row 2, which is TX1. The amount is shown as negative, and
		// the bank name carries the last four digits of CARD.
		assertEquals("-30.0 服务费0.0元 招商银行(3446) 2026-12-18 10:00:00 TX1", text(detail, R.id.money) + " "
				+ text(detail, R.id.fw_money) + " " + text(detail, R.id.bank_name) + " "
				+ text(detail, R.id.dz_time) + " " + text(detail, R.id.tv_danhao));

		// The refused detail is opened again because the loop's last detail is TX1, whose reason
		// view is hidden.
		row(list, 0).findViewById(R.id.lay_detail).performClick();
		TxDetailActivity refused = start(TxDetailActivity.class, shadowOf(records).getNextStartedActivity());
		click(refused, R.id.tv_reason);
		RefuseActivity reason = next(refused, RefuseActivity.class);
		assertEquals("银行卡号有误", text(reason, R.id.tv_text));
	}
}
