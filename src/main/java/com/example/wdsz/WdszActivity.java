/*
 * Settings screen that loads the signed-in user's profile each time it starts and handles logout.
 * onStart reads the stored mobile and password, then posts them as JSON to CXXX_DATA on a worker
 * thread. When the server answers with code 1, the user fields are copied into public static
 * fields, avatarPhoto is written to preferences, and the l_wdrz row gets a listener that routes by
 * authentication status. Clicks on the other rows and buttons go through onClick; logout closes
 * this screen and CZGeren and resets the login state in MainActivity and in preferences.
 */
package com.example.wdsz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.grzx.CZGeren;
import com.example.grzx.DengLu;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.example.renzheng.CZRZ;
import com.example.renzheng.CZRZer;
import com.example.util.HttpUrlConstant;
import com.example.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class WdszActivity extends Activity implements View.OnClickListener {
	// 左侧返回
	private ImageButton ibt;
	// 退出
	private Button btn_tc;
	private LinearLayout l_wszl;
	private LinearLayout l_wdrz;
	private LinearLayout lin;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	String mobile;
	String password;
	// 用户名
	public static String user_name;
	// 身份证号
	public static String idCard;

	// 身份证正面照片url
	public static String idCard_correctSide;
	// 联系电话
	public static String tell;

	// 公司地址
	public static String companyAddress;
	// 个人签名
	public static String personalSignature;
	// 用户头像
	String avatarPhoto;
	// 营业执照注册号
	public static String businessRegistrationNo;
	// 营业执照图片URL
	public static String businessLicencePicUrl;
	// 认证状态
	public static int authentication_status;
	// 所属类型
	public static int ascription;
	int i = 0;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉系统自带标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wdsz_main);
		findId();
		bindListeners();

	}

	@Override
	protected void onStart() {
		// The credentials are read before the thread starts, so loadUserInfo sees the current
		// stored values.
		sharedPreferences = getSharedPreferences("itcast", MODE_PRIVATE);
		mobile = sharedPreferences.getString("name", "");
		password = sharedPreferences.getString("mima", "");
		System.out.println("=========mobile===========" + mobile);
		new Thread() {
			@Override
			public void run() {
				loadUserInfo();
			};
		}.start();
		super.onStart();
	}

	private void findId() {
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		btn_tc = (Button) findViewById(R.id.btn_tc);
		l_wszl = (LinearLayout) findViewById(R.id.l_wszl);
		l_wdrz = (LinearLayout) findViewById(R.id.l_wdrz);
		lin = (LinearLayout) findViewById(R.id.lin);
	}

	/**
	 * l_wdrz has no case in onClick, so clicking it does nothing until loadUserInfo installs its
	 * own listener.
	 */
	private void bindListeners() {
		ibt.setOnClickListener(this);
		btn_tc.setOnClickListener(this);
		l_wszl.setOnClickListener(this);
		l_wdrz.setOnClickListener(this);
		lin.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:

			finish();
			break;

		/**
		 * 点击资料项跳转页面
		 */
		case R.id.l_wszl:
			Intent intent_wszl = new Intent(WdszActivity.this,
					Wszl_Activity.class);
			startActivity(intent_wszl);
			break;

		/**
		 * 点击退出按钮
		 */
		case R.id.btn_tc:
			// 退出跳到登陆界面 销毁此页面 主页面 个人页面的值回到初始化状态
			Intent intent_dl = new Intent(this, DengLu.class);
			startActivity(intent_dl);
			CZGeren.instance_gr.finish();
			finish();
			MainActivity.loginState = 0;
			MainActivity.userType = 0;
			// Relies on sharedPreferences having been set in onStart, which always runs before the
			// screen can be clicked.
			editor = sharedPreferences.edit();
			editor.putInt("zt", MainActivity.loginState);
			editor.commit();
			break;

		}

	}

	private void loadUserInfo() {
		// 创建一个HTTP客户端
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 用post的方式提交数据
			HttpPost httpPost = new HttpPost(
					HttpUrlConstant.CXXX_DATA);
			// The body carries the stored mobile and password as JSON fields.
			JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("mobile", mobile);
				jsonParam.put("password", password);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			StringEntity entity = null;
			try {

				// 解决中文乱码问题
				entity = new StringEntity(jsonParam.toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);

			// 执行客户端提交请求
			HttpResponse response = httpclient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("statusCode===" + statusCode);
			// Only a 200 response is parsed; any other status is just printed.
			if (statusCode == 200) {
				HttpEntity httpEntity = response.getEntity();
				// 使用工具类 转成String
				InputStream is = httpEntity.getContent();
				String result = IOUtil.isToStr(is);
				System.out.println("result@@@@" + result);
				// 解析后台返回的result
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
				System.out.println("=========code===========" + code);
				System.out.println("=========msg===========" + msg);
				// 获取用户信息成功
				if (code == 1) {

					// If "user" or any later key is missing, getJSONObject or getString throws
					// JSONException, which the outer catch prints; fields after the failing key
					// keep their old values.
					authentication_status = jsonObject.getJSONObject("user")
							.getInt("authentication_status");
					ascription = jsonObject.getJSONObject("user").getInt(
							"ascription");

					l_wdrz.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							System.out
									.println("=========authentication_status==========="
											+ authentication_status);
							// A status of -1 opens CZRZ; any other value opens CZRZer.
							if (authentication_status == -1) {
								Intent intent = new Intent(
										getApplicationContext(), CZRZ.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(
										getApplicationContext(),
										CZRZer.class);
								startActivity(intent);
							}

						}
					});

					user_name = jsonObject.getJSONObject("user").getString(
							"user_name");

					idCard = jsonObject.getJSONObject("user").getString(
							"idCard");

					idCard_correctSide = jsonObject.getJSONObject("user")
							.getString("idCard_correctSide");

					// 联系电话就是登陆的时候用的手机号
					tell = jsonObject.getJSONObject("user").getString("mobile");

					companyAddress = jsonObject.getJSONObject("user")
							.getString("companyAddress");

					personalSignature = jsonObject.getJSONObject("user")
							.getString("personalSignature");

					avatarPhoto = jsonObject.getJSONObject("user").getString(
							"avatarPhoto");

					businessRegistrationNo = jsonObject
							.getJSONObject("user")
							.getString("businessRegistrationNo");

					businessLicencePicUrl = jsonObject.getJSONObject("user")
							.getString("businessLicencePicUrl");
					// avatarPhoto is persisted in preferences rather than in a static field, so it
					// can be read from there.
					sharedPreferences = getSharedPreferences("itcast",
							MODE_PRIVATE);
					editor = sharedPreferences.edit();
					editor.putString("avatarPhoto", avatarPhoto);
					editor.commit();
				} else {

					// The server message is shown on the UI thread because this method runs on the
					// worker thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg, 1000).show();
						}
					});
				}

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The connection manager is shut down on every path, including after an exception.
			if (httpclient != null) {
				// 关闭连接
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

}
