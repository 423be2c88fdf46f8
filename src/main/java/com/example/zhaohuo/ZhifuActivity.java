/*
 * Shows a fee for a freight order and pays it by one of three routes, chosen with a radio group:
 * Alipay, WeChat Pay or account balance. onCreate reads the fee, order number and departure phone
 * from the launching Intent, and stamps the current location and start time into fields. The
 * confirm button goes to the Alipay screen directly; for the other two routes it starts a
 * background thread. The WeChat route posts DES3-encrypted JSON to the backend, decodes the XML
 * prepay data that comes back, signs a PayReq and hands it to the WeChat app. The balance route
 * posts a nested, encrypted JSON order and then closes screens depending on
 * MainActivity.paySource.
 */
package com.example.zhaohuo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayDemoActivity;
import com.example.huigaocz.MyApplication;
import com.example.huigaocz.R;
import com.example.huigaoer.ConstantTools;
import com.example.huigaoer.Des3;
import com.example.huigaoer.MainActivity;
import com.example.jiaoyi.DealActivity;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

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

/**
 * 该界面有支付宝、微信、余额支付
 */
public class ZhifuActivity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	/**
	 * Static handle to the most recently created instance, assigned in onCreate; the activity
	 * never clears it.
	 */
	public static ZhifuActivity instance_zfa=null;
	private ImageButton ibt;
	private RadioGroup rgp;
	private RadioButton r1,r2,r3;
	private Button btn_qr;
	private TextView tv_price;
	/**
	 * Starts at 1, so Alipay is used unless onCheckedChanged sees the user pick another button.
	 */
	int payMethod=1;// 1 支付宝，2 微信，3 余额

	//订单号
	String out_trade_no;
	//信息费
	Double information_fee;
	//出发地号码
	String mobile;
	
	//用户id
	String user_id;
	//微信支付所需数据
	String devices_type="android"; //设备类型    用户微信支付
	/**
	 * Set in onClick from the Wi-Fi address before any payment thread starts; only the balance
	 * payload sends it.
	 */
	String client_ip;
	/**
	 * Both coordinate and attach hold "longitude,latitude" from MyApplication, captured once in
	 * onCreate.
	 */
	String coordinate;
	String trade_type="APP";
	/**
	 * These three ids are sent as flat fields in the WeChat payload; the balance payload nests
	 * transaction_type_id and writes its own literal 3 for prepay_type_id.
	 */
	Integer prepay_status_id=1;
	Integer transaction_type_id=2;
	Integer prepay_type_id=2;        //传给微信的是2
	String body="示例货运";
	String attach;
	/**
	 * Built in onCreate as "year-month-day hour:minute:second"; sent only by payByBalance.
	 */
	String time_start;
	String sminu;
	String second;
	String type="chezhu";    //用于判断微信类型 为车主
	
	//余额支付所需数据
	String password;
	/**
	 * Opens the "itcast" preferences file, which supplies the user id under "name" and, for
	 * balance payment, the password under "mima".
	 */
	SharedPreferences sharedPreferences;
	//微信支付所需数据
	private IWXAPI api;
	/**
	 * req and sb are created in onClick before the WeChat thread starts, because genPayReq and
	 * genAppSign write into them.
	 */
	PayReq req;
	StringBuffer sb;
	/**
	 * Static signing secret, assigned in onClick before payByWeChat runs; genAppSign appends it as
	 * the final "key=" pair.
	 */
	private static String key;
	/**
	 * These four fields are filled from the decoded XML in payByWeChat. genPayReq reads partnerid
	 * and prepayid from them; nonce and package come from elsewhere.
	 */
	private String prepayid;
	private String noncestr;
	private String packageValue;
	private String partnerid;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		
        setContentView(R.layout.azifu_main);  
        instance_zfa=this;
        // Views must be looked up before initListeners attaches handlers to them.
        findId();
        initListeners();
        
        Bundle bundle = getIntent().getExtras();
        //得到信息费
        information_fee = bundle.getDouble("information_fee");
        // The fee is shown as Double text, so 12.0 appears as "12.0".
        tv_price.setText(information_fee+"");
        //得到订单号
        out_trade_no = bundle.getString("order_id");
        //得到出发地号码
        mobile = bundle.getString("depart_telephone");
        coordinate=MyApplication.longitude+","+MyApplication.latitude;
        attach=MyApplication.longitude+","+MyApplication.latitude;
        
        // Calendar.MONTH is zero-based, hence the +1. Minute and second are zero-padded to two
        // digits; month, day and hour are not.
        Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		if (String.valueOf(c.get(Calendar.MINUTE)).length() == 1) {
			 sminu = "0" + String.valueOf(c.get(Calendar.MINUTE));
		} else {
			 sminu = String.valueOf(c.get(Calendar.MINUTE));
		}
		if (String.valueOf(c.get(Calendar.SECOND)).length() == 1) {
			 second = "0" + String.valueOf(c.get(Calendar.SECOND));
		} else {
			 second = String.valueOf(c.get(Calendar.SECOND));
		}

		// For example, at 9:07:03 on day 5 of the third month (MONTH value 2), this produces
		// "<year>-3-5 9:07:03".
		time_start = year + "-" + month + "-"
				+ c.get(Calendar.DAY_OF_MONTH) + " "
				+ c.get(Calendar.HOUR_OF_DAY) + ":" + sminu + ":"
				+ second;
        
        
	}

	private void findId() {
		ibt = (ImageButton) findViewById(R.id.ibt);
		rgp=(RadioGroup)findViewById(R.id.rgp);
		r1=(RadioButton)findViewById(R.id.r1);
		r2=(RadioButton)findViewById(R.id.r2);
		r3=(RadioButton)findViewById(R.id.r3);
		btn_qr=(Button)findViewById(R.id.btn_qr);
		tv_price = (TextView)findViewById(R.id.tv_price);
		
	}

	private void initListeners() {
		ibt.setOnClickListener(this);
		btn_qr.setOnClickListener(this);
		rgp.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than r1 or r2 falls through to balance payment (3).
		if(checkedId==R.id.r1){
			payMethod=1;
		}else if(checkedId==R.id.r2){
			payMethod=2;
		}else{
			payMethod=3;
		}
	};
	/**
	 * The back image button only finishes the activity. The confirm button always builds the
	 * Alipay Intent and reads the client IP first, then branches on payMethod.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibt:
			finish();
			break; 
		case R.id.btn_qr:
			Intent intent=new Intent(this,PayDemoActivity.class);
			Bundle bundle = new Bundle();
			//把订单号传到支付宝界面
			bundle.putString("out_trade_no", out_trade_no);
			//把信息费传到支付宝界面
			bundle.putDouble("information_fee", information_fee);
			bundle.putString("subject", "琅琊信息费");
			bundle.putInt("transaction_type_id", 2);
			
			//把bundle传入到intent中
			intent.putExtras(bundle);
			
			// Turns Wi-Fi on if it is off, then reads the current connection's IPv4 address as a
			// packed int.
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	        if (!wifiManager.isWifiEnabled()) { //这个判断最好是先判断是否已经连接，连接的话这里就没必要谈了
	            wifiManager.setWifiEnabled(true);
	        }
	        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	        int ipAddress = wifiInfo.getIpAddress();
	        
	        client_ip=intToIp(ipAddress);
			System.out.println("============client_ip================="+client_ip);
			// Alipay just opens PayDemoActivity with the bundle. WeChat and balance do network
			// I/O, so they run on new threads; Android forbids network calls on the main thread.
			if(payMethod==1){
				//启动支付宝界面
				startActivity(intent);
			}else if(payMethod==2){
				/** 微信需要用到的*/
				api = WXAPIFactory.createWXAPI(this, null);
				 req = new PayReq();
				 sb = new StringBuffer();
				// key, api, req and sb must all be assigned here, before the thread starts, since
				// payByWeChat and its helpers read them.
				key = "YOUR_WECHAT_API_KEY";
				new Thread(){
					public void run() {
						payByWeChat();
					};
				}.start();
			}else if(payMethod==3){
				new Thread(){
					public void run() {
						payByBalance();
					};
				}.start();
			}
			break;
		}
		
	}
	private String intToIp(int i) {
		 
		  return (i & 0xFF ) + "." +
		        ((i >> 8 ) & 0xFF) + "." +
		        ((i >> 16 ) & 0xFF) +  "." +
		        ( i >> 24 & 0xFF) ;
		    }
	
	/**
	 * 微信支付
	 */
	private void payByWeChat() {
		//创建客户端对象
		HttpClient httpclient = new DefaultHttpClient();
		// Builds a flat JSON order, encrypts it with Des3 under ConstantTools.weixinJsonkey, and
		// wraps it as {"encrypValue": ...}. It POSTs that to B_WX_DATA. When the HTTP status is
		// 200 and code is 1, it decodes the XML in "entity", builds a signed PayReq and opens
		// WeChat. When code is not 1, it toasts the server's msg. Any other status shows nothing.
		try {
			//创建请求对象
			HttpPost httpPost = new HttpPost(HttpUrlConstant.B_WX_DATA);
			//创建JSON对象，存放请求参数
			JSONObject jsonParam = new JSONObject();
			JSONObject jsonParam1 = new JSONObject();
        	try {
				// 把拿到参数放到JSONObitem对象里
        		sharedPreferences = getSharedPreferences("itcast",
						Context.MODE_PRIVATE);
				// Falls back to an empty user id when the "name" preference is missing.
				user_id = sharedPreferences.getString("name", "");
				jsonParam.put("user_id", user_id);
				jsonParam.put("out_trade_no", out_trade_no);
				jsonParam.put("mobile", mobile);
				jsonParam.put("total_fee", information_fee);
				jsonParam.put("coordinate", coordinate);
				jsonParam.put("devices_type", devices_type);
				jsonParam.put("trade_type", trade_type);
				jsonParam.put("type", type);
				jsonParam.put("prepay_status_id", prepay_status_id);
				jsonParam.put("transaction_type_id", transaction_type_id);
				jsonParam.put("prepay_type_id", prepay_type_id);
				//数据加密然后装入到jsonParam1
				try {
					// If encryption throws, jsonParam1 stays empty and the request body becomes
					// "{}".
					String encryJsonObj=Des3.DES3encode(jsonParam.toString(),ConstantTools.weixinJsonkey);
					System.out.println("============encryJsonObj================="+encryJsonObj);
					jsonParam1.put("encrypValue",encryJsonObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("============user_id================="+user_id);
				System.out.println("=============out_trade_no================"+out_trade_no);
				System.out.println("==============mobile==============="+mobile);
				System.out.println("==============total_fee==============="+information_fee);
				System.out.println("==============coordinate==============="+coordinate);
				System.out.println("===============devices_type=============="+devices_type);
				System.out.println("================trade_type============="+trade_type);
				System.out.println("================prepay_status_id============="+prepay_status_id);
				System.out.println("=============transaction_type_id================"+transaction_type_id);
				System.out.println("=============prepay_type_id================"+prepay_type_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The body is only the encrypted wrapper; the plain jsonParam is never sent.
			StringEntity entity = null;
			try {
				//把集合对象转换成实体对象（数据），再放入到这个方法中
				entity = new StringEntity(jsonParam1.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			//调用该方法后，不用再手动写请求头信息了
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			//把实体对象放入到请求对象中
			httpPost.setEntity(entity);
			//客户端对象执行请求对象
			HttpResponse response = httpclient.execute(httpPost);
			
			//判断是否请求成功   200成功
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("statusCode==="+statusCode);
			// Every other status code is ignored silently, and the connection is still shut down
			// in finally.
			if(statusCode == 200){
				//得到结果，放到HttpEntity这个结果
				HttpEntity httpEntity = response.getEntity();
				//httpEntity有很多方法，但是用的最多的是经过IO流
				//从httpEntity中获取IO流
				InputStream is = httpEntity.getContent();
				//把IO流转换成字符串
				String result = IOUtil.isToStr(is);
				System.out.println("result@@@@"+result);
				//该result一般会是一个json串，利用Json形式解析--jsonObject
				JSONObject jsonObject = new JSONObject(result);
				//拿到code值
				int code = jsonObject.getInt("code");
				//拿到msg值
				String msg = jsonObject.getString("msg");
				System.out.println("=========code==========="+code);
				System.out.println("=========msg==========="+msg);
				// Toast, Intent and UI work must go through runOnUiThread, because this method
				// runs on a background thread.
				if (code==1) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), "获取订单中请稍后...", 1000).show();
						}
					});
					
					//把jsonObject的到的对象   再转换成一个字符串
					String entitys = jsonObject.getString("entity");
					System.out.println("-------result----weixin---entitys----"+entitys);
					
					// Expects a flat <xml> document, for example
					// <xml><prepayid>P</prepayid></xml>, giving {prepayid=P}.
					Map<String,String> xml = decodeXml(entitys);
					System.out.println("-------result----weixin---xml----"+xml);
					
					System.out.println("partnerid---------"+xml.get("partnerid"));
					System.out.println("noncestr---------"+xml.get("noncestr"));
					System.out.println("package---------"+xml.get("package"));
					System.out.println("prepayid---------"+xml.get("prepayid"));
					System.out.println("timestamp---------"+xml.get("timestamp"));
					System.out.println("appid--xml-------"+xml.get("appid"));
					System.out.println("appid---------YOUR_WECHAT_APP_ID");
					
					// Missing tags leave these fields null, and null partnerid or prepayid then
					// flows into the signature string as "null".
					partnerid=xml.get("partnerid");
					prepayid= xml.get("prepayid");
					packageValue = xml.get("package");
					noncestr=xml.get("noncestr");
					String timeStamp = String.valueOf(System.currentTimeMillis());
					System.out.println("timeStamp---->"+timeStamp);
					
					// genPayReq must finish filling and signing req before startPay sends it.
					genPayReq();
					startPay();
					
				}else {
					// msg is captured by the Runnable, which works because it is assigned only
					// once.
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
		}finally{
			//关闭资源
			if (httpclient != null) {
				// Shutting down the connection manager frees this one-off client's connections
				// whether the request succeeded or threw.
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * Fills req with a fixed app id, the server's partner and prepay ids, the literal package
	 * "Sign=WXPay", and a nonce and timestamp generated locally. It then signs exactly those six
	 * values.
	 */
	private void genPayReq() {

		req.appId = "YOUR_WECHAT_APP_ID";
		
		
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(genTimeStamp());

		// genAppSign does not sort, so the add order fixes the signed string; the names are added
		// already in ascending ASCII order.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		req.sign = genAppSign(signParams);

		// sb only accumulates the signing trace for debugging; nothing in the payment flow reads
		// it back.
		sb.append("sign\n" + req.sign + "\n\n");

		Log.e("orion", signParams.toString());
	}

	/**
	 * 生成签名
	 */

	private String genAppSign(List<NameValuePair> params) {
		// Joins each pair as name=value& in list order and appends "key=" plus the static key,
		// then digests the result with MD5. For example, the pairs appid=A and noncestr=N with key
		// K give "appid=A&noncestr=N&key=K".
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append(key);

		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		// getBytes() uses the platform default charset, which is UTF-8 on Android.
		String appSign = MD5.getMessageDigest(sb.toString().getBytes());
		Log.e("paysign", appSign);
		return appSign;
	}
	private long genTimeStamp() {
		// Converts milliseconds to whole seconds by integer division, so 123456789 ms becomes
		// 123456.
		return System.currentTimeMillis() / 1000;
	}
	private String genNonceStr() {
		// The nonce is the MD5 digest of the decimal text of a random integer from 0 to 9999.
		Random random = new Random();
		return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
				.getBytes());
	}
	
	/**
	 * Registers the app id with WeChat and sends req; api must already have been created in
	 * onClick.
	 */
	private void startPay() {

		/**
		 * 在支付之前，如果应用没有注册到微信，应该先调用registerApp将应用注册到微信
		 */
		api.registerApp("YOUR_WECHAT_APP_ID");
		/**
         * 第三方向微信终端发送一个SendReq消息，启动微信支付
         */
		api.sendReq(req);

	}
	/**
	 * Walks the document with a pull parser and maps each start tag except the root "xml" to its
	 * text. A repeated tag name keeps the last value. nextText throws on a tag with child
	 * elements, and any exception is logged and returns null.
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

					// The root element is skipped so that only the child fields become map
					// entries.
					if ("xml".equals(nodeName) == false) {
						// nextText leaves the parser on the matching END_TAG, so the next() below
						// moves on to the following element.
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
		// Reached only after an exception, so callers receive null for malformed input.
		return null;

	}
	
	/**
	 * Sends {"user":{...}, "prepay":{...}}, DES3-encrypted under ConstantTools.payBybalancekey and
	 * wrapped as {"encrypValue": ...}, to YUE_DATA. When the status is 200 and code is 1, it
	 * toasts msg and then closes screens according to MainActivity.paySource. When code is not 1,
	 * it only toasts msg.
	 */
	private void payByBalance() {
		//创建客户端对象
		HttpClient httpclient = new DefaultHttpClient();
		try {
			//创建请求对象
			HttpPost httpPost = new HttpPost(HttpUrlConstant.YUE_DATA);
			//创建JSON对象，存放请求参数
			JSONObject jsonParam = new JSONObject();
			JSONObject jsonParam1 = new JSONObject();
        	try {
				// 把拿到参数放到JSONObitem对象里
        		sharedPreferences = getSharedPreferences("itcast",
						Context.MODE_PRIVATE);
				user_id = sharedPreferences.getString("name", "");
				// The stored password from preferences goes inside the user object of the
				// encrypted payload.
				password = sharedPreferences.getString("mima", "");
				// The current time in milliseconds, as a string, is sent as the prepayid of the
				// balance order.
				String time = String.valueOf(System.currentTimeMillis());
			
				JSONObject user=new JSONObject();;
				user.put("user_id", user_id);
				user.put("mobile", mobile);
				user.put("password", password);
				jsonParam.put("user", user);
				
				JSONObject prepay=new JSONObject();
				prepay.put("prepayid", time);
				prepay.put("user_id", user_id);
				prepay.put("out_trade_no", out_trade_no);
				prepay.put("mobile", mobile);
				prepay.put("total_fee", information_fee);
				prepay.put("coordinate", coordinate);
				prepay.put("devices_type", devices_type);
				prepay.put("trade_type", trade_type);
				prepay.put("client_ip", client_ip);
				prepay.put("time_start", time_start);
				prepay.put("body", body);
				prepay.put("attach", attach);
				
				JSONObject transaction_type  = new JSONObject();
				transaction_type.put("transaction_type_id", transaction_type_id);
				prepay.put("transaction_type", transaction_type);
				
				JSONObject prepay_type  = new JSONObject();
				// The balance route always sends prepay_type_id 3, regardless of the
				// prepay_type_id field.
				prepay_type.put("prepay_type_id", 3);
				prepay.put("prepay_type", prepay_type);
				
				jsonParam.put("prepay", prepay);
				
				
				//数据加密然后装入到jsonParam1
				try {
					// As in the WeChat path, an encryption failure leaves the body as "{}".
					String encryJsonObj=Des3.DES3encode(jsonParam.toString(),ConstantTools.payBybalancekey);
					System.out.println("============encryJsonObj================="+encryJsonObj);
					jsonParam1.put("encrypValue",encryJsonObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				System.out.println("============user_id================="+user_id);
				System.out.println("=============out_trade_no================"+out_trade_no);
				System.out.println("==============mobile==============="+mobile);
				System.out.println("==============total_fee==============="+information_fee);
				System.out.println("==============coordinate==============="+coordinate);
				System.out.println("===============devices_type=============="+devices_type);
				System.out.println("================trade_type============="+trade_type);
				System.out.println("==============body==============="+body);
				System.out.println("==============attach==============="+attach);
				System.out.println("=============transaction_type_id================"+transaction_type_id);
				System.out.println("=============prepay_type_id================"+prepay_type_id);
				System.out.println("============client_ip================="+client_ip);
				System.out.println("============time_start================="+time_start);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			StringEntity entity = null;
			try {
				//把集合对象转换成实体对象（数据），再放入到这个方法中
				entity = new StringEntity(jsonParam1.toString(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			//调用该方法后，不用再手动写请求头信息了
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			//把实体对象放入到请求对象中
			httpPost.setEntity(entity);
			//客户端对象执行请求对象
			HttpResponse response = httpclient.execute(httpPost);
			
			//判断是否请求成功   200成功
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("statusCode==="+statusCode);
			if(statusCode == 200){
				//得到结果，放到HttpEntity这个结果
				HttpEntity httpEntity = response.getEntity();
				//httpEntity有很多方法，但是用的最多的是经过IO流
				//从httpEntity中获取IO流
				InputStream is = httpEntity.getContent();
				//把IO流转换成字符串
				String result = IOUtil.isToStr(is);
				System.out.println("result@@@@"+result);
				//该result一般会是一个json串，利用Json形式解析--jsonObject
				JSONObject jsonObject = new JSONObject(result);
				//拿到code值
				int code = jsonObject.getInt("code");
				//拿到msg值
				String msg = jsonObject.getString("msg");
				System.out.println("=========code==========="+code);
				System.out.println("=========msg==========="+msg);
				// Only code 1 counts as a successful balance payment; any other code just shows
				// msg.
				if (code==1) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg, 1000).show();
						}
					});
				  // With paySource 1, this opens DealActivity and finishes both
				  // ZhaoHuo1.instance_zh and this screen. With paySource 2, it only closes this
				  // screen. Any other value leaves both screens open.
				  if(MainActivity.paySource==1){
				     Intent intent=new Intent(this,DealActivity.class);
				     startActivity(intent);
					  ZhaoHuo1.instance_zh.finish();
					  finish();	
				   }else if(MainActivity.paySource==2){
					  finish();
				   }	
				}else {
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
		}finally{
			//关闭资源
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
}
