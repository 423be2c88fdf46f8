/*
 * Shows one message. The title arrives as an Intent extra and is shown at once, while the body is
 * fetched by message_id and put into the second text view when the response returns. Only the back
 * button is handled, and it finishes the activity.
 */
package com.example.fragment;

import android.app.Activity;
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

public class XxXq extends Activity implements View.OnClickListener {
	TextView tv_title, tv_information;
	ImageButton ibtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.xxxq);
		findId();
		bindListeners();

		// Expects the extras XXFragment puts, title and message_id.
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		String message_id = bundle.getString("message_id");
		tv_title.setText(title);
		getNewsxqData(message_id);
	}

	private void findId() {
		ibtn = (ImageButton) findViewById(R.id.imageButton1);
		tv_title = (TextView) findViewById(R.id.textView1);
		tv_information = (TextView) findViewById(R.id.textView2);

	}

	private void bindListeners() {
		ibtn.setOnClickListener(this);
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

	public void getNewsxqData(String message_id) {
		// Without network access no request is made, and the body view keeps its layout text.
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {
			try {
				// The id is URL-encoded as UTF-8 and appended as a query string to the detail
				// endpoint.
				String params = "?message_id="
						+ URLEncoder.encode(message_id, "UTF-8");

				RequestTask.getInstance().requestBase(
						HttpUrlConstant.NEWSXQ_DATA
								+ params, null, new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								// A response that isn't JSON or lacks information is only printed,
								// and the body view is left unchanged.
								try {
									JSONObject jsons = new JSONObject(result);
									String information = jsons.getString("information");
									tv_information.setText(information);
								} catch (JSONException e) {

									e.printStackTrace();
								}

							}

						});

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}
}
