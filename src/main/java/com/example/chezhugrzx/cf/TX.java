/*
 * Withdrawal screen. When it starts, it asks the server for the user's saved bank cards. If cards
 * exist, it shows the first one (bank name, last four digits and logo) and turns the main button
 * into the withdraw action. If there are none, it shows a prompt and the button opens Addaccount.
 * A withdraw tap picks a card: the one chosen in MyZhangHao when MyZhangHao.cardPicked is 1,
 * otherwise the server's first card. The card and the amount are stored in fields, and a worker
 * thread then builds nested JSON, encrypts it with Des3 and POSTs it, showing the server's
 * message. Static fields such as pickingCard and the bank views are reachable from other classes,
 * so the card-picker flow can steer what this screen shows.
 */
package com.example.chezhugrzx.cf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.huigaoer.ConstantTools;
import com.example.huigaoer.Des3;
import com.example.util.HttpUrlConstant;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.IOUtil;
import com.example.util.RequestTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 提现界面
 */
@SuppressLint("NewApi")
public class TX extends Activity implements View.OnClickListener {
	/**
	 * Set in onCreate to the live instance so other classes can reach this screen; nothing here
	 * clears it.
	 */
	public static TX instance_tx = null;
	private Button btn_cz;//提现或添加账号按钮
	private EditText edt_money;// 提现金额编辑框
	private LinearLayout ts;
	private LinearLayout yh;
	private LinearLayout outermost;
	/**
	 * debitCard and bank are filled on the UI thread at a valid withdraw tap and then read by
	 * withdraw on the worker thread.
	 */
	String debitCard;
	String bank;
	TextView balanceText;//余额
	public static TextView bankNameText;//银行名称
	public static TextView cardTailText;//尾号是
	public static ImageView ima;
	/**
	 * The amount parsed from edt_money, e.g. "12.5" becomes 12.5, and is sent as
	 * user.systemBalance.
	 */
	Double systemBalance;//金额
	String user_id ;
	String password ;
	String mobile ;
	String devices_type = "android";
	String bank_name1 ;//银行名称
	String bank_no1;//银行账号
	ImageButton ibtn;// 返回
	/**
	 * Set to 1 when the card row is tapped; while it is not 0, the bank-list callback leaves the
	 * displayed card views untouched.
	 */
	public static int pickingCard;// 进入账号编辑页面标记
	SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tx);
		instance_tx = this;
		// Reset so a new withdrawal defaults to the first card returned by the server rather than
		// one picked earlier.
		MyZhangHao.cardPicked = 0;// 新的提现先用第一张银行卡
		findUI();
		bindClickListeners();// 绑定监听
		// Shows MyCaifuCZ.money as it stands when the screen is created; it is not refreshed
		// later.
		balanceText.setText("¥" + MyCaifuCZ.money);
		sharedPreferences = getSharedPreferences("itcast", MODE_PRIVATE);
		// user_id and mobile both read the "name" key, so the same stored value is sent for both;
		// missing keys give empty strings.
		user_id = sharedPreferences.getString("name", "");
		password = sharedPreferences.getString("mima", "");
		mobile = sharedPreferences.getString("name", "");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//editTextWatcher
		edt_money.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text and a lone "." are excluded before Double.valueOf, which cannot parse
				// them; e.g. "0" gives the grey btnyj2 background and "0.5" gives btncx.
				if (edt_money.length() != 0 && !".".equals(edt_money.getText().toString())) {
					if (Double.valueOf(edt_money.getText().toString()) > 0) {
						btn_cz.setBackgroundResource(R.drawable.btncx);// 点击充值提示
					}else {
						btn_cz.setBackgroundResource(R.drawable.btnyj2);
					}
				} else {
					btn_cz.setBackgroundResource(R.drawable.btnyj2);
				}
			}
			
		});
		// 显示保存过的银行卡信息
		getBanklbData(user_id);
	}

	/**
	 * Must run before bindClickListeners and before balanceText is used in onCreate, or those
	 * calls would hit null views.
	 */
	private void findUI(){
				// 为定义的组件找到布局中的对应组件
			balanceText = (TextView) findViewById(R.id.textView4);
			bankNameText = (TextView) findViewById(R.id.textView7);
			cardTailText = (TextView) findViewById(R.id.textView8);
			ima = (ImageView)findViewById(R.id.imageView4);
			ibtn = (ImageButton) findViewById(R.id.imageButton1);
			outermost = (LinearLayout) findViewById(R.id.outermost);
			yh = (LinearLayout) findViewById(R.id.yh);
			ts = (LinearLayout) findViewById(R.id.ts);
			edt_money = (EditText) findViewById(R.id.edt_money);
			btn_cz = (Button) findViewById(R.id.btn_cz);		
			
	}
	/**
	 * btn_cz is bound to this activity, but onClick has no case for it, so a tap does nothing
	 * until the bank-list callback installs its own listener.
	 */
	private void bindClickListeners() {
		ibtn.setOnClickListener(this);
		outermost.setOnClickListener(this);
		yh.setOnClickListener(this);
		btn_cz.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {//处理点击
		switch (v.getId()) {
		
		// Tapping the background hides the soft keyboard opened by edt_money.
		case R.id.outermost://点击空白处隐藏软键盘
			InputMethodManager imm = (InputMethodManager) TX.this
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.imageButton1://左上角返回
			finish();
			break;
		case R.id.yh:
			// Marks that the card picker was opened, so when this screen starts again the callback
			// keeps the card shown rather than resetting it to the first card.
			pickingCard = 1;
			Intent intent = new Intent(TX.this,
					MyZhangHao.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Does nothing when the network check fails, leaving btn_cz with its no-op listener. Otherwise
	 * it requests BANKLB_DATA with the URL-encoded user id and expects a JSON object holding a
	 * "bank" array.
	 */
	public void getBanklbData(String user_id){
			if(HttpUtil.getInstance().isNetWorkAccess(this)){
				try {

					String params = "?" + "user_id=" + URLEncoder.encode(user_id, "UTF-8");
					String url = HttpUrlConstant.BANKLB_DATA + params;
					RequestTask.getInstance().requestBase(url, null, new IHandlerBack() {

						@Override
						public void iHandlerBack(String result) {

							try {
								JSONObject jsonObject = new JSONObject(result);
								JSONArray bank1 = jsonObject.getJSONArray("bank");
								System.out.println("----------bank1---------" + bank1.length());
								// A non-empty list makes element 0 the default card, and its name
								// and number are kept in bank_name1 and bank_no1.
								if (bank1.length() != 0) {
									bank_name1 = bank1.getJSONObject(0).getString("bank_name");
									bank_no1 = bank1.getJSONObject(0).getString("bank_no");
									System.out.println("===========i=============" + TX.pickingCard);

									// The card row is filled only when the picker has not been
									// opened from this screen.
									if (TX.pickingCard == 0) {

										ts.setVisibility(View.GONE);
										yh.setVisibility(View.VISIBLE);
										btn_cz.setText("立即提现");
										bankNameText.setText(bank_name1);
										// Keeps the last four characters, e.g. "1234567890" gives
										// "7890".
										String bank_no2 = bank_no1.substring(bank_no1
												.length() - 4, bank_no1.length());
										cardTailText.setText("尾号是" + bank_no2);
										// The name must match one of these fixed bank names
										// exactly; any other name leaves ima unchanged.
										if (bank_name1.equals("南京银行")) {
											ima
													.setImageResource(R.drawable.njyh);
										} else if (bank_name1.equals("中国银行")) {
											ima
													.setImageResource(R.drawable.zgyh);
										} else if (bank_name1.equals("交通银行")) {
											ima
													.setImageResource(R.drawable.jtyh);
										} else if (bank_name1.equals("中国建设银行")) {
											ima
													.setImageResource(R.drawable.zgjsyh);
										} else if (bank_name1.equals("中国工商银行")) {
											ima
													.setImageResource(R.drawable.zggsyh);
										} else if (bank_name1.equals("中国农业银行")) {
											ima
													.setImageResource(R.drawable.zgnyyh);
										} else if (bank_name1.equals("招商银行")) {
											ima
													.setImageResource(R.drawable.zsyh);
										} else if (bank_name1.equals("浦发银行")) {
											ima
													.setImageResource(R.drawable.pfyh);
										} else if (bank_name1.equals("中国光大银行")) {
											ima
													.setImageResource(R.drawable.zhgd);
										} else if (bank_name1.equals("中信银行")) {
											ima
													.setImageResource(R.drawable.zxyh);
										} else if (bank_name1.equals("平安银行")) {
											ima
													.setImageResource(R.drawable.payh);
										} else if (bank_name1.equals("中国民生银行")) {
											ima
													.setImageResource(R.drawable.zgmsyh);
										} else if (bank_name1.equals("广发银行")) {
											ima
													.setImageResource(R.drawable.gfyh);
										} else if (bank_name1.equals("兴业银行")) {
											ima
													.setImageResource(R.drawable.xyyh);
										} else if (bank_name1.equals("上海银行")) {
											ima
													.setImageResource(R.drawable.shyh);
										} else if (bank_name1.equals("北京银行")) {
											ima.setImageResource(R.drawable.bjyh);
										} else if (bank_name1.equals("常熟农商银行")) {
											ima
													.setImageResource(R.drawable.csyh);
										}
									} else {
										System.out
												.println("=================抛出异常================");
									}

									// Installed whether or not the views were refilled, so
									// withdrawing works after returning from the picker too.
									btn_cz.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											// Repeats the watcher's rule: the text must be
											// non-empty, not ".", and parse to a value above 0.
											if (edt_money.getText().toString().length() != 0&&!".".equals(edt_money.getText().toString())&&Double.valueOf(edt_money.getText().toString()) > 0) {
												// cardPicked 1 means a card was chosen in
												// MyZhangHao, whose static bank_name and bank_no are
												// used instead of the first server card.
												if (MyZhangHao.cardPicked == 1) {
													bank = MyZhangHao.bank_name;
													debitCard = MyZhangHao.bank_no;
												} else {
													bank = bank_name1;
													debitCard = bank_no1;
												}
												System.out.println("=========bank===========" + bank_name1);
												systemBalance = Double.valueOf(edt_money.getText().toString());
												// The request runs on a new thread because Android
												// forbids network calls on the main thread.
												new Thread() {
													public void run() {
														withdraw();
													}
												}.start();
											} else {
												// Shown for empty text, ".", or a value that is not
												// positive.
												Toast.makeText(
														getApplicationContext(),
														"提现金额不能为空或0！",
														1000).show();
											}
										}
									});
								}else{
									// With no saved card, the card row is hidden, the prompt is
									// shown, and the button becomes an always-active "add account"
									// action.
									yh.setVisibility(View.GONE);
									ts.setVisibility(View.VISIBLE);
									btn_cz.setText("立即添加银行账号");
									btn_cz.setBackgroundResource(R.drawable.btncx);// 点击充值提示
		
										btn_cz.setOnClickListener(new View.OnClickListener() {// 调用添加账号
		
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														TX.this,
														Addaccount.class);
												startActivity(intent);
											}
										});
								}
								} catch (JSONException e) {
									// Malformed JSON, or a missing "bank" key, leaves the screen
									// as it was.
									e.printStackTrace();
								}

							}
					});}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		}

		/**
		 * Runs on the worker thread started by the withdraw tap and reads the fields that tap just
		 * set.
		 */
		private void withdraw() {// 访问服务器
			HttpClient httpclient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(HttpUrlConstant.YUETX_DATA);
				// jsonParam holds the plaintext payload; jsonParam1 carries only its encrypted
				// form under "encrypValue".
				JSONObject jsonParam = new JSONObject();
				JSONObject jsonParam1 = new JSONObject();
				try {
					JSONObject user = new JSONObject();
					// 会员ID
					user.put("user_id", user_id);
					// 密码
					user.put("password", password);
					// 手机号
					user.put("mobile", mobile);
					// 提现金额
					user.put("systemBalance", systemBalance);
					// Plaintext shape:
					// {"user":{user_id,password,mobile,systemBalance},"WithdrawalsRecords":{bank,debitCard_number,devices_type}}.
					jsonParam.put("user", user);

					JSONObject WithdrawalsRecords = new JSONObject();
					// 银行名称
					WithdrawalsRecords.put("bank", bank);
					// 银行卡号
					WithdrawalsRecords.put("debitCard_number", debitCard);
					// 设备类型
					WithdrawalsRecords.put("devices_type", devices_type);

					jsonParam.put("WithdrawalsRecords", WithdrawalsRecords);

					try {
						// The whole plaintext JSON is encrypted with
						// ConstantTools.withdrawsCashkey. If encryption throws, jsonParam1 stays
						// empty and "{}" is posted.
						String encryJsonObj = Des3.DES3encode(
								jsonParam.toString(), ConstantTools.withdrawsCashkey);
						System.out.println("============encryJsonObj================="
								+ encryJsonObj);
						jsonParam1.put("encrypValue", encryJsonObj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					System.out.println("=========user_id===========" + user_id);
					System.out.println("=========mobile===========" + mobile);
					System.out.println("=========systemBalance===========" + systemBalance);
					System.out.println("=========bank===========" + bank);
					System.out.println("=========devices_type===========" + devices_type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				StringEntity entity = null;
				try {
					// The body is the JSON text of jsonParam1, encoded as UTF-8.
					entity = new StringEntity(jsonParam1.toString(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				httpPost.setEntity(entity);
				HttpResponse response = httpclient.execute(httpPost);
				int statusCode = response.getStatusLine().getStatusCode();
				System.out.println("statusCode===" + statusCode);
				// Any status other than 200 ends silently, with no message to the user.
				if (statusCode == 200) {
					HttpEntity httpEntity = response.getEntity();
					InputStream is = httpEntity.getContent();
					String result = IOUtil.isToStr(is);
					System.out.println("result@@@@" + result);// 输出提现后传回来的数据
					JSONObject jsonObject = new JSONObject(result);
					// A code of 1 means success; msg is shown in both branches.
					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");
					System.out.println("=========code===========" + code);
					System.out.println("=========msg===========" + msg);
					if (code == 1) {// 提现成功
						// The toast is posted through runOnUiThread because this code runs off the
						// UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), msg, 1000).show();
							}
						});
						// The screen closes only after a successful withdrawal.
						finish();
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
				// Releases the client's connections whether the request succeeded, failed or
				// threw.
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
		}
	}
