/*
 * Logs in through DengLu, which is reached from 我的. A right password finishes the login screen,
 * sets MainActivity's static loginState and userType to 1, and stores the mobile, password, user
 * name and a zt flag of 1 in prefs. Empty fields are refused at once with a local toast, while a
 * wrong password waits for the server's message and leaves the state and prefs untouched.
 */
package com.example.grzx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.AppTest;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;

import org.junit.Test;

public class DengLuTest extends AppTest {

	@Test
	public void myTabAsksForLoginAndLoginKeepsTheUser() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tab_wd);
		DengLu login = next(main, DengLu.class);
		type(login, R.id.edt_mobile, MOBILE);
		// "123456" is the store's password for MOBILE; the second test's "654321" is refused.
		type(login, R.id.edt_password, "123456");
		click(login, R.id.btn_dl);
		waitFor(login::isFinishing);
		assertEquals(1, MainActivity.loginState);
		assertEquals(1, MainActivity.userType);
		assertEquals(MOBILE, prefs().getString("name", ""));
		assertEquals("123456", prefs().getString("mima", ""));
		assertEquals("王师傅", prefs().getString("user_name", ""));
		assertEquals(1, prefs().getInt("zt", 0));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndEmptyFieldsSendNothing() {
		DengLu login = start(DengLu.class);
		click(login, R.id.btn_dl);
		// Refused before anything is sent, so the toast is read at once, where the wrong password
		// below needs waitForToast.
		assertEquals("请输入手机号和密码", toast());
		type(login, R.id.edt_mobile, MOBILE);
		type(login, R.id.edt_password, "654321");
		click(login, R.id.btn_dl);
		waitForToast("手机号或密码错误");
		assertTrue(!login.isFinishing());
		assertEquals(0, MainActivity.loginState);
		// Nothing was saved, so the default "" comes back.
		assertEquals("", prefs().getString("name", ""));
	}
}
