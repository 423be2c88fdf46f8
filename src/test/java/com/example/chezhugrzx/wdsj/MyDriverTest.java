/*
 * Tests the driver list and the two-step form for adding a driver. The list test seeds 21 of the
 * owner's drivers and one of another owner. It then checks the rows' labels and pages of 10, 10
 * and 1, and that pulling after the last page only raises a toast. The add test fills TJSJ with a
 * name, phone, ID number and two photos, then Adddriver with a certificate, licence number and
 * four photos. It checks the stored driver row and its six uploaded files, and the list that is
 * reloaded when the screen resumes. Both steps keep their uploaded paths in static ima arrays, and
 * the test checks that these start empty for the next driver and that a failed upload clears its
 * slot.
 */
package com.example.chezhugrzx.wdsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.GridView;

import com.example.AppTest;
import com.example.grzx.CZGeren;
import com.example.huigaocz.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.Arrays;
import java.util.Objects;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 我的司机: the list and its pages, adding a driver in two steps with the six photos. */
public class MyDriverTest extends AppTest {

	/**
	 * Each driver gets a fresh id from store.newId and the same mobile; status is the
	 * authentication_status that decides the row's label.
	 */
	private static void driver(String owner, String name, int status) throws Exception {
		server.store.insert("driver", new JSONObject().put("driver_id", server.store.newId())
				.put("ascription_vip", owner).put("driver_name", name).put("mobile", "13700000000")
				.put("authentication_status", status).put("driver_state", 0));
	}

	@Test
	public void myDriversWithTheirStatusAndPullPastTheSecondPage() throws Exception {
		loggedIn();
		// Another owner's certified driver must never be counted, so every page size below would
		// be one higher if it leaked into the list.
		driver("13900000002", "别家司机", 1);
		// Only driver 0 is certified; with 21 rows, the pages hold 10, 10 and 1.
		for (int i = 0; i < 21; i++) {
			driver(MOBILE, "司机" + i, i == 0 ? 1 : 0);
		}
		CZGeren center = start(CZGeren.class);
		click(center, R.id.l_wdsj);
		MyDriver drivers = next(center, MyDriver.class);
		PullToRefreshGridView list = (PullToRefreshGridView) drivers.findViewById(R.id.gridView1);
		GridView grid = list.getRefreshableView();
		// The adapter is null until the first page answers, hence the null check before the count.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		assertEquals("司机0", text(row(grid, 0), R.id.textView2));
		assertEquals("13700000000", text(row(grid, 0), R.id.textView4));
		// Status 1 shows 已认证 and status 0 shows 等待认证, as rows 0 and 1 check.
		assertEquals("已认证", text(row(grid, 0), R.id.textView5));
		assertEquals("等待认证", text(row(grid, 1), R.id.textView5));
		pull(list);
		waitFor(() -> grid.getAdapter().getCount() == 20);
		pull(list);
		waitFor(() -> grid.getAdapter().getCount() == 21);
		// Two pulls after the last page: the toast comes back and the count stays at 21.
		pull(list);
		pull(list);
		waitForToast("已加载所有数据了");
		assertEquals(21, grid.getAdapter().getCount());
	}

	@Test
	public void addADriverInTwoStepsWithThePhotos() throws Exception {
		loggedIn();
		// Built through a controller so that MyDriver can later be paused and resumed on the same
		// instance, which reloads its list.
		ActivityController<MyDriver> controller = Robolectric.buildActivity(MyDriver.class).setup();
		MyDriver drivers = controller.get();
		click(drivers, R.id.button1);
		TJSJ step1 = next(drivers, TJSJ.class);
		type(step1, R.id.edt_name, "李师傅");
		type(step1, R.id.edt_tell, "13712345678");
		click(step1, R.id.btn_next);
		// Step one refuses while the ID number and both photos are missing.
		assertEquals("请填写完整", toast());
		type(step1, R.id.edt_idcard, "320102198801011234");
		photo(step1, R.id.imageB);
		// TJSJ.ima gives each photo button its own slot; the wait ends once that upload has
		// answered.
		waitFor(() -> TJSJ.ima[0] != null);
		photo(step1, R.id.imageB2);
		waitFor(() -> TJSJ.ima[1] != null);
		click(step1, R.id.btn_next);

		Adddriver step2 = next(step1, Adddriver.class);
		type(step2, R.id.edt_cyzg, "CY2026001");
		click(step2, R.id.btn_qr);
		assertEquals("请填写完整", toast());
		type(step2, R.id.edt_jszhm, "320102198801011234");
		// All four photos are chosen before any upload can answer, so their answers arrive
		// together and each must still land in its own slot.
		synchronized (server.store) { // the four uploads answer once the last photo is taken
			for (int button : new int[] { R.id.imageB, R.id.imageB2, R.id.imageB3, R.id.imageB4 }) {
				photo(step2, button);
			}
		}
		// Only every slot of Adddriver.ima being filled is checked here.
		waitFor(() -> Arrays.stream(Adddriver.ima).allMatch(Objects::nonNull));
		click(step2, R.id.btn_qr);
		waitForToast("提交成功，请等待审核");
		waitForWorkersOf(Adddriver.class);
		// A successful submit finishes step two and also the step one screen behind it.
		waitFor(() -> step1.isFinishing() && step2.isFinishing());
		JSONObject driver = server.store.find("driver", "driver_name", "李师傅");
		assertEquals(MOBILE, driver.getString("ascription_vip"));
		assertEquals("13712345678", driver.getString("mobile"));
		assertEquals("CY2026001", driver.getString("qualificationCertificate"));
		// Two photos come from step one and four from step two; stored paths use backslashes,
		// which are turned into slashes before looking up the file.
		for (String photo : new String[] { "idCard_correctSide", "idCard_oppositeSide",
				"qualificationCertificate_correctSide", "qualificationCertificate_oppositeSide",
				"drivingLicense_correctSide", "drivingLicense_oppositeSide" }) {
			assertNotNull(photo, server.store.file(driver.getString(photo).replace('\\', '/')));
		}

		// Cycling the controller resumes MyDriver, which reloads the list; it then holds only the
		// new driver, still 等待认证.
		controller.pause().stop().restart().start().resume();
		GridView grid = ((PullToRefreshGridView) drivers.findViewById(R.id.gridView1)).getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("李师傅", text(row(grid, 0), R.id.textView2));
		assertEquals("等待认证", text(row(grid, 0), R.id.textView5));
		// the next driver starts with no photos
		click(drivers, R.id.button1);
		next(drivers, TJSJ.class);
		// Adddriver is started directly, because its static slots are checked along with those of
		// TJSJ.
		Adddriver again = start(Adddriver.class);
		assertNull(TJSJ.ima[0]);
		assertNull(Adddriver.ima[0]);
		// a photo whose upload fails is told, and no stale URL is kept for it
		photo(again, R.id.imageB);
		// A successful upload first fills slot 0, so the null after the failed one shows that the
		// slot is cleared, not merely left unset.
		waitFor(() -> Adddriver.ima[0] != null);
		serverDown(() -> {
			photo(again, R.id.imageB);
			waitForToast("上传失败");
		});
		assertNull(Adddriver.ima[0]);
	}
}
