/*
 * Login screen. After checking that both fields are filled, it posts the mobile number and
 * password as JSON to DL_DATA on a background thread. On a reply with code 1 it saves the user to
 * the itcast preferences, sets MainActivity's static login fields on the UI thread and closes. Any
 * reply message is shown as a toast.
 */
package com.example.grzx;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.example.util.HttpUrlConstant;
import com.example.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：手机号和密码
 */
public class DengLu extends Activity implements View.OnClickListener {
	private ImageButton ibt;
	private EditText edt_mobile;
	private EditText edt_password;
	private Button btn_dl;
	String mobile;
	String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.denglu);
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		edt_mobile = (EditText) findViewById(R.id.edt_mobile);
		edt_password = (EditText) findViewById(R.id.edt_password);
		btn_dl = (Button) findViewById(R.id.btn_dl);
		ibt.setOnClickListener(this);
		btn_dl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		case R.id.btn_dl:
			// The values are read on the UI thread into fields before the thread starts, and
			// login() then reads those fields from the background thread.
			mobile = edt_mobile.getText().toString().trim();
			password = edt_password.getText().toString().trim();
			if (mobile.equals("") || password.equals("")) {
				Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_LONG).show();
				break;
			}
			// Android does not allow network calls on the main thread, so the HTTP post runs on a
			// new thread.
			new Thread() {
				public void run() {
					login();
				}
			}.start();
			break;
		}
	}

	private void login() {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(HttpUrlConstant.DL_DATA);
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("mobile", mobile);
			jsonParam.put("password", password);
			StringEntity entity = new StringEntity(jsonParam.toString(), "utf-8");
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			HttpResponse response = httpclient.execute(httpPost);
			// Only an HTTP 200 response is parsed. Any other status, or an exception, ends without
			// a toast and leaves the screen open.
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				JSONObject jsonObject = new JSONObject(IOUtil.isToStr(is));
				final int code = jsonObject.getInt("code");
				final String msg = jsonObject.getString("msg");
				// Saves the same keys that other screens read: "name" is the mobile number and
				// "zt" 1 marks the user as logged in, which MainActivity reads at start-up.
				// commit() writes them synchronously.
				if (code == 1) {
					SharedPreferences.Editor editor = getSharedPreferences(
							"itcast", MODE_PRIVATE).edit();
					editor.putString("name", mobile);
					editor.putString("mima", password);
					editor.putString("user_name", jsonObject
							.getJSONObject("user").getString("user_name"));
					editor.putInt("zt", 1);
					editor.commit();
				}
				// Toasts and activity changes must run on the UI thread. code and msg are final so
				// that this Runnable can capture them.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(DengLu.this, msg, Toast.LENGTH_LONG).show();
						if (code == 1) {
							MainActivity.loginState = 1;
							MainActivity.userType = 1;
							finish();
						}
					}
				});
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the client's connections are released whether the request
			// succeeded or failed.
			httpclient.getConnectionManager().shutdown();
		}
	}
}
