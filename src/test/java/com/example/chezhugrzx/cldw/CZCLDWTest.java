/*
 * Drives the 车辆定位 list, reached from MainActivity's imageButton4, which joins the owner's orders
 * with the vehicle and driver rows seeded here and pages them by ten. Each row's btn_loc opens
 * LocationFilter with the driver's stored coordinate, or shows a toast when there is none.
 */
package com.example.chezhugrzx.cldw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.example.AppTest;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.example.jiaoyi.DealActivityTest;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONObject;
import org.junit.Test;

/** 车辆定位: the cars and drivers on the owner's orders, their pages, and where a driver is. */
public class CZCLDWTest extends AppTest {

	/**
	 * Seeds an authenticated driver of MOBILE; the coordinate string's first number is shown as 经度
	 * and its second as 纬度.
	 */
	private static void driver(String id, String name, String mobile, String coordinate) throws Exception {
		server.store.insert("driver", new JSONObject().put("driver_id", id).put("driver_name", name)
				.put("mobile", mobile).put("ascription_vip", MOBILE).put("authentication_status", 1)
				.put("driver_state", 1).put("driver_coordinate", coordinate));
	}

	@Test
	public void carsAndDriversOnOrdersWithPagesAndWhereTheDriverIs() throws Exception {
		loggedIn();
		server.store.insert("vehicle", new JSONObject().put("plate_number", "苏A12345").put("ascription_vip", MOBILE)
				.put("vehiclePhotoUrl", "upload\\goods1.png"));
		driver("d1", "李师傅", "15900000001", "118.7969,32.0603;");
		// Eleven orders with statuses 4 to 8 are listed; done (9), booked (3, no driver) and
		// another user's order are not, so the pages hold 10 and 1.
		for (int i = 0; i < 11; i++) {
			DealActivityTest.order("o" + i, i < 5 ? "1" : "2", 4 + i % 5);
		}
		server.store.find("order", "order_id", "o0").put("start_place", "南京市"); // a place with no province
		DealActivityTest.order("done", "1", 9);
		DealActivityTest.order("booked", "2", 3).put("driver_id", "").put("driver_name", "");
		DealActivityTest.order("other", "1", 5).put("user_id", "13900000009");
		MainActivity main = start(MainActivity.class);
		click(main, R.id.imageButton4);
		CZCLDW list = next(main, CZCLDW.class);
		PullToRefreshGridView pull = (PullToRefreshGridView) list.findViewById(R.id.gridView1);
		GridView grid = pull.getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 10);
		View row = row(grid, 0);
		// o0's start place has no province part, yet the row still shows 南京市-浦东新区.
		assertEquals("苏A12345 厢式货车 李师傅 15900000001 南京市-浦东新区", text(row, R.id.textView2) + " "
				+ text(row, R.id.textView4) + " " + text(row, R.id.textView6) + " " + text(row, R.id.textView8)
				+ " " + text(row, R.id.textView10));
		pull(pull);
		waitFor(() -> grid.getAdapter().getCount() == 11);
		pull(pull);
		pull(pull);
		waitForToast("已加载所有数据了");
		assertEquals(11, grid.getAdapter().getCount());

		// The row drawn before paging still opens the map for its driver.
		row.findViewById(R.id.btn_loc).performClick();
		LocationFilter map = next(list, LocationFilter.class);
		// The stored coordinate splits at the comma into longitude, then latitude.
		assertEquals("经度：118.7969\n纬度：32.0603", text(map, R.id.textView1));
	}

	@Test
	public void aDriverWhoseAppReportedNoPlaceCannotBeLocated() throws Exception {
		loggedIn();
		server.store.insert("vehicle", new JSONObject().put("plate_number", "苏A12345").put("vehiclePhotoUrl", ""));
		// An empty coordinate gives the 无法获取坐标！ toast and opens nothing.
		driver("d1", "李师傅", "15900000001", "");
		DealActivityTest.order("o1", "1", 5);
		CZCLDW list = start(CZCLDW.class);
		GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.gridView1)).getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		row(grid, 0).findViewById(R.id.btn_loc).performClick();
		assertEquals("无法获取坐标！", toast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}
}
