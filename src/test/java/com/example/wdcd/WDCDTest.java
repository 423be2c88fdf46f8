/*
 * Covers 我的车单 (WDCD), opened from the personal center CZGeren. Departures are inserted straight
 * into the depart table, and the tests check the list's pages, its per-row buttons, the Mychedanxq
 * edit form and the ZhaoCheXQ view. Deleting a departure finishes the list and raises
 * CZGeren.reopenWdcd; the center clears that flag when it comes back to the front and reopens the
 * list. The third test drives that lifecycle by hand.
 */
package com.example.wdcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.example.AppTest;
import com.example.grzx.CZGeren;
import com.example.huigaocz.R;
import com.example.zhaoche.ZhaoCheXQ;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 我的车单: the owner's departures and their pages, editing one, viewing a booked one, deleting. */
public class WDCDTest extends AppTest {

	/** A departure as 发布 saves it; state 2 when a shipper has booked it. */
	private static JSONObject depart(String id, String owner, int state) throws Exception {
		return server.store.insert("depart", new JSONObject().put("depart_id", id).put("user_id", owner)
				.put("user_name", "王师傅").put("plate_number", "苏A12345").put("vehicle_type_id", 3)
				.put("vehicle_type_name", "冷藏车").put("depart_weight", 18.0).put("depart_volume", 60.0)
				.put("depart_price", 2500.0).put("start_time_str", "2026-12-20 08:30:00")
				.put("validity_period_str", "2026-12-25 00:00:00").put("start_place", "江苏省-无锡市")
				.put("end_place", "浙江省-宁波市").put("contact_person", "王师傅").put("telephone", MOBILE)
				.put("driver_photo", "upload\\goods1.png").put("invoice_state", 0).put("depart_state_id", state));
	}

	/**
	 * Returns the GridView inside the list's pull-to-refresh wrapper, since that view holds the
	 * adapter and the rows.
	 */
	private static GridView grid(WDCD list) {
		return ((PullToRefreshGridView) list.findViewById(R.id.listView1)).getRefreshableView();
	}

	@Test
	public void myDeparturesWithTheirPagesOpenToEditOrToView() throws Exception {
		loggedIn();
		// Inserts eleven of the owner's departures (d0 booked, d1 to d10 open) and one of another
		// user. The pages hold 10 and then 11 rows, and the other user's departure is never
		// listed.
		depart("d0", MOBILE, 2);
		for (int i = 1; i < 11; i++) {
			depart("d" + i, MOBILE, 1);
		}
		depart("x1", "13900000009", 1);
		CZGeren center = start(CZGeren.class);
		click(center, R.id.l_wdcd);
		WDCD list = next(center, WDCD.class);
		GridView grid = grid(list);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		// Row 0 is d0, so rows follow insertion order. The start time is shown without seconds.
		View booked = row(grid, 0);
		assertEquals("江苏省-无锡市 浙江省-宁波市 冷藏车 苏A12345 2026-12-20 08:30", text(booked, R.id.sfds1) + " "
				+ text(booked, R.id.mdds1) + " " + text(booked, R.id.cl) + " " + text(booked, R.id.hw) + " "
				+ text(booked, R.id.fc_time));
		// A booked departure offers 查看 instead of editing.
		assertEquals("查看", text(booked, R.id.button1));
		PullToRefreshGridView pull = (PullToRefreshGridView) list.findViewById(R.id.listView1);
		// The first pull adds the eleventh row, and the two further pulls end in the all-loaded
		// toast.
		pull(pull);
		waitFor(() -> grid.getAdapter().getCount() == 11);
		pull(pull);
		pull(pull);
		waitForToast("已加载所有数据了");

		row(grid, 1).findViewById(R.id.button1).performClick();
		// The edit form receives the departure id under the extra bj.
		assertEquals("d1", next(list, Mychedanxq.class).getIntent().getStringExtra("bj"));
		booked.findViewById(R.id.button1).performClick();
		ZhaoCheXQ view = next(list, ZhaoCheXQ.class);
		waitFor(() -> !text(view, R.id.zcdh).isEmpty());
		// The phone is masked to its last four digits, the validity is shown without seconds, and
		// invoice_state 0 is shown as 否.
		assertEquals("冷藏车 2500.0 ********0001 2026-12-25 00:00 否", text(view, R.id.zccl) + " "
				+ text(view, R.id.zcjg) + " " + text(view, R.id.zcdh) + " " + text(view, R.id.zcyxq) + " "
				+ text(view, R.id.zcfp));
	}

	@Test
	public void editingRepublishesTheLoadedInvoiceChoiceAndCities() throws Exception {
		loggedIn();
		depart("d1", MOBILE, 1);
		Mychedanxq form = start(Mychedanxq.class, new Intent(RuntimeEnvironment.getApplication(),
				Mychedanxq.class).putExtra("bj", "d1"));
		// The text fields fill first and the city spinners later, so the end city is awaited
		// before the start city is asserted.
		waitFor(() -> !text(form, R.id.edt_name).isEmpty());
		waitFor(() -> "宁波市".equals(((Spinner) form.findViewById(R.id.spinner4)).getSelectedItem()));
		assertEquals("无锡市", ((Spinner) form.findViewById(R.id.spinner2)).getSelectedItem());
		type(form, R.id.edt_price, "2800");
		click(form, R.id.ibt_fabu);
		waitFor(form::isFinishing);
		waitForToast("修改成功");
		JSONObject depart = server.store.find("depart", "depart_id", "d1");
		// There is still one row, because saving updates d1 in place instead of publishing a new
		// departure.
		assertEquals(1, server.store.table("depart").size());
		assertEquals(2800.0, depart.getDouble("depart_price"), 0);
		// Fields that were not touched keep their loaded values: the invoice choice, the places
		// and the stored photo path.
		assertEquals(0, depart.getInt("invoice_state"));
		assertEquals("江苏省-无锡市 浙江省-宁波市", depart.getString("start_place") + " " + depart.getString("end_place"));
		assertEquals("upload\\goods1.png", depart.getString("driver_photo"));
	}

	@Test
	public void deleteClosesTheListAndThePersonalCenterReopensIt() throws Exception {
		loggedIn();
		depart("d1", MOBILE, 1);
		depart("d2", MOBILE, 1);
		// The center is built with a controller so it can be paused and stopped behind the list,
		// and later brought back as on a real return.
		ActivityController<CZGeren> controller = Robolectric.buildActivity(CZGeren.class).setup();
		CZGeren center = controller.get();
		click(center, R.id.l_wdcd);
		WDCD list = next(center, WDCD.class);
		controller.pause().stop();
		GridView grid = grid(list);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// Row 1 is d2, and its button2 deletes it.
		row(grid, 1).findViewById(R.id.button2).performClick();
		waitFor(() -> list.isFinishing() && CZGeren.reopenWdcd == 1);
		assertNull(server.store.find("depart", "depart_id", "d2"));
		// When it comes back to the front, the center resets the flag to 0 and opens a fresh list
		// showing the one departure left.
		controller.restart().start().resume();
		assertEquals(0, CZGeren.reopenWdcd);
		GridView again = grid(next(center, WDCD.class));
		waitFor(() -> again.getAdapter().getCount() == 1);
	}
}
