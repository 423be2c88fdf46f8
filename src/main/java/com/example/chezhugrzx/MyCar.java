/*
 * Shows the signed-in user's cars in a paged pull-to-refresh grid and lets the user add or delete
 * one. Each onStart rebuilds the list, AdapterMC and Mycar_Mgr and requests page 0, so returning
 * from TJCL reloads from scratch, and pulls then request later pages. Tapping a car records its
 * plate and hooks a delete/cancel context menu onto the inner grid. Choosing delete posts the
 * plate and owner mobile to the server on a background thread, toasts the server's message on the
 * UI thread and closes the screen when the server reports success.
 */
package com.example.chezhugrzx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.mgr.Mycar_Mgr;
import com.example.util.HttpUrlConstant;
import com.example.util.IOUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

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
public class MyCar extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	PullToRefreshGridView gridView ;
	 Button addButton;
	ImageButton backButton;
	List<Map<String, Object>> listitems;
	SharedPreferences sharedPreferences;
	String mobile;
	String ascription_vip;
	String plate_number;
	int contextPosition;
	private AdapterMC myAdapter;// 自定义的适配器
	private Mycar_Mgr mycar_Mgr;
	int count =0;
    int pagenumber =10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		setContentView(R.layout.mycar);
		findId();
		bindListeners();
		 gridView.setOnRefreshListener(new  PullToRefreshBase.OnRefreshListener<GridView>() {

    		@Override
    		public void onRefresh(PullToRefreshBase<GridView> refreshView) {
    			
    			
    			
   			 // total comes from Mycar_Mgr.sum and the page count rounds up, so 15 cars at 10 per
   			 // page gives 2 pages.
   			 int total = mycar_Mgr.sum;
    			 System.out.println( "count="+total);
   				
   				int pages;
   				if(total%pagenumber==0){
   					pages=total/pagenumber;
   				}else{
   					pages=total/pagenumber+1;
   				}
   					System.out.println( "pages=="+pages);
   					// onStart resets count to 0, so paging restarts each time the screen returns
   					// to the foreground.
   					if(count<pages){
   					count+=1;
   					System.out.println( "当前页=="+count);
   					mycar_Mgr.getMycarData(mobile,count,pagenumber,null);
   					}else{
   						Toast.makeText(getApplicationContext(), "已加载所有数据了", Toast.LENGTH_LONG).show();
   					}
    			 // Ends the pull animation whether or not another page was requested.
    			 gridView.onRefreshComplete();
    		}
    	});
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Everything is rebuilt here rather than in onCreate so the list reflects cars added or
		// deleted while the screen was hidden. The refresh listener reads mycar_Mgr and mobile
		// from the fields, so it always uses the latest instances.
		count = 0;
		sharedPreferences = getSharedPreferences("itcast", MODE_PRIVATE);
		// The mobile stored under "name" in the "itcast" preferences identifies the user; it is an
		// empty string when nothing is stored.
		mobile = sharedPreferences.getString("name", "");
		listitems = new ArrayList<Map<String, Object>>();
		myAdapter = new AdapterMC(MyCar.this, listitems);
		mycar_Mgr = new Mycar_Mgr(MyCar.this, myAdapter, listitems);
		mycar_Mgr.getMycarData(mobile,count,pagenumber,null);
		listitems.clear();
		gridView.setAdapter(myAdapter);
	}

	private void findId() {
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView1);
		addButton = (Button) findViewById(R.id.button1);
		backButton = (ImageButton) findViewById(R.id.imageButton1);
	}

	private void bindListeners() {
		 backButton.setOnClickListener(this);
         addButton.setOnClickListener(this);
		 gridView.setOnItemClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		case R.id.button1:
			Intent intent = new Intent(MyCar.this,
					TJCL.class);
			startActivity(intent); 
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// ascription_vip is set only here, and deleteCar sends it, so a tap must come before any
		// delete.
		plate_number = (String) listitems.get(position).get("plate_number");
		ascription_vip = sharedPreferences.getString("name", "");
		contextPosition = position;
		// The listener goes on the inner GridView returned by getRefreshableView. Each tap
		// replaces it with an equivalent listener.
		installContextMenu();

	}

	private void installContextMenu() {
		gridView.getRefreshableView().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@SuppressLint("NewApi")
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {

				menu.add(0, 0, 0, "删除");
				menu.add(0, 1, 0, "取消");

			}

		});
	}

	public boolean onContextItemSelected(final MenuItem item) {

		// 获取菜单信息
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The plate is re-read from the row the menu was opened on, which may differ from the last
		// tapped row.
		plate_number = (String) listitems.get(info.position).get("plate_number");

		int id = item.getItemId();
		switch (id) {

		case 0: // 删除
		{

			// The HTTP call runs off the main thread, because Android rejects network access on
			// the main thread.
			Thread thread = new Thread() {
				public void run() {
					deleteCar();

				}
			};
			thread.start();
			break;
		}

		}

		// Item 1 (cancel) and any other id do nothing here and fall through to the default
		// handling.
		return super.onContextItemSelected(item);
	}

	private void deleteCar() {
		int statusCode;
		// A new client is created per call, and the finally block shuts its connection manager
		// down on every path.
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(HttpUrlConstant.DELETECAR_DATA);

			// The request body is a JSON object with ascription_vip and plate_number, sent as
			// UTF-8 application/json.
			JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("ascription_vip", ascription_vip);
				jsonParam.put("plate_number", plate_number);

				System.out.println("=========ascription_vip===========" + ascription_vip);
				System.out.println("=========plate_number===========" + plate_number);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			;
			StringEntity requestEntity = null;
			try {
				requestEntity = new StringEntity(jsonParam.toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			requestEntity.setContentEncoding("UTF-8");
			requestEntity.setContentType("application/json");
			httpPost.setEntity(requestEntity);
			HttpResponse response = httpclient.execute(httpPost);
			statusCode = response.getStatusLine().getStatusCode();
			System.out.println("statusCode===" + statusCode);
			// A non-200 status gets no message to the user.
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();

				String result = IOUtil.isToStr(is);
				System.out.println("result@@@@" + result);
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
				System.out.println("=========code===========" + code);
				System.out.println("=========msg===========" + msg);
				
				
				// The reply carries code and msg. Code 1 is treated as success, so msg is shown
				// and the screen is closed; any other code only shows msg.
				if (code == 1) {
					// Toasts must be shown on the UI thread, hence runOnUiThread from this worker
					// thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg, 1000).show();
						}
					});
					finish();
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg, 1000).show();
						}
					});
				}
				
			}

			return;
		} catch (ClientProtocolException e) {
			// Protocol, I/O and JSON errors are only printed, and the user gets no message.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

	}
	
}
