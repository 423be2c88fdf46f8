/*
 * Lets a carrier confirm taking a goods order. It shows goods details passed in the launching
 * intent's extras, collects a contact name, mobile number, plate and driver, and posts the order
 * as JSON to HttpUrlConstant.ORDER_DATA. Tapping the plate or driver field opens Leisure_car or
 * Leisure_driver instead of a keyboard; the public static fields edt_car, edt_driver and
 * pickingCar are reachable from those screens, and the driver id is read back from
 * Leisure_driver.driver_id. The request runs on a worker thread that posts its toasts back to the
 * UI thread. When the server answers with code 1, it opens ZhifuActivity with the fee, order id
 * and phone, and finishes both itself and the ZhaoHuoXQ1 detail screen.
 */
package com.example.zhaohuo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chezhugrzx.Leisure_car;
import com.example.chezhugrzx.wdsj.Leisure_driver;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.example.util.HttpUrlConstant;
import com.example.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class CZTXActivity extends Activity implements View.OnClickListener,View.OnTouchListener{
	/**
	 * Static, so other activities can write into these fields without a reference to this one.
	 * Every onCreate rebinds them to the newest layout.
	 */
	public static EditText edt_name,edt_tell;
	public static EditText edt_car,edt_driver;
	String user_id,user_name;
	String goods_id;
	String goods_name;
	String driver_id;
	String driver_name;
	String plate_number;
	/**
	 * Platform fee read from the commission extra; it is shown on screen, sent in the order and
	 * passed on to payment.
	 */
	Double information_fee;
	int order_state_id = 1;
	private TextView tv_name,tv_zl,tv_tj,tv_yf,tv_ptf;
	String depart_telephone;
	String start_place,end_place,goods_contact_person,goods_telephone;
	String depart_contact_person,start_place_information,end_place_information;
	Double order_weight,order_volume,order_price;
	private LinearLayout outermost;
	 private ImageButton ibt;
	SharedPreferences sharedPreferences;
	private Button btn_qr;
	public static int pickingCar;// 为1时Leisure_car把选中的车牌填入edt_car
	
    /**
     * Set to the newest instance in onCreate and never cleared here, so other classes can reach or
     * finish this screen.
     */
    public static CZTXActivity instance_zf = null;
   
    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            // Must run before setContentView, because window features cannot be requested once
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
         
            setContentView(R.layout.cztzf);
            instance_zf = this;
            // findId must come first, because setListeners attaches to the views it looks up and
            // would otherwise hit null fields.
            findId();
            setListeners();
            
            // TYPE_NULL keeps the soft keyboard away from the plate and driver fields; they are
            // filled through the picker screens that onTouch opens.
            edt_car.setInputType(InputType.TYPE_NULL);
            edt_driver.setInputType(InputType.TYPE_NULL);
            
            Intent intent = this.getIntent();
            // The launching intent must carry extras. An absent double key reads as 0.0 and an
            // absent string key as null.
            Bundle bundle = intent.getExtras();
            goods_name = bundle.getString("goods_name");
            order_weight = bundle.getDouble("goods_weight");
            order_volume = bundle.getDouble("goods_volume");
            order_price = bundle.getDouble("offer_price");  
            information_fee =bundle.getDouble("commission");   
            
            tv_name.setText(goods_name);
            // Concatenating with an empty string turns the Double into text, so 3 shows as 3.0 and
            // 12.5 as 12.5.
            tv_zl.setText(""+order_weight);
            tv_tj.setText(""+order_volume);
            tv_yf.setText(""+order_price);
            tv_ptf.setText(""+information_fee);
            
            start_place_information = bundle.getString("start_place_information");
            end_place_information = bundle.getString("end_place_information");
            start_place = bundle.getString("start_place");
            end_place = bundle.getString("end_place");
            goods_contact_person = bundle.getString("contact_person");
            goods_telephone = bundle.getString("telephone");
            goods_id = bundle.getString("goods_id");
	}
	private void findId() {
		outermost = (LinearLayout) findViewById(R.id.outermost);
		ibt = (ImageButton) findViewById(R.id.ibt);
		btn_qr = (Button) findViewById(R.id.btn_qr);
		
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_zl=(TextView)findViewById(R.id.tv_zl);
		tv_tj=(TextView)findViewById(R.id.tv_tj);
		tv_yf=(TextView)findViewById(R.id.tv_yf);
		tv_ptf=(TextView)findViewById(R.id.tv_ptf);
		
		edt_name=(EditText)findViewById(R.id.editText1);
		edt_tell=(EditText)findViewById(R.id.editText2);
		edt_car=(EditText)findViewById(R.id.editText3);
		edt_driver=(EditText)findViewById(R.id.editText4);

		
	}
	private void setListeners() {
		outermost.setOnClickListener(this);
		ibt.setOnClickListener(this);
		btn_qr.setOnClickListener(this);
		edt_car.setOnTouchListener(this);
		edt_driver.setOnTouchListener(this);

		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.outermost:
			//点击空白处退出键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.ibt:
			finish();
			break;
		// An empty name, plate or driver, or a phone number that fails isMobileNum, all give the
		// same toast and stop the submit.
		case R.id.btn_qr:
			//判断电话类型
			if((edt_name.length()==0)||(!isMobileNum(edt_tell.getText().toString()))||(edt_car.length()==0)||(edt_driver.length()==0)){
				Toast.makeText(this, "请检查手机号是否正确！", 1000).show();
				break;
			}
			else
			{
				depart_contact_person = edt_name.getText().toString();
				depart_telephone = edt_tell.getText().toString();
				plate_number = edt_car.getText().toString();
				driver_name = edt_driver.getText().toString();	
				// Taken from the static field that Leisure_driver holds, not from the driver text
				// field, so it is whatever that screen last stored.
				driver_id = Leisure_driver.driver_id;
			//启动线程,提交订单
			new Thread(){
					@Override
					public void run() {
						submitOrder();
					}
				}.start();
			}
		default:
			break;
		}
		
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		// Every touch event on the plate field sets pickingCar, but the picker opens only on
		// ACTION_UP, so one tap starts one activity rather than one per down and up.
		case(R.id.editText3):
			pickingCar = 1;
			if(event.getAction()==MotionEvent.ACTION_UP){
				Intent intent = new Intent(this,Leisure_car.class);
				startActivity(intent);
			}
			break;
		case(R.id.editText4):
			if(event.getAction()==MotionEvent.ACTION_UP){
				Intent intent1 = new Intent(this,Leisure_driver.class);
				startActivity(intent1);
			}
			break;	
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the field's normal touch handling still
		// runs.
		return false;
	}
	/**
	 * Accepts exactly eleven digits: a 1, a second digit from 3 to 9, then nine more digits,
	 * except that after 15 the third digit cannot be 4. For example, 13812345678 matches, while
	 * 15412345678 and 12012345678 do not, and spaces or a +86 prefix make it fail.
	 */
	public static boolean isMobileNum(String mobiles) {
	       Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
	       Matcher m = p.matcher(mobiles);
	       System.out.println(m.matches() + "---");
	       return m.matches();
	       }
	/**
	 * Builds the order body as nested user, goods, driver, vehicle and order_state objects plus
	 * flat goods and route fields, posts it, and reacts to the JSON reply. It must run off the UI
	 * thread and uses runOnUiThread for every toast.
	 */
	private void submitOrder() {
        HttpClient httpclient = new DefaultHttpClient();
        try {
                //创建POST请求
                HttpPost httppost = new HttpPost(HttpUrlConstant.ORDER_DATA);
                JSONObject jsonParam = new JSONObject();
                try {
                // user_id comes from the stored key name, and user_name from the key user_name;
                // both default to an empty string when nothing was saved.
                sharedPreferences = getSharedPreferences("itcast", Context.MODE_PRIVATE);
               
                user_id = sharedPreferences.getString("name", "");
                user_name = sharedPreferences.getString("user_name", "");
                
                JSONObject user = new JSONObject();
                user.put("user_id", user_id);
                user.put("user_name", user_name);
                jsonParam.put("user", user);
                
                JSONObject goods = new JSONObject();
                goods.put("goods_id", goods_id);                
                jsonParam.put("goods", goods);
                
                JSONObject driver = new JSONObject();
                driver.put("driver_id", driver_id);  
                driver.put("driver_name", driver_name);                 
                jsonParam.put("driver", driver);
                
                JSONObject vehicle = new JSONObject();
                vehicle.put("plate_number", plate_number);  
                jsonParam.put("vehicle", vehicle);

                
                JSONObject order_state = new JSONObject();
                // The state sent is always the literal 1.
                order_state.put("order_state_id", 1);  
                jsonParam.put("order_state", order_state);
                
                jsonParam.put("information_fee",information_fee);
				jsonParam.put("goods_contact_person", goods_contact_person);
				jsonParam.put("depart_contact_person", depart_contact_person);
				jsonParam.put("goods_telephone", goods_telephone);
				jsonParam.put("depart_telephone", depart_telephone);
				jsonParam.put("goods_name", goods_name);
				jsonParam.put("order_weight", order_weight);
				jsonParam.put("order_volume", order_volume);
				jsonParam.put("order_price", order_price);
				jsonParam.put("start_place", start_place);
				jsonParam.put("start_place_information", start_place_information);
				jsonParam.put("end_place", end_place);
				jsonParam.put("end_place_information", end_place_information);

                System.out.println("============user_id================="+user_id);
                System.out.println("=============user_name================"+user_name);
                System.out.println("==============goods_id==============="+goods_id);
                System.out.println("==============driver_id==============="+driver_id);
                System.out.println("==============driver_name==============="+driver_name);
                System.out.println("===============plate_number=============="+plate_number);
                System.out.println("================information_fee============="+information_fee);

                System.out.println("==============goods_contact_person==============="+goods_contact_person);
                System.out.println("================depart_contact_person============="+depart_contact_person);
                System.out.println("=============goods_telephone================"+goods_telephone);
                System.out.println("===============depart_telephone=============="+depart_telephone);
                System.out.println("===============goods_name=============="+goods_name);
                
                System.out.println("==============order_weight==============="+order_weight);
                System.out.println("==============order_volume==============="+order_volume);
                System.out.println("===============order_price=============="+order_price);
                System.out.println("==============start_place==============="+start_place);
                System.out.println("==============start_place_information==============="+start_place_information);
                System.out.println("==============end_place==============="+end_place);                
                System.out.println("==============end_place_information==============="+end_place_information);
                } catch (JSONException e) {
                // A JSON error here only prints its trace; the request is still sent with whatever
                // fields were added before the error.
                e.printStackTrace();
                }
               
                //解决中文乱码问题
                StringEntity entity = null;
				try {
					// UTF-8 encoding keeps Chinese names and places intact in the body.
					entity = new StringEntity(jsonParam.toString(), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
                // The content type marks the body as JSON for the server.
                entity.setContentEncoding("UTF-8");
                entity.setContentType("application/json");
                httppost.setEntity(entity);
               
               
                //执行请求
                HttpResponse response = httpclient.execute(httppost);
                //判断是否请求成功
                int statusCode = response.getStatusLine().getStatusCode();
               
                System.out.println("statusCode==="+statusCode);
                // Only HTTP 200 reads the body; any other status shows the generic failure toast.
                // The body must be JSON with an int code and a string msg, or a JSONException
                // jumps to the catch below.
                if (statusCode == 200) {
                //获得响应信息
                HttpEntity httpEntity = response.getEntity();
                //获得输入流
                InputStream is = httpEntity.getContent();
                //转化成字符串
                String result = IOUtil.isToStr(is);
                System.out.println("result@@@@"+result);
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
                
				System.out.println("=========code==========="+code);
				System.out.println("=========msg==========="+msg);
				
				// Code 1 means the order was accepted, and the reply must then also hold order_id.
				// If it does not, the msg toast still appears, but a JSONException ends the method
				// before the payment screen opens.
				if(code == 1)
				{
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),msg,1000).show();
						}
					});
					String order_id = jsonObject.getString("order_id");
					//跳到支付界面
					MainActivity.paySource = 1 ;
					
					Intent intent=new Intent(this,ZhifuActivity.class);	
					Bundle bundle = new Bundle();
					bundle.putDouble("information_fee", information_fee);
					bundle.putString("order_id", order_id);
					bundle.putString("depart_telephone", depart_telephone);
					intent.putExtras(bundle);
					startActivity(intent);
					// This also closes the goods detail screen, so ZhaoHuoXQ1.instance_xq must
					// still point at a live instance whenever an order succeeds.
					ZhaoHuoXQ1.instance_xq.finish();
					finish();
				}
				else
				{
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),msg,1000).show();
						}
					});
				}
                }
                else
                {
                runOnUiThread(new Runnable() {
                	public void run() {
                		Toast.makeText(getApplicationContext(),"下单失败，请稍后重试",1000).show();
                	}
                });
                }

        } catch (ClientProtocolException e) {
        // ClientProtocolException extends IOException and is caught first, so protocol errors only
        // print their trace; other IO failures also show the retry toast.
        e.printStackTrace();
        } catch (IOException e) {
        e.printStackTrace();
        runOnUiThread(new Runnable() {
        	public void run() {
        		Toast.makeText(getApplicationContext(),"下单失败，请稍后重试",1000).show();
        	}
        });
        }  catch (JSONException e) {
        // Errors parsing the reply only print their trace, and the user sees no message.
        e.printStackTrace();
        } finally {
        //释放连接
        if (httpclient != null) {
        // Shutting down the connection manager releases the connections this per-call client
        // opened, whether the request succeeded or threw.
        httpclient.getConnectionManager().shutdown();
        }
        }
        
        
        }
	       
}
