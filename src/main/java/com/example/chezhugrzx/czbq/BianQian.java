/*
 * Edits a new note. It shows the current time and, on save, posts the title, content, user id and
 * time as JSON to the note endpoint. The save handler copies the inputs into fields on the UI
 * thread before starting a background thread, and saveNote reads only those fields. On a server
 * code of 1 it opens a new CZBQ, finishes the old CZBQ instance and closes this editor. Toasts
 * from the worker go through runOnUiThread.
 */
package com.example.chezhugrzx.czbq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")// 编辑便签
public class BianQian extends Activity implements View.OnClickListener {
	ImageButton backButton, saveButton;
	TextView tv_time;
	EditText edt_title, edt_content;
	/**
	 * Filled by the save click just before the worker thread starts, and read by saveNote.
	 */
	String user_id,title,content,creat_time;
	private LinearLayout outermost;
	private SharedPreferences sharedPreferences;
	/**
	 * Minute zero-padded to two digits, so 14:05 does not show as 14:5. The hour is not padded.
	 */
	String minute;
	private Calendar c = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.czbqer);
		findUI();
		c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR)); // 获取年
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取月份，0表示1月份
		if(String.valueOf(c.get(Calendar.MINUTE)).length()==1){
			minute="0"+String.valueOf(c.get(Calendar.MINUTE));
		}else{
			minute=String.valueOf(c.get(Calendar.MINUTE));
		}
		
		// Label format is year年month月day日hour:minute.
		tv_time.setText(year + "年" + month + "月" + c.get(Calendar.DATE) + "日"
				+ c.get(Calendar.HOUR_OF_DAY) + ":" + minute);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// Taps on the outer layout land in onClick, which hides the soft keyboard.
		outermost.setOnClickListener(this);

	}

	public void findUI() {
		outermost = (LinearLayout) findViewById(R.id.outermost);
		tv_time = (TextView) findViewById(R.id.textView2);
		edt_title = (EditText) findViewById(R.id.editText1);
		edt_content = (EditText) findViewById(R.id.editText2);
		backButton = (ImageButton) findViewById(R.id.imageButton1);
		saveButton = (ImageButton) findViewById(R.id.imageButton3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.outermost:
			InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.imageButton1:
			finish();
			break;
		case R.id.imageButton3:
			
			// Time is re-read at the moment of saving, so both the label and creat_time reflect
			// the save, not when the screen opened.
			c = Calendar.getInstance();
			String year = String.valueOf(c.get(Calendar.YEAR)); // 获取年
			String month = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取月份，0表示1月份
			if(String.valueOf(c.get(Calendar.MINUTE)).length()==1){
				minute="0"+String.valueOf(c.get(Calendar.MINUTE));
			}else{
				minute=String.valueOf(c.get(Calendar.MINUTE));
			}
			
			tv_time.setText(year + "年" + month + "月" + c.get(Calendar.DATE) + "日"
					+ c.get(Calendar.HOUR_OF_DAY) + ":" + minute);
			// Same preferences file and "name" key used for the user id elsewhere in the app.
			// Defaults to empty when unset.
			sharedPreferences = getSharedPreferences("itcast", Context.MODE_PRIVATE);
			  user_id=sharedPreferences.getString("name", "");
			title=edt_title.getText().toString();
			content=edt_content.getText().toString();
			
			// Built with the same pattern as the label, so the stored time matches what the user
			// sees.
			creat_time=year + "年" + month + "月" + c.get(Calendar.DATE) + "日"+c.get(Calendar.HOUR_OF_DAY) + ":" + minute;
			// Network calls must run off the main thread on Android, which otherwise throws
			// NetworkOnMainThreadException.
			new Thread() {
				public void run() {
					saveNote();
					
				};
			}.start();
			break;

		default:
			break;
		}
	}

	/**
	 * Sends one JSON POST and reacts to the reply. Any failure ends in a log, plus a toast for
	 * IOException, and the connection manager is shut down on every path.
	 */
	private void saveNote() {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(
					HttpUrlConstant.ADDBQ_DATA);

			JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("title", title);
				jsonParam.put("user_id",user_id);
				jsonParam.put("content", content);
				jsonParam.put("creat_time", creat_time);
				
				System.out.println("============title================="+title);
				System.out.println("=============user_id================"+user_id);
				System.out.println("==============content==============="+content);
				System.out.println("==============creat_time==============="+creat_time);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			StringEntity entity = null;
			try {
				// The body is encoded as UTF-8 so that non-ASCII titles and content reach the
				// server intact.
				entity = new StringEntity(jsonParam.toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			HttpResponse response = httpclient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("statusCode===" + statusCode);
			// Only HTTP 200 is read. Any other status ends the method with no message to the user.
			if (statusCode == 200) {
				HttpEntity responseEntity = response.getEntity();
				InputStream is = responseEntity.getContent();
				String result = IOUtil.isToStr(is);
				System.out.println("result@@@@" + result);
				JSONObject jsonObject = new JSONObject(result);
				// The reply must contain integer "code" and string "msg". If either is missing, a
				// JSONException is thrown and only logged.
				int  code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
				System.out.println("=========code==========="+code);
				System.out.println("=========msg==========="+msg);
				if (code == 1) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg, 1000).show();
						}
					});
					// Starts a fresh CZBQ, then finishes the one held in CZBQ.instance and this
					// editor, leaving only the new list screen.
					Intent  intent=new Intent();
					intent.setClass(this, CZBQ.class);
					startActivity(intent);
					CZBQ.instance.finish();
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
			// Network or stream failures during execute or reading the reply show the save-failed
			// toast.
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "保存失败，请检查网络", 1000).show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				// Releases the client's connections whether the request succeeded, failed or
				// threw.
				httpclient.getConnectionManager().shutdown();
			}
		}

	}

}
