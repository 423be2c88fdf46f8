/*
 * Drives the 我的车辆 screens against the stub server: MyCar lists the logged-in owner's vehicles ten
 * per page with their status, and a long press deletes one. TJCL and then TJCL_NEXT add a car
 * whose four photos are uploaded before submit. Leisure_car shows the owner's free cars. Rows are
 * seeded with car, and results are checked in the server store once the app's worker threads have
 * answered.
 */
package com.example.chezhugrzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.AppTest;
import com.example.grzx.CZGeren;
import com.example.huigaocz.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 我的车辆: the list and its pages, deleting a car, adding one in two steps with its photos; the free cars. */
public class MyCarTest extends AppTest {

	/**
	 * Inserts a vehicle row with the fields the lists read and returns it, so a test can add
	 * fields such as loadWeight.
	 */
	private static JSONObject car(String owner, String plate, int status) throws Exception {
		return server.store.insert("vehicle", new JSONObject().put("ascription_vip", owner)
				.put("plate_number", plate).put("vehicle_type_id", 1).put("vehicle_type_name", "厢式货车")
				.put("vehiclePhotoUrl", "").put("authentication_status", status).put("vehicle_state", 0));
	}

	/**
	 * gridView1 is a pull-to-refresh wrapper; assertions use the GridView inside it.
	 */
	private static GridView grid(MyCar cars) {
		return ((PullToRefreshGridView) cars.findViewById(R.id.gridView1)).getRefreshableView();
	}

	@Test
	public void myCarsWithTheirStatusAndPullPastTheSecondPage() throws Exception {
		loggedIn();
		// Another owner's car; the counts below show it is never listed.
		car("13900000002", "苏B00000", 1);
		// 21 own cars give pages of 10, 10 and 1; only the first, 苏A10010, has status 1.
		for (int i = 0; i < 21; i++) {
			car(MOBILE, "苏A100" + (10 + i), i == 0 ? 1 : 0);
		}
		CZGeren center = start(CZGeren.class);
		click(center, R.id.l_wdcl);
		MyCar cars = next(center, MyCar.class);
		GridView grid = grid(cars);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		assertEquals("苏A10010", text(row(grid, 0), R.id.textView2));
		assertEquals("厢式货车", text(row(grid, 0), R.id.textView4));
		// Row 0 has status 1 and shows 已认证; row 1, with status 0, shows 等待认证.
		assertEquals("已认证", text(row(grid, 0), R.id.textView5));
		assertEquals("等待认证", text(row(grid, 1), R.id.textView5));
		PullToRefreshGridView list = (PullToRefreshGridView) cars.findViewById(R.id.gridView1);
		pull(list);
		waitFor(() -> grid.getAdapter().getCount() == 20);
		pull(list);
		waitFor(() -> grid.getAdapter().getCount() == 21);
		// Pulls past the 21st car load nothing more and end in the toast, leaving the count at 21.
		pull(list);
		pull(list);
		waitForToast("已加载所有数据了");
		assertEquals(21, grid.getAdapter().getCount());
	}

	@Test
	public void deleteRemovesTheLongPressedCar() throws Exception {
		loggedIn();
		car(MOBILE, "苏A00001", 1);
		car(MOBILE, "苏A00002", 0);
		MyCar cars = start(MyCar.class);
		GridView grid = grid(cars);
		waitFor(() -> grid.getChildCount() == 2);
		// A plain click on the first car deletes nothing; only the long press on row 1 opens the
		// 删除 menu.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.getChildAt(1).performLongClick();
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("删除", menu.getAdapter().getItem(0).toString());
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		waitForToast("删除成功");
		// The delete runs on a worker, and waiting for it to end keeps the store checks from
		// racing it.
		waitForWorkersOf(MyCar.class);
		assertNull(server.store.find("vehicle", "plate_number", "苏A00002"));
		assertNotNull(server.store.find("vehicle", "plate_number", "苏A00001"));
		// A successful delete also closes the list.
		assertTrue(cars.isFinishing());
	}

