/*
 * Lets the user enter a top-up amount and pay it by one of two routes picked with the radio group.
 * Route 1 hands an order number and the amount to PayDemoActivity. Route 2 runs a WeChat prepay on
 * a background thread. Before that thread starts, onClick must prepare api, req, sb and key.
 * prepayByWeChat posts an encrypted order to the server, decodeXml reads the returned prepay
 * fields, genPayReq signs a PayReq through genAppSign, and startPay hands it to the SDK. The
 * balance shown comes from MyCaifuCZ.money, and the instance, balance view and amount sit in
 * public static fields.
 */
package com.example.chezhugrzx.cf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.huigaocz.R;
import com.example.huigaoer.ConstantTools;
import com.example.huigaoer.Des3;
import com.example.huigaoer.MainActivity;
import com.example.util.HttpUrlConstant;
import com.example.util.IOUtil;
import com.example.weixin.util.MD5;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

@SuppressLint("NewApi") public class ChongZhi extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Assigned in onCreate before the views are bound, and not cleared anywhere in this class.
	 */
	public static ChongZhi instance_czhi = null;
	/**
	 * Static, so it keeps pointing at the view of the most recently created screen.
	 */
	public static TextView balanceText;
	private RadioGroup radioGroup;
	private RadioButton r1;
	private RadioButton r2;
	private EditText edt_money;
	private Button btn_cz;

	private LinearLayout outermost;

	ImageButton backButton;

	String user_id;// 用户id
	/**
	 * onCheckedChanged sets 1 for r1 and 2 for r2. It starts at 1, so the PayDemoActivity route is
	 * used until r2 is checked.
	 */
	int payType = 1;
	// 微信支付 数据
	private static String key;// 商户号的密钥
	String client_ip;// 终端IP
	PayReq req;
	private IWXAPI api;
	private String partnerid;
	private String noncestr;
	private String prepayid;
	private String packageValue;
	/**
	 * Debug text built during signing: genAppSign adds the signed string with the key masked, and
	 * genPayReq adds the final sign. A new buffer is made on every WeChat click.
	 */
	StringBuffer sb;
	SharedPreferences sharedPreferences;
	// 订单号
	String out_trade_no;
	/**
	 * Drawn once in onCreate and reused by every click, so two orders from one screen differ only
	 * in their millisecond part.
	 */
	String randomSuffix;

	// 充值金额
	public static Double total_fee;
	String mobile;
	String coordinate;
	String devices_type = "android";
	String trade_type = "APP";
	/**
	 * These three ids and the strings below are sent unchanged in every prepay request.
	 */
	Integer prepay_status_id = 1;
	Integer transaction_type_id = 1;
	Integer prepay_type_id = 2;
	String type = "chezhu";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.czcz);
		instance_czhi = this;
		findUI();
		bindListeners();
		// Must come after findUI, because balanceText is assigned there.
		balanceText.setText("¥" + MyCaifuCZ.money);

		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		// 判断wifi是否开启
		if (!wifiManager.isWifiEnabled()) {
			// Wi-Fi is switched on if it is off, so that getConnectionInfo below can report an
			// address.
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		// getIpAddress packs the IPv4 address into one int, which intToIp turns back into dotted
		// form.
		client_ip = intToIp(ipAddress);
		System.out.println("============client_ip=================" + client_ip);

		// 随机数
		randomSuffix = String.valueOf(buildRandom(5));
		// Gives out_trade_no a first value. Both pay routes rebuild it from a fresh timestamp when
		// clicked.
		out_trade_no = "CZ" + System.currentTimeMillis() + randomSuffix;
	}

	private void findUI() {
		balanceText = (TextView) findViewById(R.id.tv_yue);
		backButton = (ImageButton) findViewById(R.id.imageButton1);
		outermost = (LinearLayout) findViewById(R.id.outermost);
		edt_money = (EditText) findViewById(R.id.edt_money);
		btn_cz = (Button) findViewById(R.id.btn_cz);
		radioGroup = (RadioGroup) findViewById(R.id.rgp);
		r1 = (RadioButton) findViewById(R.id.r1);
		r2 = (RadioButton) findViewById(R.id.r2);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		outermost.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		btn_cz.setOnClickListener(this);
	}

	private String intToIp(int i) {
		return new StringBuilder().append(((i >> 0) & 0xFF)).append(".")
				.append(((i >> 8) & 0xFF)).append(".")
				.append(((i >> 16) & 0xFF)).append(".")
				.append((i >> 24) & 0xFF).toString();
	}

	/**
	 * 
	 * 产生随机数
	 * 
	 */

	public static int buildRandom(int length) {

		// num becomes 10^length, so buildRandom(5) scales by 100000.
		int num = 1;

		double random = Math.random();

		// Lifting values below 0.1 keeps the leading digit non-zero. For example, 0.05 becomes
		// 0.15, which gives 15000, so length 5 always yields 10000 to 99999.
		if (random < 0.1) {

			random = random + 0.1;

		}

		for (int i = 0; i < length; i++) {

			num = num * 10;

		}

		// The cast truncates: 0.123456 times 100000 gives 12345.
		return (int) ((random * num));

	}

	// 充值金额监听
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, and each call registers another watcher on the same field.
		edt_money.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button gets the btncx look only when the text is non-empty, is not a lone
				// ".", and parses to more than zero. Otherwise it gets btnyj2.
				if (edt_money.length() != 0 && !".".equals(edt_money.getText().toString())
						&& Double.valueOf(edt_money.getText().toString()) > 0) {
					btn_cz.setBackgroundResource(R.drawable.btncx);
				} else {
					btn_cz.setBackgroundResource(R.drawable.btnyj2);
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.r1) {
			payType = 1;
		} else if (checkedId == R.id.r2) {
			payType = 2;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.outermost:
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// A tap on the outer layout closes the soft keyboard.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.imageButton1:
			finish();
			break;
		case R.id.btn_cz:
			// The same three checks as the text watcher. The amount must be non-empty, not ".",
			// and greater than zero, and NaN also fails the last test.
			if (edt_money.getText().toString().length() == 0 || ".".equals(edt_money.getText().toString())
					|| !(Double.valueOf(edt_money.getText().toString()) > 0)) {
				Toast.makeText(this, "充值金额不能为空或0！", 1000).show();
			} else {
				// Set for both routes before the payment screen or thread starts.
				MainActivity.paySource = 3;
				if (payType == 1) {
					// 订单号
					out_trade_no = "CZ" + System.currentTimeMillis()
					+ randomSuffix;
					// This local hides the static total_fee, so the static field keeps its earlier
					// value on this route.
					Double total_fee = Double
							.valueOf(edt_money.getText().toString());// 充值金额
					Intent intent = new Intent(this, PayDemoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("out_trade_no", out_trade_no);// 订单号
					bundle.putDouble("information_fee", total_fee);// 服务费
					bundle.putString("subject", "琅琊充值");// 商品名称
					bundle.putInt("transaction_type_id", 1);// 交易类型
					intent.putExtras(bundle);
					startActivity(intent);
					Toast.makeText(this, "你选择的是支付宝支付", 1000).show();

				} else if (payType == 2) {
					api = WXAPIFactory.createWXAPI(this, null);
					req = new PayReq();
					sb = new StringBuffer();
					// key must be set before the thread starts, because genAppSign appends it to
					// the string it signs.
					key = "YOUR_WECHAT_API_KEY";
					// 订单号
					out_trade_no = "CZ" + System.currentTimeMillis()
					+ randomSuffix;
					// Assigns the static field that prepayByWeChat sends as total_fee.
					total_fee = Double
							.valueOf(edt_money.getText().toString());// 充值金额
					
					// The network call runs off the UI thread. api, req, sb and out_trade_no are
					// all ready before start().
					new Thread() {
						public void run() {
							prepayByWeChat();
						};
					}.start();
					Toast.makeText(this, "你选择的是微信支付", 1000).show();
				}

			}
			break;
		}
	}

	// ======================微信支付===================================//
	private void prepayByWeChat() {
		// Each call makes its own client. The finally block shuts down its connections whether or
		// not the request succeeds.
		HttpClient httpclient = new DefaultHttpClient();

		try {

			HttpPost httpPost = new HttpPost(
					HttpUrlConstant.B_WX_DATA);

			JSONObject jsonParam = new JSONObject();
			JSONObject jsonParam1 = new JSONObject();
			try {

				sharedPreferences = getSharedPreferences("itcast", MODE_PRIVATE);
				user_id = sharedPreferences.getString("name", "");
				// user_id and mobile are both read from the same "name" preference, and both
				// become empty strings if it is absent.
				mobile = sharedPreferences.getString("name", "");

				jsonParam.put("user_id", user_id);// 用户id
				jsonParam.put("out_trade_no", out_trade_no);// 订单号
				jsonParam.put("mobile", mobile);// 手机号
				jsonParam.put("total_fee", total_fee);// 充值金额
				jsonParam.put("coordinate", coordinate);// 位置
				jsonParam.put("devices_type", devices_type);// 设备类型
				jsonParam.put("trade_type", trade_type);// 交易类型
				jsonParam.put("type", type);// 充值的用户
				jsonParam.put("prepay_status_id", prepay_status_id);// 预付款状态id
				jsonParam.put("transaction_type_id", transaction_type_id);// 交易类型id
				jsonParam.put("prepay_type_id", prepay_type_id);// 预付款类型id

				try {
					// The whole order JSON is encrypted with Des3 and sent as the single field
					// encrypValue. If encryption throws, jsonParam1 stays empty and "{}" is
					// posted.
					String encryJsonObj = Des3.DES3encode(jsonParam.toString(),
							ConstantTools.weixinJsonkey);
					System.out
							.println("============encryJsonObj================="
									+ encryJsonObj);
					jsonParam1.put("encrypValue", encryJsonObj);
				} catch (Exception e) {
					e.printStackTrace();
				}

				System.out.println("============user_id================="
						+ user_id);
				System.out
						.println("=============out_trade_no================"
								+ out_trade_no);
				System.out.println("==============mobile==============="
						+ mobile);
				System.out.println("==============total_fee==============="
						+ total_fee);
				System.out.println("==============coordinate==============="
						+ coordinate);
				System.out.println("===============devices_type=============="
						+ devices_type);
				System.out.println("================trade_type============="
						+ trade_type);
				System.out
						.println("================prepay_status_id============="
								+ prepay_status_id);
				System.out
						.println("=============transaction_type_id================"
								+ transaction_type_id);
				System.out
						.println("=============prepay_type_id================"
								+ prepay_type_id);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			StringEntity entity = null;
			try {
				entity = new StringEntity(jsonParam1.toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// If the UTF-8 StringEntity could not be built, entity is still null here.
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			HttpResponse response = httpclient.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("statusCode===" + statusCode);
			// Any status other than 200 ends the call silently, with no toast.
			if (statusCode == 200) {
				HttpEntity httpEntity = response.getEntity();
				InputStream is = httpEntity.getContent();

				String result = IOUtil.isToStr(is);

				System.out.println("result@@@@" + result);

				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
				System.out.println("=========code===========" + code);
				System.out.println("=========msg===========" + msg);

				// Code 1 means a prepay was created. msg is shown in both branches through
				// runOnUiThread, because Toast needs the UI thread.
				if (code == 1) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg, 1000).show();
						}
					});

					String entitys = jsonObject.getString("entity");
					System.out
							.println("-------result----weixin---entitys----"
									+ entitys);

					// entity carries an XML document whose child tags become map keys. decodeXml
					// returns null if parsing fails.
					Map<String, String> xml = decodeXml(entitys);
					System.out.println("-------result----weixin---xml----"
							+ xml);
					System.out.println("partnerid---------"
							+ xml.get("partnerid"));
					System.out.println("noncestr---------"
							+ xml.get("noncestr"));
					System.out
							.println("package---------" + xml.get("package"));
					System.out
							.println("prepayid---------" + xml.get("prepayid"));
					System.out.println("timestamp---------"
							+ xml.get("timestamp"));
					System.out.println("appid--xml-------" + xml.get("appid"));
					System.out.println("appid---------YOUR_WECHAT_APP_ID");

					// genPayReq uses partnerid and prepayid from this response but makes its own
					// nonce, timestamp and package value. The timestamp below is only printed.
					partnerid = xml.get("partnerid");
					prepayid = xml.get("prepayid");
					packageValue = xml.get("package");
					noncestr = xml.get("noncestr");
					long timestamp = System.currentTimeMillis();
					String timeStamp = new StringBuilder().append(timestamp)
							.toString();
					System.out.println("timeStamp---->" + timeStamp);

					// genPayReq must run before startPay, because it fills req and sets req.sign.
					genPayReq();
					startPay();
				} else {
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
			httpclient.getConnectionManager().shutdown();
		}

	}

	private void genPayReq() {

		// The app id here, the one passed to registerApp and the "appid" sign parameter must
		// match, since the signature covers it.
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		// This fixed value goes into the signature in place of the package read from the server
		// XML.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		// Seconds, not milliseconds: see genTimeStamp.
		req.timeStamp = String.valueOf(genTimeStamp());

		// Parameters are listed in ascending name order, and genAppSign joins them in exactly this
		// order.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		// The sign is computed after every other req field is set, because it covers their values.
		req.sign = genAppSign(signParams);

		sb.append("sign\n" + req.sign + "\n\n");
		System.out.println("sb.toString()-->" + sb.toString());
		Log.e("orion", signParams.toString());
	}

	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		// Builds "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Q&timestamp=T&", then
		// appends "key=" and the key.
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(key);
		// 调试记录中不保留商户密钥
		this.sb.append("sign str\n" + sb.toString().replace(key, "******") + "\n\n");
		// MD5 over the default-charset bytes of the joined string becomes req.sign.
		String appSign = MD5.getMessageDigest(sb.toString().getBytes());
		Log.e("gcy", appSign);
		return appSign;
	}

	private long genTimeStamp() {
		// For example, 12345678 ms gives 12345 seconds.
		return System.currentTimeMillis() / 1000;
	}

	private String genNonceStr() {
		// Sixteen SecureRandom bytes go through the MD5 digest, so each request gets a fresh
		// nonce.
		SecureRandom random = new SecureRandom();
		byte[] seed = new byte[16];
		random.nextBytes(seed);
		return MD5.getMessageDigest(seed);
	}

	private void startPay() {
		// The app is registered before sendReq, and both run on the background thread that called
		// prepayByWeChat.
		api.registerApp("YOUR_WECHAT_APP_ID");
		api.sendReq(req);

	}

	/**
	 * Flattens the document into tag name to text. A repeated tag keeps only its last value, and
	 * any parse error returns null.
	 */
	public Map<String, String> decodeXml(String content) {
		try {
			Map<String, String> xml = new HashMap<String, String>();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(content));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String nodeName = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// The root element "xml" is skipped. Every other start tag's text is taken
					// with nextText, which moves the parser to that tag's end.
					if (!"xml".equals(nodeName)) {
						xml.put(nodeName, parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				event = parser.next();
			}
			return xml;
		} catch (Exception e) {
			Log.e("orion", e.toString());
		}
		return null;
	}

}
