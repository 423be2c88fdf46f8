/*
 * Shows one order's details. onCreate binds the views in findUI, takes order_id from the launching
 * Intent's extras and passes it to getJyxqhdData. That method fetches the order-detail endpoint
 * with the id in the query string. Its callback parses the returned order object and fills the
 * text views. The back button only finishes the screen.
 */
package com.example.chezhugrzx.cf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

// 订单详情

@SuppressLint("NewApi") public class DDXQ extends Activity implements View.OnClickListener {

	String order_id;
	/**
	 * The text views are bound by layout ids textView13 to textView23 in findUI and written only
	 * in the request callback.
	 */
	TextView startPlaceText, endPlaceText, goodsNameText, goodsUserText, telephoneText,
			plateNumberText, driverNameText, orderPriceText, infoFeeText, netPriceText, orderStateText;
	ImageButton ibtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ddxq);
		findUI();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// This local hides the order_id field, so only this value reaches getJyxqhdData.
		String order_id = bundle.getString("order_id");
		// findUI runs first, because the callback writes into the views it binds.
		getJyxqhdData(order_id);
	}

	public void findUI() {
		startPlaceText = (TextView) findViewById(R.id.textView13);
		endPlaceText = (TextView) findViewById(R.id.textView14);
		goodsNameText = (TextView) findViewById(R.id.textView15);
		goodsUserText = (TextView) findViewById(R.id.textView16);
		telephoneText = (TextView) findViewById(R.id.textView17);
		plateNumberText = (TextView) findViewById(R.id.textView18);
		driverNameText = (TextView) findViewById(R.id.textView19);
		orderPriceText = (TextView) findViewById(R.id.textView20);
		infoFeeText = (TextView) findViewById(R.id.textView21);
		netPriceText = (TextView) findViewById(R.id.textView22);
		orderStateText = (TextView) findViewById(R.id.textView23);
		ibtn = (ImageButton) findViewById(R.id.imageButton1);
		ibtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		}
	}

	/**
	 * 网络请求获取消息
	 */

	public void getJyxqhdData(final String order_id) {
		// Without network access nothing is requested, and the views keep their layout text.
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {

			try {
				// The id is URL-encoded so that spaces or symbols in it cannot break the query
				// string.
				String itemParams = "?order_id="
						+ URLEncoder.encode(order_id, "UTF-8");

				// The second argument is null. The anonymous IHandlerBack receives the response
				// body as a string.
				RequestTask.getInstance()
						.requestBase(
								HttpUrlConstant.ORDERXQ_DATA
										+ itemParams, null,
								new IHandlerBack() {
									// 解析json和显示数据
									@Override
									public void iHandlerBack(String jsonStr) {
										// The response must hold an "order" object, and every
										// field read below must be present. A missing key throws
										// JSONException before any setText, so no view changes.
										try {
											JSONObject jb = new JSONObject(jsonStr);
											// 订单信息
											JSONObject jsonObject = jb
													.getJSONObject("order");
											System.out
													.println("----------order---------"
															+ jsonObject);
											// 服务费
											Double information_fee = jsonObject
													.getDouble("information_fee");
											// 发货地址
											String start_place = jsonObject
													.getString("start_place");
											// 承运方登录名
											String driver_user_name = jsonObject
													.getString("driver_user_name");
											// 司机姓名
											String driver_name = jsonObject
													.getString("driver_name");
											// 收货地址
											String end_place = jsonObject
													.getString("end_place");
											// 订单状态
											JSONObject jsonobj = jsonObject
													.getJSONObject("order_state");
											// 订单状态名字
											String order_state_name = jsonobj
													.getString("order_state_name");
											// 订单状态id
											int order_state_id = jsonobj
													.getInt("order_state_id");
											// 联系人名字
											String contact_person = jsonObject
													.getString("contact_person");
											// 订单号id
											String order_id = jsonObject
													.getString("order_id");
											// 图片url
											String photo = jsonObject
													.getString("photo");
											// 车辆载重
											Double driver_weight = Double.valueOf(jsonObject
													.getDouble("driver_weight"));
											// 车辆容积
											Double driver_volume = Double
													.valueOf(jsonObject
															.getDouble("driver_volume"));
											// 货物重量
											Double goods_weight = Double.valueOf(jsonObject
													.getDouble("goods_weight"));
											// 货物体积
											Double goods_volume = Double.valueOf(jsonObject
													.getDouble("goods_volume"));
											// 订单价格
											Double order_price = jsonObject
													.getDouble("order_price");
											// 货物名称
											String goods_name = jsonObject
													.getString("goods_name");
											// 车牌号
											String plate_number = jsonObject
													.getString("plate_number");
											// 物流公司名字
											String goods_user_name = jsonObject
													.getString("goods_user_name");
											// 收货地址信息
											String end_place_information = jsonObject
													.getString("end_place_information");
											// 时间
											String order_time = jsonObject.getString("order_time");
											// 车类型
											String vehicle_type_name = jsonObject
													.getString("vehicle_type_name");
											// 用户信息
											JSONObject user = jsonObject.getJSONObject("user");
											// 用户名字
											String user_name = user.getString("user_name");
											// 用户id
											String user_id = user.getString("user_id");
											// 电话号码
											String telephone = jsonObject
													.getString("telephone");
											// 出发地址信息
											String start_place_information = jsonObject
													.getString("start_place_information");

											// Only some of the fields parsed above are shown.
											// Weight, volume, photo, time, user and place details
											// are read but not displayed.
											startPlaceText.setText("" + start_place);// 出发地址
											endPlaceText.setText("" + end_place);// 收货地址
											goodsNameText.setText("" + goods_name);// 货物名称
											goodsUserText.setText("" + goods_user_name);// 物流公司联系人姓名
											telephoneText.setText("" + telephone);// 物流公司联系人电话
											plateNumberText.setText("" + plate_number);// 车牌号

											// An empty driver name means no driver is assigned
											// yet, so a placeholder is shown in orange (#ff6d00)
											// instead.
											if (driver_name.length() != 0) {
												driverNameText.setText("" + driver_name);// 车主姓名
											} else {
												driverNameText.setText("待指定");
												driverNameText.setTextColor(Color
														.parseColor("#ff6d00"));
											}
											orderPriceText.setText(order_price + "");// 运费
											infoFeeText.setText(information_fee + "");// 服务费
											// The net amount is freight minus service fee. For
											// example, 500.0 and 20.0 display as "480.0", since
											// Double concatenation keeps the decimal.
											netPriceText.setText((order_price - information_fee)
													+ "");// 运费减服务费
											orderStateText.setText(order_state_name + "");// 交易状态

										} catch (JSONException e) {
											// A parse failure is only printed, and the screen
											// stays as it was before the response.
											e.printStackTrace();
											System.out.println("==========抛出异常===========");
										}
									}
								});

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

}