	@Test
	public void addACarInTwoStepsWithItsPhotos() throws Exception {
		loggedIn();
		ActivityController<MyCar> controller = Robolectric.buildActivity(MyCar.class).setup();
		MyCar cars = controller.get();
		click(cars, R.id.button1);
		TJCL step1 = next(cars, TJCL.class);
		Spinner types = (Spinner) step1.findViewById(R.id.spinner1);
		waitFor(() -> types.getAdapter() != null);
		assertEquals(3, types.getAdapter().getCount());
		type(step1, R.id.edt_cph, "苏A12345");
		type(step1, R.id.edt_lengh, "9.6");
		type(step1, R.id.edt_weight, "18");
		// With edt_volume and edt_bdh still empty, next gives 请填写完整.
		click(step1, R.id.btn_next);
		assertEquals("请填写完整", toast());
		type(step1, R.id.edt_volume, "60");
		type(step1, R.id.edt_bdh, "PDAA2026");
		click(step1, R.id.btn_next);
		// With every field filled but no type picked, the type check answers instead.
		assertEquals("请选择车辆类型", toast());
		types.setSelection(2);
		// A lone dot as the length counts as incomplete, and no step-two screen is started.
		type(step1, R.id.edt_lengh, ".");
		click(step1, R.id.btn_next);
		assertEquals("请填写完整", toast());
		assertNull(shadowOf(step1).getNextStartedActivity());
		type(step1, R.id.edt_lengh, "9.6");
		// With the server down the upload fails and leaves ima[0] null, so a failed photo never
		// counts as taken.
		serverDown(() -> {
			photo(step1, R.id.imageB);
			waitForToast("上传失败");
		});
		assertNull(TJCL.ima[0]);
		synchronized (server.store) { // both uploads answer once the second photo is taken
			photo(step1, R.id.imageB);
			photo(step1, R.id.imageB2);
		}
		waitFor(() -> TJCL.ima[0] != null && TJCL.ima[1] != null);
		click(step1, R.id.btn_next);

		TJCL_NEXT step2 = next(step1, TJCL_NEXT.class);
		Spinner province = (Spinner) step2.findViewById(R.id.spinner1);
		Spinner city = (Spinner) step2.findViewById(R.id.spinner2);
		// Before a province is picked the city spinner shows 东城区; picking index 9 refills it, and
		// 南京市 becomes selected.
		assertEquals("东城区", city.getSelectedItem());
		province.setSelection(9);
		waitFor(() -> "南京市".equals(city.getSelectedItem()));
		synchronized (server.store) { // both uploads answer once the second photo is taken
			photo(step2, R.id.imageB);
			photo(step2, R.id.imageB2);
		}
		waitFor(() -> step2.photoUrls[0] != null && step2.photoUrls[1] != null);
		click(step2, R.id.button1);
		waitForToast("提交成功，请等待审核");
		waitFor(() -> step1.isFinishing() && step2.isFinishing());
		// In the submitted row, spinner index 2 is stored as type id 3, and the route start joins
		// province and city with a dash.
		JSONObject car = server.store.find("vehicle", "plate_number", "苏A12345");
		assertEquals(MOBILE, car.getString("ascription_vip"));
		assertEquals(3, car.getInt("vehicle_type_id"));
		assertEquals(18.0, car.getDouble("loadWeight"), 0);
		assertEquals("江苏省-南京市", car.getString("oftenRouteStart"));
		for (String photo : new String[] { "vehiclePhotoUrl", "policyPhotoUrl",
				"transportCardPhotoUrl", "drivingLicensePhotoUrl" }) {
			// Two photos come from each step; stored paths use backslashes, while the store's file
			// lookup takes slashes.
			assertNotNull(photo, server.store.file(car.getString(photo).replace('\\', '/')));
		}

		// Cycling the list through a restart reloads it, so the new car appears, still 等待认证.
		controller.pause().stop().restart().start().resume();
		GridView grid = grid(cars);
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("等待认证", text(row(grid, 0), R.id.textView5));
		// the next car starts with no photos
		click(cars, R.id.button1);
		next(cars, TJCL.class);
		// TJCL.ima is static, so a new TJCL must begin with it empty or the last car's photos
		// would carry over.
		assertNull(TJCL.ima[0]);
		// a photo whose upload fails is told, and no stale URL is kept for it
		TJCL_NEXT again = start(TJCL_NEXT.class);
		photo(again, R.id.imageB);
		// A first successful upload sets the URL that the failed retry must then drop.
		waitFor(() -> again.photoUrls[0] != null);
		serverDown(() -> {
			photo(again, R.id.imageB);
			waitForToast("上传失败");
		});
		assertNull(again.photoUrls[0]);
	}

	@Test
	public void withNoNetworkNextAsksForTheTypeThatCouldNotLoad() throws Exception {
		loggedIn();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the type spinner never gets its types, so even with length,
		// weight and volume filled, next asks for a type.
		shadowOf(network).setActiveNetworkInfo(null);
		TJCL step1 = start(TJCL.class);
		type(step1, R.id.edt_lengh, "9.6");
		type(step1, R.id.edt_weight, "18");
		type(step1, R.id.edt_volume, "60");
		click(step1, R.id.btn_next);
		assertEquals("请选择车辆类型", toast());
	}

	@Test
	public void freeCarsShowTheOnesReadBeforeACarWithNoVolume() throws Exception {
		loggedIn();
		// Only this car has a volume; the next has weight alone, and the list stops at one row.
		car(MOBILE, "苏A00001", 1).put("loadWeight", 30.0).put("loadVolume", 40.0);
		car(MOBILE, "苏A00002", 1).put("loadWeight", 30.0);
		Leisure_car free = start(Leisure_car.class);
		GridView grid = ((PullToRefreshGridView) free.findViewById(R.id.gridView1)).getRefreshableView();
		waitFor(() -> grid.getCount() == 1);
		assertEquals("苏A00001", text(row(grid, 0), R.id.textView2));
	}
}
