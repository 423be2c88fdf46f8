/*
 * Screen for adding a bank card: the user picks a bank from a spinner, types a card number and
 * presses next, which validates both. The spinner's adapter holds a hint entry as its last item
 * but hides it from the dropdown, so the hint appears only as the initial selection. A number that
 * passes the Luhn check is posted by addCard on a new thread, together with the user id kept in
 * shared preferences. The server's code decides whether a toast alone is shown or Addaccount_next
 * is also started, and the toasts reach the UI through runOnUiThread.
 */
package com.example.chezhugrzx.cf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.huigaocz.R;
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

public class Addaccount extends Activity implements View.OnClickListener {

	private Button btn_next;// 下一步按钮
	private ImageButton backButton;// 返回
	private EditText edt_kh;// 获取银行账号
	private ArrayAdapter<String> adapter;// 适配器
	private LinearLayout outermost;
	private Spinner bankSpinner;
	SharedPreferences sharedPreferences;
	String user_id; // 用户的id
	String bank_no;// 银行账号
	String bank_name;// 银行名称
	/**
	 * Holds the most recently created instance, set in onCreate.
	 */
	public static Addaccount instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.addaccount);

		instance = this;

		// Views must be looked up before listeners are attached and before bankSpinner gets its
		// adapter.
		findId();
		setListeners();

		// 默认spinner不选择
		adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.sp_main) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				return v;
			}

			// With the 17 banks plus the hint added below, super.getCount() is 18 and this returns
			// 17, so the hint at index 17 is never listed.
			@Override
			public int getCount() {
				// 不显示最后一项提示文字
				return super.getCount() - 1;
			}
		};
		adapter.setDropDownViewResource(R.layout.spinner_layout1);
		adapter.add("中国银行");
		adapter.add("交通银行");
		adapter.add("中国建设银行");
		adapter.add("中国工商银行");
		adapter.add("中国农业银行");
		adapter.add("招商银行");
		adapter.add("浦发银行");
		adapter.add("中国光大银行");
		adapter.add("中信银行");
		adapter.add("平安银行");
		adapter.add("中国民生银行");
		adapter.add("广发银行");
		adapter.add("兴业银行");
		adapter.add("上海银行");
		adapter.add("北京银行");
		adapter.add("常熟农商银行");
		adapter.add("南京银行");

		adapter.add("请选择银行卡类型");
		bankSpinner.setAdapter(adapter);
		// getCount() is 17 here, which is the hint's index, so the spinner starts on the prompt
		// text.
		bankSpinner.setSelection(adapter.getCount());
	}

	private void findId() {
		outermost = (LinearLayout) findViewById(R.id.outermost);
		btn_next = (Button) findViewById(R.id.btn_next);
		backButton = (ImageButton) findViewById(R.id.imageButton1);

		edt_kh = (EditText) findViewById(R.id.edt_kh);

		bankSpinner = (Spinner) findViewById(R.id.spinner1);
	}

	private void setListeners() {
		outermost.setOnClickListener(this);
		backButton.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.outermost:
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
		
			break;
		case R.id.imageButton1:
			this.finish();

			break;

		case R.id.btn_next:

			sharedPreferences = getSharedPreferences("itcast", MODE_PRIVATE);

			// The user id is stored under key "name" in the "itcast" preferences; an empty string
			// is used when it is absent.
			user_id = sharedPreferences.getString("name", "");

			bank_no = edt_kh.getText().toString();
			bank_name = bankSpinner.getSelectedItem().toString();

			// 判断输入框中的信息不能为空
			if (bank_no.length() == 0 || bank_name == "请选择银行卡类型") {
				Toast.makeText(Addaccount.this, "请检查银行卡号和类型不能为空！",
						1000).show();

			} else { 
				// bank_no is known to be non-empty here, which checkBankCard needs for its
				// substring.
				if (checkBankCard(bank_no)) {
					// The HTTP request blocks, so it runs off the main thread.
					new Thread() {

						public void run() {

							// post请求 解析json数据

							addCard();

						}
					}.start();
				} else {
					System.out.println("=============bank_name=============>>"+ bank_name);
					Toast.makeText(Addaccount.this, "请检查银行卡号或类型是否正确！",
							1000).show();
				}
			}

			break;
		}
	}
	
	/*
	 * java验证银行卡格式是否正确：(Luhn算法验证)主要过程如下： 1、从不含校验位的银行卡卡号采用从右向左取数，第
	 * 奇数 位乘以2(靠近校验位的第一个奇数位为第1位，注意：不包括校验位)。 2、把从1中得到的积 与 从1中 得到的没有 乘以2的 数字相加
	 * 3、3中得到的如果能被10整除，则校验位为“0”,否则用10 减去 3中得到的结果的 个位数即为校验位。
	 */
	public static boolean checkBankCard(String cardId) {
		// Strips the last digit and recomputes it from the rest; e.g. for 79927398713 the prefix
		// 7992739871 yields '3', which matches the last digit, so the card passes. A one-digit
		// input leaves an empty prefix, which yields 'N' and so false.
		char bit = getBankCardCheckCode(cardId.substring(0, cardId.length() - 1));
		if (bit == 'N') {
			return false;
		}
		return cardId.charAt(cardId.length() - 1) == bit;
	}

	/**
	 * 从不含校验位的银行卡卡号采用Luhn算法 获取校验位
	 */
	private static char getBankCardCheckCode(String nonCheckCodeCardId) {
		if (nonCheckCodeCardId == null
				|| nonCheckCodeCardId.trim().length() == 0
				|| !nonCheckCodeCardId.matches("\\d+")) {
			// 如果传的不是数据返回N
			return 'N';
		}
		char[] chs = nonCheckCodeCardId.trim().toCharArray();
		int luhmSum = 0;
		// j counts from the rightmost digit of the prefix, so an even j marks the digits that are
		// doubled, starting with the one next to the check digit.
		for (int i = chs.length - 1, j = 0; i >= 0; i--, j++) {
			int k = chs[i] - '0';
			if (j % 2 == 0) {
				k *= 2;
				k = k / 10 + k % 10;
			}
			luhmSum += k;
		}
		// E.g. contributions 2,7,7,9,6,7,4,9,9,7 sum to 67, so the check digit is 10-7=3.
		return (luhmSum % 10 == 0) ? '0' : (char) ((10 - luhmSum % 10) + '0');
	}

	// post请求
	private void addCard() {

		HttpClient httpclient = new DefaultHttpClient();

		try {

			HttpPost httpPost = new HttpPost(
					HttpUrlConstant.ADDBANK_DATA);

			// The body carries bank_name, bank_no and user_id as read in onClick before this
			// thread started.
			JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("bank_name", bank_name);  
				jsonParam.put("bank_no", bank_no);

				jsonParam.put("user_id", user_id);

				System.out.println("=========bank_name===========" + bank_name);
				System.out.println("=========user_id===========" + user_id);

			} catch (JSONException e) {

				e.printStackTrace();
			}

			StringEntity entity = null;

			// 这里，解决中文乱码
			try {
				entity = new StringEntity(jsonParam.toString(), "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);

			HttpResponse response = httpclient.execute(httpPost);
			// 判断网络请求是否成功
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("statusCode===" + statusCode);
			// Only status 200 is read; any other status ends the request with nothing shown to the
			// user.
			if (statusCode == 200) {

				// 获取服务器返回的数据
				HttpEntity entityO = response.getEntity();
				InputStream ips = entityO.getContent();
				String result = IOUtil.isToStr(ips);
				System.out.println("result@@@@" + result);

				JSONObject jsonObject = new JSONObject(result);
				// The reply must be a JSON object with an int code and a string msg; a missing
				// field throws JSONException, which is caught below.
				int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");

				System.out.println("=========code===========" + code);
				System.out.println("=========msg===========" + msg);

				// Code 1 means the card was added: msg is toasted and Addaccount_next is started;
				// any other code only toasts msg.
				if (code == 1) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg,
									1000).show();
						}
					});

					Intent intent = new Intent(Addaccount.this,
							Addaccount_next.class);
					startActivity(intent);

				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg,
									1000).show();
						}
					});

				}
			}
		} catch (ClientProtocolException e) {
			// Network and parse failures are only printed; the user sees no message.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				// 当不用时，必须调用其ConnectionManager中的shutdown方法来关闭所有的Connection
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
}
