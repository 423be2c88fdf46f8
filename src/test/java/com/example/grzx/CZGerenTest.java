/*
 * Checks the personal center and logging out. Once logged in, 我的 opens CZGeren with the user's
 * name and mobile, and 设置 opens WdszActivity. Logging out from the settings opens DengLu, finishes
 * the center and settings, and clears both the static loginState and the stored "zt" flag. After
 * that, the earlier home screen's publish shortcut and a new home screen's 我的 both ask for a
 * login.
 */
package com.example.grzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.example.AppTest;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.example.wdsz.WdszActivity;

import org.junit.Test;

/** 个人中心: opened by 我的 once logged in; 设置; logging out, after which 首页 asks for a login. */
public class CZGerenTest extends AppTest {

	@Test
	public void myTabOpensThePersonalCenterOnceLoggedInAndItsSettings() {
		loggedIn();
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tab_wd);
		CZGeren center = next(main, CZGeren.class);
		// The name shown is the one loggedIn gives the MOBILE user, the same one DengLuTest finds
		// after logging in.
		assertEquals("王师傅", text(center, R.id.textView1));
		assertEquals(MOBILE, text(center, R.id.textView2));
		click(center, R.id.l_sz);
		next(center, WdszActivity.class);
	}

	@Test
	public void logoutSendsMyBackToLogin() {
		loggedIn();
		MainActivity main = start(MainActivity.class);
		// main stays open so that its login gate can be checked after logging out.
		CZGeren center = start(CZGeren.class);
		click(center, R.id.l_sz);
		WdszActivity settings = next(center, WdszActivity.class);
		click(settings, R.id.btn_tc);
		next(settings, DengLu.class);
		assertTrue(center.isFinishing() && settings.isFinishing());
		assertEquals(0, MainActivity.loginState);
		// The default of 1 makes sure that a missing "zt" key would fail the check, not pass it.
		assertEquals(0, prefs().getInt("zt", 1));
		// The home screen that was open before the logout now refuses too, so it checks the login
		// state at the time of the click.
		click(main, R.id.imageButton2);
		assertEquals("请先登录", toast());
		assertNull(shadowOf(main).getNextStartedActivity());
		main = start(MainActivity.class);
		click(main, R.id.tab_wd);
		next(main, DengLu.class);
	}
}
