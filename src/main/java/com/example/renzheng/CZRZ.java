/*
 * Submits identity verification as either a person or a company, chosen by the rb_gr radio button.
 * The two image buttons take a photo through PhotoActivity, which shows it, uploads it and returns
 * its server URL through uploaded into ima. On submit the text fields are checked and a JSON body
 * is built from the stored mobile number, the chosen mode's fields and that mode's photo URL.
 * submit posts it on a worker thread, shows the server's msg and closes on code 1.
 */
package com.example.renzheng;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.IOUtil;
import com.example.util.PhotoActivity;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证：个人（姓名、身份证号、身份证正面照）或企业（企业名称、营业执照注册号、营业执照照片）
 */
public class CZRZ extends PhotoActivity implements View.OnClickListener {
	private ImageButton ibt;
	private RadioButton rb_gr;
	private RadioButton rb_qy;
	private LinearLayout l_gr;
	private LinearLayout l_qy;
	private EditText edt_name;
	private EditText edt_idcard;
	private EditText edt_company;
	private EditText edt_zch;
	private ImageButton imageB;
	private ImageButton imageB2;
	private Button btn_tj;
	/**
	 * ima[0] holds the ID card photo URL and ima[1] the licence photo URL; each entry stays null
	 * until its upload succeeds.
	 */
	String[] ima = new String[2];
	/**
	 * url and jsonParam are set on the main thread before the worker thread starts, and submit
	 * reads them there.
	 */
	String url;
	JSONObject jsonParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.czrz);
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		rb_gr = (RadioButton) findViewById(R.id.rb_gr);
		rb_qy = (RadioButton) findViewById(R.id.rb_qy);
		l_gr = (LinearLayout) findViewById(R.id.l_gr);
		l_qy = (LinearLayout) findViewById(R.id.l_qy);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_idcard = (EditText) findViewById(R.id.edt_idcard);
		edt_company = (EditText) findViewById(R.id.edt_company);
		edt_zch = (EditText) findViewById(R.id.edt_zch);
		imageB = (ImageButton) findViewById(R.id.imageB);
		imageB2 = (ImageButton) findViewById(R.id.imageB2);
		btn_tj = (Button) findViewById(R.id.btn_tj);
		ibt.setOnClickListener(this);
		rb_gr.setOnClickListener(this);
		rb_qy.setOnClickListener(this);
		imageB.setOnClickListener(this);
		imageB2.setOnClickListener(this);
		btn_tj.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		case R.id.rb_gr:
			// Only switches which group of fields is shown; the submitted mode follows
			// rb_gr.isChecked, not this visibility.
			l_gr.setVisibility(View.VISIBLE);
			l_qy.setVisibility(View.GONE);
			break;
		case R.id.rb_qy:
			l_gr.setVisibility(View.GONE);
			l_qy.setVisibility(View.VISIBLE);
			break;
		case R.id.imageB:
			// photoIndex is set before the popup opens, so the later result is shown on, and
			// stored for, this slot.
			photoIndex = 0;
			showPopupWindow(v);
			break;
		case R.id.imageB2:
			photoIndex = 1;
			showPopupWindow(v);
			break;
		case R.id.btn_tj:
			// Only the two text fields of the checked mode are required; photos are not checked.
			if (rb_gr.isChecked() ? edt_name.length() == 0 || edt_idcard.length() == 0
					: edt_company.length() == 0 || edt_zch.length() == 0) {
				Toast.makeText(this, "请填写完整", 1000).show();
				break;
			}
			jsonParam = new JSONObject();
			try {
				// The stored "name" value is sent as the mobile number.
				jsonParam.put("mobile", getSharedPreferences("itcast", MODE_PRIVATE)
						.getString("name", ""));
				if (rb_gr.isChecked()) {
					url = HttpUrlConstant.GRRZ_DATA;
					jsonParam.put("user_name", edt_name.getText().toString().trim());
					jsonParam.put("idCard", edt_idcard.getText().toString().trim());
					jsonParam.put("idCard_correctSide", ima[0]);
				} else {
					url = HttpUrlConstant.QYRZ_DATA;
					jsonParam.put("user_name", edt_company.getText().toString().trim());
					jsonParam.put("businessRegistrationNo", edt_zch.getText().toString().trim());
					jsonParam.put("businessLicencePicUrl", ima[1]);
				}
			} catch (JSONException e) {
				// A JSONException here is only logged, and the thread below still starts.
				e.printStackTrace();
			}
			new Thread() {
				public void run() {
					submit();
				}
			}.start();
			break;
		}
	}

	@Override
	protected ImageView photoView(int index) {
		// Index 0 is the ID card button; any other index is the licence button.
		return index == 0 ? imageB : imageB2;
	}

	@Override
	protected String uploadUrl(int index) {
		return index == 0 ? HttpUrlConstant.SFZZM_DATA : HttpUrlConstant.YYZZ_DATA;
	}

	@Override
	protected void uploaded(int index, String url) {
		// Called from the upload thread; submit reads the value later when it builds the body.
		ima[index] = url;
	}

	/**
	 * Runs on a worker thread, so all UI work goes through runOnUiThread.
	 */
	private void submit() {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			StringEntity entity = new StringEntity(jsonParam.toString(), "utf-8");
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			HttpResponse response = httpclient.execute(httpPost);
			// A status other than 200 ends without any message.
			if (response.getStatusLine().getStatusCode() == 200) {
				JSONObject jsonObject = new JSONObject(IOUtil.isToStr(response
						.getEntity().getContent()));
				final int code = jsonObject.getInt("code");
				final String msg = jsonObject.getString("msg");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(CZRZ.this, msg, Toast.LENGTH_LONG).show();
						// Code 1 closes the screen; any other code leaves it open after showing
						// msg.
						if (code == 1) {
							finish();
						}
					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The client is shut down on every path, success or exception.
			httpclient.getConnectionManager().shutdown();
		}
	}
}
