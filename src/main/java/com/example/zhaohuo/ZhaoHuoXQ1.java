/*
 * Shows the details of one goods listing whose goods_id arrives as an intent extra. onCreate binds
 * the views and the back button, then getHwxqData requests the listing by goods_id, parses the
 * JSON reply in a callback and fills the text views. Each listing's fields, together with the
 * reply's top-level commission, are captured by the main button's click handler. When the listing
 * state is 1 and the user type is non-zero, that handler passes these values on to CZTXActivity.
 * Phone numbers are partly masked and times are shortened before display.
 */
package com.example.zhaohuo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.example.util.HttpUrlConstant;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared click handler; only imageButton1 has a case here, so btn does nothing until getHwxqData
 * installs its own listener for listings in state 1.
 */
public class ZhaoHuoXQ1 extends Activity implements OnClickListener {
	ImageButton ibtn;
	public static ZhaoHuoXQ1 instance_xq = null;// 该Activity的实例
	
	LinearLayout lay,lay1,lay2,lay3,lay4;
	TextView tv_start_place, tv_end_place, tv_weight, tv_volume, tv_price, tv_start_time, tv_contact, tv_phone, tv_release_time, tv_spare_phone,tv_invoice,tv_insured;
	public static TextView tv_goods_name;
	Button btn;
	String goods_id;

