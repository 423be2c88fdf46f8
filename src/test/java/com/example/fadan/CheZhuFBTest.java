/*
 * Publishes a departure from the home screen. The test seeds one certified free vehicle and opens
 * the form through imageButton2, then checks that an empty form is refused. It picks the car from
 * Leisure_car, fills the text fields, spinners, invoice radio and photo, and then checks the
 * depart row the server stored. photoUrl reads the form's private photourl field so that this and
 * other tests can wait for the photo upload before submitting.
 */
package com.example.fadan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.Spinner;

import com.example.AppTest;
import com.example.chezhugrzx.Leisure_car;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.example.wdcd.Mychedanxq;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 发布 on 首页: the departure form (Mychedanxq without bj) posts departs/saveDeparts. */
public class CheZhuFBTest extends AppTest {

	/** The photo's URL once its upload has answered. */
	public static String photoUrl(Mychedanxq form) {
		// The field is looked up on Mychedanxq rather than on the runtime class, because
		// getDeclaredField does not see inherited fields and CheZhuFB instances are passed here;
		// any reflection failure becomes an AssertionError, so the test fails.
		try {
			Field field = Mychedanxq.class.getDeclaredField("photourl");
			field.setAccessible(true);
			return (String) field.get(form);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void publishADepartureWithACarFromTheFreeCarsAndAPhoto() throws Exception {
		loggedIn();
		// The plate, type id and name, load weight and load volume are what the form should copy
		// into the departure.
		server.store.insert("vehicle", new JSONObject().put("plate_number", "苏A12345").put("ascription_vip", MOBILE)
				.put("authentication_status", 1).put("vehicle_state", 0).put("vehicle_type_id", 3)
				.put("vehicle_type_name", "冷藏车").put("vehiclePhotoUrl", "").put("loadWeight", 18.0).put("loadVolume", 60.0));
		MainActivity main = start(MainActivity.class);
		click(main, R.id.imageButton2);
		// The form is built from the intent that main started, with a controller that can resume
		// it after the car is picked.
		ActivityController<CheZhuFB> controller = Robolectric.buildActivity(CheZhuFB.class,
				shadowOf(main).getNextStartedActivity()).setup();
		CheZhuFB form = controller.get();
		click(form, R.id.ibt_fabu);
		assertEquals("车辆和运费不能为空！", toast());

		// The car field reacts to a touch-up event rather than a click.
		form.findViewById(R.id.edt_xzcl).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Leisure_car cars = next(form, Leisure_car.class);
		GridView grid = ((PullToRefreshGridView) cars.findViewById(R.id.gridView1)).getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		// Picking row 0 returns the car; the pause-to-resume cycle on the next line is what lets
		// the form show it.
		grid.performItemClick(null, 0, 0);
		controller.pause().stop().restart().start().resume();
		// Weight and volume come from the picked vehicle's loadWeight and loadVolume, which print
		// as 18.0 and 60.0.
		assertEquals("苏A12345 18.0 60.0", text(form, R.id.edt_xzcl) + " " + text(form, R.id.edt_weight) + " "
				+ text(form, R.id.edt_volume));

		type(form, R.id.edt_price, "2500");
		type(form, R.id.edt_date, "2026-12-20");
		type(form, R.id.edt_time, "08:30");
		type(form, R.id.edt_yxrq, "2026-12-25");
		type(form, R.id.edt_name, "王师傅");
		type(form, R.id.edt_tell, MOBILE);
		Spinner city = (Spinner) form.findViewById(R.id.spinner2);
		((Spinner) form.findViewById(R.id.spinner1)).setSelection(9);
		waitFor(() -> "南京市".equals(city.getSelectedItem()));
		city.setSelection(1);
		((Spinner) form.findViewById(R.id.spinner3)).setSelection(8);
		// rb2 gives the invoice_state of 0 asserted below.
		click(form, R.id.rb2);
		photo(form, R.id.imageButton3);
		// The test waits for the upload so that driver_photo is sent with the departure.
		waitFor(() -> photoUrl(form) != null);
		click(form, R.id.ibt_fabu);
		waitFor(form::isFinishing);
		waitForToast("发布成功");
		// The form finishes before its worker has necessarily stored the row, so the workers are
		// awaited before the store is read.
		waitForWorkersOf(Mychedanxq.class);

		// No depart rows exist before this test, so index 0 is this departure.
		JSONObject depart = server.store.table("depart").get(0);
		assertEquals(MOBILE + " 苏A12345 3 冷藏车 1", depart.getString("user_id") + " " + depart.getString("plate_number")
				+ " " + depart.getInt("vehicle_type_id") + " " + depart.getString("vehicle_type_name") + " "
				+ depart.getInt("depart_state_id"));
		assertEquals(2500.0, depart.getDouble("depart_price"), 0);
		assertEquals("江苏省-无锡市 上海市-黄浦区", depart.getString("start_place") + " " + depart.getString("end_place"));
		// Seconds are appended to the time typed, and the validity date gets 00:00:00.
		assertEquals("2026-12-20 08:30:00 2026-12-25 00:00:00", depart.getString("start_time_str") + " "
				+ depart.getString("validity_period_str"));
		assertEquals(0, depart.getInt("invoice_state"));
		assertNotNull(server.store.file(depart.getString("driver_photo").replace('\\', '/')));
	}
}
