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

public class ZhaoHuoXQ1 extends Activity implements OnClickListener {
	ImageButton ibtn;
	public static ZhaoHuoXQ1 instance_xq = null;// 该Activity的实例
	
	LinearLayout lay,lay1,lay2,lay3,lay4;
	TextView txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt10, txt11, txt12,txt13,txt14;
	public static TextView zhtxt1;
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
		zhtxt1 = (TextView) findViewById(R.id.textView151);
		txt3 = (TextView) findViewById(R.id.textView17);
		txt4 = (TextView) findViewById(R.id.textView18);
		txt5 = (TextView) findViewById(R.id.textView19);
		txt6 = (TextView) findViewById(R.id.textView21);
		txt7 = (TextView) findViewById(R.id.textView23);
		txt8 = (TextView) findViewById(R.id.textView24);
		txt9 = (TextView) findViewById(R.id.textView25);
		txt10 = (TextView) findViewById(R.id.textView26);
		txt11 = (TextView) findViewById(R.id.textView28);
		txt12 = (TextView) findViewById(R.id.textView27);
		txt13 = (TextView) findViewById(R.id.textView29);
		txt14 = (TextView) findViewById(R.id.textView30);
		btn = (Button) findViewById(R.id.button1);

	}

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
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {
		try {
				
			String params = "?goods_id=" + URLEncoder.encode(String.valueOf(goods_id), "UTF-8");

			RequestTask.getInstance().requestBase(
					HttpUrlConstant.HWXQ_DATA + params, null,
					new IHandlerBack() {
						@Override
						public void iHandlerBack(String result) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								
								Double commission = jsonObject.getDouble("commission");

								JSONArray goods = jsonObject.getJSONArray("goods");
								System.out.println("----------goods---------"+goods);
								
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
										txt10.setText(telephoneHead+"******"+telephoneTail);
									}else{
										txt10.setText("无");
									}
									zhtxt1.setText(goods_name);
									txt3.setText(start_place);
									txt4.setText(end_place);
									txt5.setText(""+goods_weight);
									txt6.setText(goods_volume+"立方米");
									txt7.setText(offer_price+"元");
									String time_fh=start_time_str.substring(0,16);
									txt8.setText(time_fh);
									txt9.setText(contact_person);
									String time_yx=release_time.substring(0,16);
									txt11.setText(time_yx);
									if(spare_telephone.length()==11){
										String spareHead=spare_telephone.substring(0,4);
										String spareTail=spare_telephone.substring(7, spare_telephone.length());
										txt12.setText(spareHead+"******"+spareTail);
									}else{
										txt12.setText("无");
									}
									if(invoice_state==1){
										txt13.setText("是");
									}else{
										txt13.setText("否");
									}
									if(goods_risks==1){
										txt14.setText("是");
									}else{
										txt14.setText("否");
									}

									if (goods_state_id == 1){
										btn.setText("支付信息费");
										btn.setOnClickListener(new OnClickListener(){
											@Override
											public void onClick(View view){
												if(MainActivity.userType==0){
													Toast.makeText(getApplicationContext(),"请先登录", 1000).show();
												}else{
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
