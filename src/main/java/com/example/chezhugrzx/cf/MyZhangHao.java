/*
 * Lists the user's bank cards through Bank_Mgr and works in two modes chosen by TX.pickingCard.
 * When it is 1, tapping a card writes its name, last four digits and bank logo into TX's static
 * views and closes this screen. Otherwise a long press captures the card number and opens a
 * delete/cancel context menu. Delete sends the card number and user ID to the server on a worker
 * thread. On success it sets MyCaifuCZ.reopenAccounts and finishes, so MyCaifuCZ opens this screen
 * anew and the card list is reloaded in onStart.
 */
package com.example.chezhugrzx.cf;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.mgr.Bank_Mgr;
import com.example.util.HttpUrlConstant;
import com.example.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyZhangHao extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	ImageButton backButton,ibt_add;//返回按钮，添加
	private ListView listView;
	private AdapterYH myAdapter;
	List<Map<String, Object>> listitems;
	private Bank_Mgr bank_Mgr;
	/**
	 * Set to 1 after a card is picked for withdrawal; the code here only sets it.
	 */
	public static int cardPicked;//标志，从提现页面选择银行卡后置为1
	public static String bank_name;
	/**
	 * Static so the chosen card outlives this screen; the value from a long press is also what
	 * deleteCard sends.
	 */
	public static String bank_no;
	SharedPreferences sharedPreferences;
	String user_id;
	/**
	 * Position of the row most recently long-pressed.
	 */
	int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myzhanghao);
		findUI();
		bindListeners();
		sharedPreferences = getSharedPreferences("itcast", Context.MODE_PRIVATE);
		user_id = sharedPreferences.getString("name", "");//返回用户ID
	}
	public void findUI(){
		listView = (ListView)findViewById(R.id.listView1);
		backButton = (ImageButton)findViewById(R.id.imageButton1);
		ibt_add = (ImageButton)findViewById(R.id.ibt_add);
	}    
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		ibt_add.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		//从偏好设置获取用户ID
		sharedPreferences = getSharedPreferences("itcast", Context.MODE_PRIVATE);
		user_id = sharedPreferences.getString("name", "");//返回用户ID
		// A new list and adapter on every start, so cards added or removed elsewhere show when the
		// screen returns.
		listitems = new ArrayList<Map<String, Object>>();
		
		myAdapter = new AdapterYH(MyZhangHao.this, listitems);
		bank_Mgr = new Bank_Mgr(this, myAdapter, listitems);
		bank_Mgr.getBanklbData(user_id,null);
		listView.setAdapter(myAdapter);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps only do anything in pick mode; outside it they are ignored.
		if(TX.pickingCard == 1){
			bank_name = (String) listitems.get(position).get("bank_name");//获取银行名
			bank_no = (String) listitems.get(position).get("bank_no");//获取银行卡号
			TX.bankNameText.setText(bank_name);
			// Keeps the last four characters, e.g. "6222021234567890" gives "7890"; the card
			// number must have at least four characters or substring throws.
			String bank_no1 = bank_no.substring(bank_no.length()-4, bank_no.length());
			TX.cardTailText.setText("尾号是"+bank_no1);
			//赋值不同的银行图片到提现界面
			if(bank_name.equals("南京银行")){
				TX.ima.setImageResource(R.drawable.njyh);
			}else if(bank_name.equals("中国银行")){
				TX.ima.setImageResource(R.drawable.zgyh);
			}else if(bank_name.equals("交通银行")){
				TX.ima.setImageResource(R.drawable.jtyh);
			}else if(bank_name.equals("中国建设银行")){
				TX.ima.setImageResource(R.drawable.zgjsyh);
			}else if(bank_name.equals("中国工商银行")){
				TX.ima.setImageResource(R.drawable.zggsyh);
			}else if(bank_name.equals("中国农业银行")){
				TX.ima.setImageResource(R.drawable.zgnyyh);
			}else if(bank_name.equals("招商银行")){
				TX.ima.setImageResource(R.drawable.zsyh);
			}else if(bank_name.equals("浦发银行")){
				TX.ima.setImageResource(R.drawable.pfyh);
			}else if(bank_name.equals("中国光大银行")){
				TX.ima.setImageResource(R.drawable.zhgd);
			}else if(bank_name.equals("中信银行")){
				TX.ima.setImageResource(R.drawable.zxyh);
			}else if(bank_name.equals("平安银行")){
				TX.ima.setImageResource(R.drawable.payh);
			}else if(bank_name.equals("中国民生银行")){
				TX.ima.setImageResource(R.drawable.zgmsyh);
			}else if(bank_name.equals("广发银行")){
				TX.ima.setImageResource(R.drawable.gfyh);
			}else if(bank_name.equals("兴业银行")){
				TX.ima.setImageResource(R.drawable.xyyh);
			}else if(bank_name.equals("上海银行")){
				TX.ima.setImageResource(R.drawable.shyh);
			}else if(bank_name.equals("北京银行")){
				TX.ima.setImageResource(R.drawable.bjyh);
			}else if(bank_name.equals("常熟农商银行")){
				TX.ima.setImageResource(R.drawable.csyh);
			}else{
				TX.ima.setImageDrawable(null);
			}
			MyZhangHao.this.finish();
			// Flagged after finish() is requested; that call does not stop the code after it.
			cardPicked = 1;
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		// Deletion is offered only outside pick mode; returning false lets the list go on to show
		// its context menu, built by the listener installed just before.
		if(TX.pickingCard !=1){
			this.position = position;
			// Stored for deleteCard, which reads this field on the worker thread.
			bank_no = (String) listitems.get(position).get("bank_no");//获取银行卡号
			System.out.println("================position==============" + position);
			installContextMenu();
		}
		return false;
	}
	private void installContextMenu() {
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
			@Override
			public void onCreateContextMenu(ContextMenu menu, View arg1,
					ContextMenu.ContextMenuInfo arg2) {
				// Item IDs 0 and 1 are the cases matched in onContextItemSelected.
				menu.add(0, 0, 0, "删除");
				menu.add(0, 1, 0, "取消");
			}
		});
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {	
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case 0:
			/**
			 * 子线程中删除银行卡
			 */
			new Thread(){
				public void run() {
					deleteCard();
				}
			}.start();
			break;
		case 1:
			
			break;
		}
		return super.onContextItemSelected(item);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
			case R.id.imageButton1://后退
				finish();
				break;
			case R.id.ibt_add://添加账户
				intent = new Intent(MyZhangHao.this, Addaccount.class);
				startActivity(intent);
				break;
		}
		
	}
	/**
	 * 提交数据给服务器
	 */
	private void deleteCard() {
		// 创建HttpClient对象。
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// The body is a JSON object such as {"bank_no":"...","user_id":"..."} sent with
			// content type application/json.
			HttpPost httpPost = new HttpPost(HttpUrlConstant.DELETEBANK_DATA);
			// 创建传输的参数列表
			JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("bank_no", bank_no);
				jsonParam.put("user_id", user_id);
				System.out.println("=========user_id===========" + user_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			//JSONObject对象创建一个json类型的字符串。
			StringEntity entity=null;
			try {
				entity = new StringEntity(jsonParam.toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			//设置数据字符串的编码
			entity.setContentEncoding("UTF-8");
			//设置entity内对象的类型为json
			entity.setContentType("application/json");
			//把entity对象传入httppost对象中
			httpPost.setEntity(entity);
			HttpResponse response = httpclient.execute(httpPost);			
				// 通过响应信息的状态行得到状态码。
				int statusCode = response.getStatusLine().getStatusCode();
				System.out.println("statusCode===" + statusCode);
				// Only a 200 reply is read; any other status leaves the screen unchanged with no
				// message.
				if (statusCode == 200) {
					// 得到服务器响应的实体对象
					HttpEntity httpEntity = response.getEntity();
					// 通过实体对象得到服务器响应的内容的输入流
					// 得到读取服务器响应内容的字节输入流对象
					InputStream is = httpEntity.getContent();
					// 通过输入流读取出数据
					String result=IOUtil.isToStr(is);
					System.out.println("result@@@@" + result);
					// The reply must carry "code" and "msg"; a missing key throws JSONException,
					// which is caught below.
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");
					System.out.println("=========code===========" + code);
					System.out.println("=========msg===========" + msg);
					// A code of 1 means the card was deleted; any other code only shows the
					// server's message.
					if(1 == code){
						
						// Toasts must be shown on the UI thread, hence runOnUiThread from this
						// worker thread.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), msg, 1000).show();
							}
						});
						//返回财富页面时重新打开账户页面
						MyCaifuCZ.reopenAccounts = 1;
						// Closing here lets MyCaifuCZ.onStart see reopenAccounts and open a fresh
						// account screen with the reloaded card list.
						finish();
					}else{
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
			// Runs on every path, including failures, so the client's connections are released.
			if(httpclient !=null){
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

}
