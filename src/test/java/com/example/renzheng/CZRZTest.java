/*
 * Submits 实名认证 through CZRZ in both its personal and its enterprise form, and checks the user row
 * that the server store saved. It then reopens 我的认证 from settings to see CZRZer show the submitted
 * data. Approval is simulated by editing the stored user after submitting, so the next opening of
 * settings reads the new status.
 */
package com.example.renzheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.example.AppTest;
import com.example.huigaocz.R;
import com.example.wdsz.WdszActivity;
import com.example.wdsz.WdszTest;

import org.json.JSONObject;
import org.junit.Test;

/** 实名认证: submitted with its photo, then shown by CZRZer under review or approved. */
public class CZRZTest extends AppTest {

	@Test
	public void personalCertificationIsSubmittedAndShownUnderReview() throws Exception {
		loggedIn();
		WdszActivity settings = WdszTest.settings();
		click(settings, R.id.l_wdrz);
		CZRZ form = next(settings, CZRZ.class);
		click(form, R.id.btn_tj);
		// An empty form is refused before anything is sent.
		assertEquals("请填写完整", toast());
		type(form, R.id.edt_name, "王建国");
		type(form, R.id.edt_idcard, "320102199001011234");
		photo(form, R.id.imageB);
		// The picked photo arrives asynchronously. The personal form fills slot 0 of form.ima, and
		// the enterprise form fills slot 1.
		waitFor(() -> form.ima[0] != null);
		click(form, R.id.btn_tj);
		waitForToast("提交成功，请等待审核");
		JSONObject user = server.store.find("user", "mobile", MOBILE);
		// Status 0 means awaiting approval. Ascription 1 marks a personal submission, while the
		// enterprise test expects 0.
		assertEquals(0, user.getInt("authentication_status"));
		assertEquals(1, user.getInt("ascription"));
		// The stored photo path uses backslashes, which are turned into slashes before the file is
		// looked up.
		assertNotNull(server.store.file(user.getString("idCard_correctSide").replace('\\', '/')));

		settings = WdszTest.settings();
		click(settings, R.id.l_wdrz);
		CZRZer status = next(settings, CZRZer.class);
		assertEquals("您已提交个人实名认证", text(status, R.id.textView2));
		assertEquals("王建国", text(status, R.id.textView4));
		// The ID number keeps its first six and last six digits and masks the six between them.
		assertEquals("320102******011234", text(status, R.id.textView6));
		assertEquals("正在审核", text(status, R.id.textView8));
		ImageView image = (ImageView) status.findViewById(R.id.image);
		// The photo loads after the screen opens, so the test waits for a drawable.
		waitFor(() -> image.getDrawable() != null);
	}

	@Test
	public void enterpriseCertificationOnceApprovedShowsApproved() throws Exception {
		loggedIn();
		CZRZ form = start(CZRZ.class);
		// rb_qy switches the form to the enterprise fields: company name and registration number.
		click(form, R.id.rb_qy);
		type(form, R.id.edt_company, "顺达物流有限公司");
		type(form, R.id.edt_zch, "913201001234567890");
		photo(form, R.id.imageB2);
		waitFor(() -> form.ima[1] != null);
		click(form, R.id.btn_tj);
		waitForToast("提交成功，请等待审核");
		JSONObject user = server.store.find("user", "mobile", MOBILE);
		assertEquals(0, user.getInt("ascription"));
		user.put("authentication_status", 1); // an admin approves it, in another app

		WdszActivity settings = WdszTest.settings();
		click(settings, R.id.l_wdrz);
		CZRZer status = next(settings, CZRZer.class);
		assertEquals("企业名称:", text(status, R.id.t1));
		assertEquals("已通过", text(status, R.id.textView9));
		assertEquals("顺达物流有限公司", text(status, R.id.textView4));
		assertEquals("913201001234567890", text(status, R.id.textView6));
	}
}
