/*
 * Edits the user's profile. The fields are prefilled from values held on WdszActivity. On save,
 * the edited name, address and signature are copied from the views, and save posts them with the
 * stored mobile number on a worker thread. Every 200 response shows the server's msg; on code 1
 * the new name is also written to preferences and the screen closes.
 */
package com.example.wdsz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善资料：用户名、联系电话、公司地址、个人签名
 */
public class Wszl_Activity extends Activity implements View.OnClickListener {
	private ImageButton ibt;
	private EditText edt_name;
	private TextView tv_tell;
	private EditText edt_address;
	private EditText edt_signature;
	private Button btn_bc;
	/**
	 * Copied from the inputs on the main thread before save starts, so the worker thread never
	 * reads the views.
	 */
	String user_name;
	String companyAddress;
	String personalSignature;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wszl);
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		edt_name = (EditText) findViewById(R.id.edt_name);
		tv_tell = (TextView) findViewById(R.id.tv_tell);
		edt_address = (EditText) findViewById(R.id.edt_address);
		edt_signature = (EditText) findViewById(R.id.edt_signature);
		btn_bc = (Button) findViewById(R.id.btn_bc);
		edt_name.setText(WdszActivity.user_name);
		// The phone number is only shown, never sent; the mobile in the request comes from
		// preferences.
		tv_tell.setText(WdszActivity.tell);
		edt_address.setText(WdszActivity.companyAddress);
		edt_signature.setText(WdszActivity.personalSignature);
		ibt.setOnClickListener(this);
		btn_bc.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		case R.id.btn_bc:
			user_name = edt_name.getText().toString().trim();
			companyAddress = edt_address.getText().toString().trim();
			// Each value is trimmed, so surrounding spaces are not saved.
			personalSignature = edt_signature.getText().toString().trim();
			new Thread() {
				public void run() {
					save();
				}
			}.start();
			break;
		}
	}

	/**
	 * Runs on a worker thread; the toast and finish go through runOnUiThread.
	 */
	private void save() {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(HttpUrlConstant.XGXX_DATA);
			JSONObject jsonParam = new JSONObject();
			// The stored "name" value identifies the user as the mobile number.
			jsonParam.put("mobile", getSharedPreferences("itcast", MODE_PRIVATE)
					.getString("name", ""));
			jsonParam.put("user_name", user_name);
			jsonParam.put("companyAddress", companyAddress);
			jsonParam.put("personalSignature", personalSignature);
			StringEntity entity = new StringEntity(jsonParam.toString(), "utf-8");
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			HttpResponse response = httpclient.execute(httpPost);
			// A status other than 200 ends without any message.
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				JSONObject jsonObject = new JSONObject(IOUtil.isToStr(is));
				final int code = jsonObject.getInt("code");
				final String msg = jsonObject.getString("msg");
				if (code == 1) {
					// Stores the new name under "user_name" before the toast, so later readers of
					// that key see it once this screen closes.
					getSharedPreferences("itcast", MODE_PRIVATE).edit()
							.putString("user_name", user_name).commit();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Wszl_Activity.this, msg, Toast.LENGTH_LONG).show();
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
			// The client is shut down on every path.
			httpclient.getConnectionManager().shutdown();
		}
	}
}
