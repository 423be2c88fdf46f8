/*
 * Moves one 托运中 order forward through TyxqActivity_hd. Each round opens the order's detail from
 * the DealActivity tab, adds a photo and confirms; the toast and the stored order_state_id show
 * the step taken. open is the shared path from a tab's single row to the intent its click starts.
 * The photos are held in the static array TyxqActivity_hd.ima.
 */
package com.example.tuoyunz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.example.AppTest;
import com.example.huigaocz.R;
import com.example.jiaoyi.DealActivity;
import com.example.jiaoyi.DealActivityTest;
import com.example.jiaoyi.DealMovesTest;
import com.example.yiwanc.YwcxqActivity_hd;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;

/** 托运中 货单: the order moves on with photos from its detail, and is under 已完成 once done. */
public class TyxqMovesTest extends AppTest {

	/** The tab's one row, tapped: the intent of the detail it opens. */
	private static Intent open(DealActivity deal, int tab) {
		click(deal, tab);
		GridView grid = ((PullToRefreshGridView) deal.findViewById(R.id.listView1)).getRefreshableView();
		// Exactly one row is expected, so the tab must hold a single order.
		waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(null, 0, 0);
		return shadowOf(deal).getNextStartedActivity();
	}

	@Test
	public void anOrderInTransitMovesOnWithPhotosAndEndsUnderDone() throws Exception {
		loggedIn();
		DealActivityTest.order("h1", "1", 5);
		DealActivity deal = start(DealActivity.class);
		// Each message is the toast of one confirm. After three confirms, the stored state is 8.
		for (String msg : new String[] { "提交成功，运输中", "提交成功，待交货", "提交成功，等待货主确认收货" }) {
			TyxqActivity_hd detail = start(TyxqActivity_hd.class, open(deal, R.id.tab_tyz));
			waitFor(() -> !text(detail, R.id.tv_zt).isEmpty());
			photo(detail, R.id.iv_xj1);
			// iv_xj1 fills slot 1. The test waits for it because a confirm without a photo is
			// refused, as the h2 case below shows.
			waitFor(() -> TyxqActivity_hd.ima[1] != null);
			click(detail, R.id.button1);
			// The detail finishes before its toast is read.
			waitFor(detail::isFinishing);
			assertEquals(msg, toast());
		}
		assertEquals(8, server.store.find("order", "order_id", "h1").getInt("order_state_id"));
		// State 9 is set by hand so the order moves to 已完成. That tab's row opens YwcxqActivity_hd
		// with the order id under 订单号.
		server.store.find("order", "order_id", "h1").put("order_state_id", 9);
		Intent done = open(deal, R.id.tab_ywc);
		assertEquals(YwcxqActivity_hd.class.getName() + " h1", done.getComponent().getClassName() + " "
				+ done.getStringExtra("订单号"));
		TyxqActivity_hd next = start(TyxqActivity_hd.class, new Intent(deal, TyxqActivity_hd.class)
				.putExtra("order_id", DealActivityTest.order("h2", "1", 5).getString("order_id")));
		waitFor(() -> !text(next, R.id.tv_zt).isEmpty());
		// No photo is taken for h2, so the confirm is refused with 请上传晒单图片.
		click(next, R.id.button1);
		waitForToast("请上传晒单图片");
		// Waits for the detail's background work to end, so none of it is still running when the
		// test ends.
		waitForWorkersOf(TyxqActivity_hd.class);
	}

	@Test
	public void aPhotoKeepsItsSlotAndAFailedUploadIsTold() throws Exception {
		loggedIn();
		// Runs DealMovesTest's shared slot checks on this detail, together with its static photo
		// array.
		DealMovesTest.slotZero(DealActivityTest.detail(TyxqActivity_hd.class,
				DealActivityTest.order("h1", "1", 5).getString("order_id")), () -> TyxqActivity_hd.ima);
	}
}
