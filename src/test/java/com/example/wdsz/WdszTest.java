/*
 * Opens 设置 (WdszActivity) from the personal center and checks the user fields it loads into static
 * members. It also covers the 完善资料 round trip through Wszl_Activity, and whether 我的认证 opens the
 * form CZRZ or the status screen CZRZer depending on the stored user. Other tests reuse settings
 * to reach this screen.
 */
package com.example.wdsz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.AppTest;
import com.example.grzx.CZGeren;
import com.example.huigaocz.R;
import com.example.renzheng.CZRZ;
import com.example.renzheng.CZRZer;

import org.junit.Test;

/** 设置: the user loaded from the server, 完善资料, and where 我的认证 leads. */
public class WdszTest extends AppTest {

	/** Settings opened from the personal center, once getUserInfo has answered. */
	public static WdszActivity settings() {
		// Cleared first, so the wait below is met only by this screen's own load and not by a
		// value left from an earlier one.
		WdszActivity.businessLicencePicUrl = null;
		CZGeren center = start(CZGeren.class);
		click(center, R.id.l_sz);
		WdszActivity settings = next(center, WdszActivity.class);
		waitFor(() -> WdszActivity.businessLicencePicUrl != null);
		return settings;
	}

	@Test
	public void settingsLoadTheUserAndMyCertificationOpensByItsStatus() throws Exception {
		loggedIn();
		// An address is stored on the server first, so the static companyAddress can only match if
		// the screen loaded it.
		server.store.find("user", "mobile", MOBILE).put("companyAddress", "城东物流园");
		WdszActivity settings = settings();
		assertEquals("王师傅", WdszActivity.user_name);
		assertEquals(MOBILE, WdszActivity.tell);
		assertEquals("城东物流园", WdszActivity.companyAddress);
		// Lets the screen's background work finish before the next screen is opened.
		waitForWorkersOf(WdszActivity.class);
		click(settings, R.id.l_wdrz);
		// With no certification stored, 我的认证 leads to the empty form.
		next(settings, CZRZ.class);

		// With a status of 0 and an ID number stored, the same entry now leads to the status
		// screen.
		server.store.find("user", "mobile", MOBILE).put("authentication_status", 0)
				.put("idCard", "320102199001011234");
		settings = settings();
		click(settings, R.id.l_wdrz);
		next(settings, CZRZer.class);
	}

	@Test
	public void profileEditIsSavedAndShownAgain() {
		loggedIn();
		WdszActivity settings = settings();
		click(settings, R.id.l_wszl);
		Wszl_Activity profile = next(settings, Wszl_Activity.class);
		assertEquals("王师傅", text(profile, R.id.edt_name));
		assertEquals(MOBILE, text(profile, R.id.tv_tell));
		type(profile, R.id.edt_name, "王建国");
		type(profile, R.id.edt_address, "城东物流园");
		type(profile, R.id.edt_signature, "安全第一");
		click(profile, R.id.btn_bc);
		waitForToast("修改成功");
		// Saving finishes the profile screen. Reopening it through a fresh settings screen shows
		// the saved values.
		assertTrue(profile.isFinishing());

		settings = settings();
		click(settings, R.id.l_wszl);
		profile = next(settings, Wszl_Activity.class);
		assertEquals("王建国", text(profile, R.id.edt_name));
		assertEquals("城东物流园", text(profile, R.id.edt_address));
		assertEquals("安全第一", text(profile, R.id.edt_signature));
	}
}