	private Context mContext = null;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhaohuoxq);

		instance_xq = this;
		mContext = this;


		findUI();
		setClickListeners();

		// getExtras is read without a null check, so the launching intent must supply goods_id, as
		// ZhaoHuo1 does.
		Bundle b=this.getIntent().getExtras();
		goods_id=b.getString("goods_id");

		getHwxqData(goods_id);

	}

	public void findUI() {
		lay=(LinearLayout) findViewById(R.id.lay);
		lay3=(LinearLayout) findViewById(R.id.lay1);
		lay4=(LinearLayout) findViewById(R.id.lay2);
		lay1=(LinearLayout) findViewById(R.id.all);
		lay2=(LinearLayout) findViewById(R.id.top);
		
		ibtn = (ImageButton) findViewById(R.id.imageButton1);
		tv_goods_name = (TextView) findViewById(R.id.textView151);
		tv_start_place = (TextView) findViewById(R.id.textView17);
		tv_end_place = (TextView) findViewById(R.id.textView18);
		tv_weight = (TextView) findViewById(R.id.textView19);
		tv_volume = (TextView) findViewById(R.id.textView21);
		tv_price = (TextView) findViewById(R.id.textView23);
		tv_start_time = (TextView) findViewById(R.id.textView24);
		tv_contact = (TextView) findViewById(R.id.textView25);
		tv_phone = (TextView) findViewById(R.id.textView26);
		tv_release_time = (TextView) findViewById(R.id.textView28);
		tv_spare_phone = (TextView) findViewById(R.id.textView27);
		tv_invoice = (TextView) findViewById(R.id.textView29);
		tv_insured = (TextView) findViewById(R.id.textView30);
		btn = (Button) findViewById(R.id.button1);

	}

	/**
	 * Both views start out routed to onClick; getHwxqData replaces btn's listener only when the
	 * listing state is 1.
	 */
	private void setClickListeners() {
		ibtn.setOnClickListener(this);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;

		default:
			break;
		}
	}

	public void getHwxqData(String goods_id) {
		// When the network check fails, nothing is requested and the views keep their layout text.
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {
		try {
				
			// The id is URL-encoded before being appended as the query string; String.valueOf
			// turns a null id into the text "null" rather than throwing.
			String params = "?goods_id=" + URLEncoder.encode(String.valueOf(goods_id), "UTF-8");

			RequestTask.getInstance().requestBase(
					HttpUrlConstant.HWXQ_DATA + params, null,
					new IHandlerBack() {
						@Override
						public void iHandlerBack(String result) {
							try {
								// Every key for an item is read before any view is set. A missing
								// key or wrong type throws JSONException, which ends the loop, so
								// that item changes no view.
								JSONObject jsonObject = new JSONObject(result);
								
								// Read once at the top level and captured by every item's button
								// handler.
								Double commission = jsonObject.getDouble("commission");

								JSONArray goods = jsonObject.getJSONArray("goods");
								System.out.println("----------goods---------"+goods);
								
								// Each item writes to the same views and replaces the button
								// listener, so with several items only the last one stays visible
								// and clickable.
								for (int i = 0; i < goods.length(); i++) {
									String start_place = goods.getJSONObject(i).getString("start_place");
									String spare_telephone=goods.getJSONObject(i).getString("spare_telephone");
									String end_place = goods.getJSONObject(i).getString("end_place");
									Double goods_volume = goods.getJSONObject(i).getDouble("goods_volume");
									goods.getJSONObject(i).getString("remark");
									String contact_person = goods.getJSONObject(i).getString("contact_person");
									String goods_name = goods.getJSONObject(i).getString("goods_name");
									Double goods_weight = goods.getJSONObject(i).getDouble("goods_weight");
									Double offer_price = goods.getJSONObject(i).getDouble("offer_price");
									JSONObject goods_state = goods.getJSONObject(i).getJSONObject("goods_state");
									goods_state.getString("goods_state_name");
									int goods_state_id = goods_state.getInt("goods_state_id");
									goods.getJSONObject(i).getString("unit");
									int invoice_state = goods.getJSONObject(i).getInt("invoice_state");
									goods.getJSONObject(i).getString("goods_photo");
									String end_place_information = goods.getJSONObject(i).getString("end_place_information");
									String goods_id = goods.getJSONObject(i).getString("goods_id");
									String start_time_str = goods.getJSONObject(i).getString("start_time_str");
									goods.getJSONObject(i).getString("validity_period");
									int goods_risks = goods.getJSONObject(i).getInt("goods_risks");

									String telephone = goods.getJSONObject(i).getString("telephone");
									JSONObject user=goods.getJSONObject(i).getJSONObject("user");
									String user_name=user.getString("user_name");
									user.getString("ownership");
									user.getString("user_id");

									String start_place_information = goods.getJSONObject(i).getString("start_place_information");
									String release_time=goods.getJSONObject(i).getString("release_time");

									System.out.println("==========telephone============"+telephone);
									System.out.println("==========goods_name============"+goods_name);
									System.out.println("===========start_place==========="+start_place);
									System.out.println("==========end_place============"+end_place);
									System.out.println("============goods_weight=========="+goods_weight);
									System.out.println("==========goods_volume============"+goods_volume);
									System.out.println("===========offer_price==========="+offer_price);
									System.out.println("============start_time_str=========="+start_time_str);
									System.out.println("===========user_name==========="+user_name);
									System.out.println("============release_time=========="+release_time);
									System.out.println("============spare_telephone=========="+spare_telephone);
									System.out.println("============invoice_state=========="+invoice_state);
									System.out.println("=============goods_risks========="+goods_risks);

									// 隐藏手机号中间部分
									if(telephone.length()==11){
										String telephoneHead=telephone.substring(0,4);
										String telephoneTail=telephone.substring(7, telephone.length());
										tv_phone.setText(telephoneHead+"******"+telephoneTail);
									}else{
										tv_phone.setText("无");
									}
									tv_goods_name.setText(goods_name);
									tv_start_place.setText(start_place);
									tv_end_place.setText(end_place);
									tv_weight.setText(""+goods_weight);
									tv_volume.setText(goods_volume+"立方米");
									tv_price.setText(offer_price+"元");
									// Keeps the first 16 characters, so a value shaped like
									// "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm". A shorter
									// string throws StringIndexOutOfBoundsException, which the
									// JSONException catch does not handle.
									String time_fh=start_time_str.substring(0,16);
									tv_start_time.setText(time_fh);
									tv_contact.setText(contact_person);
									String time_yx=release_time.substring(0,16);
									tv_release_time.setText(time_yx);
									// The spare number gets the same masking, with the same
									// 11-character rule.
									if(spare_telephone.length()==11){
										String spareHead=spare_telephone.substring(0,4);
										String spareTail=spare_telephone.substring(7, spare_telephone.length());
										tv_spare_phone.setText(spareHead+"******"+spareTail);
									}else{
										tv_spare_phone.setText("无");
									}
									// Only the value 1 shows "是"; 0 and any other number show "否".
									if(invoice_state==1){
										tv_invoice.setText("是");
									}else{
										tv_invoice.setText("否");
									}
									// Insurance uses the same rule: only 1 counts as insured.
									if(goods_risks==1){
										tv_insured.setText("是");
									}else{
										tv_insured.setText("否");
									}

									// State 1 is the only state that installs a click action.
									// State 2 and every other id just relabel the button and show
									// a toast.
									if (goods_state_id == 1){
										btn.setText("支付信息费");
										btn.setOnClickListener(new OnClickListener(){
											@Override
											public void onClick(View view){
												// A userType of 0 only produces the login toast; any
												// other value proceeds to the next screen.
												if(MainActivity.userType==0){
													Toast.makeText(getApplicationContext(),"请先登录", 1000).show();
												}else{
													// The extras come from this item's parsed values,
													// which the listener captures, plus the shared
													// commission. Doubles go in with putDouble, so the
													// receiver must read them as doubles.
													Intent intent = new Intent(getApplicationContext(), CZTXActivity.class);
													Bundle b=new Bundle();
													b.putString("goods_id",goods_id);
													b.putString("goods_name",goods_name);
													b.putDouble("goods_weight",goods_weight);
													b.putDouble("goods_volume",goods_volume);
													b.putDouble("offer_price",offer_price);
													b.putString("start_place_information", start_place_information);
													b.putString("end_place_information", end_place_information);
													b.putString("start_place",start_place);
													b.putString("end_place",end_place);
													b.putDouble("commission",commission);
													b.putString("contact_person", contact_person);
													b.putString("telephone", telephone);
													intent.putExtras(b);
													startActivity(intent);
												}
											}
										});
									}else if (goods_state_id == 2){
										btn.setText("该单已被接");
										Toast.makeText(getApplicationContext(), "该单已被接",1000).show();
									}else{
										btn.setText("该单已完成");
										Toast.makeText(getApplicationContext(), "该单已完成",1000).show();
									}
								}  
							} catch (JSONException e) {
									e.printStackTrace();
									System.out.println("========抛出异常===========");
							} 
						}
					});
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	}
}
