/*
 * Shows one advertisement whose id arrives in the "gg" extra. It requests the detail from
 * GGXQ_DATA through RequestTask and fills the title, text and picture from the JSON
 * "advertisement" object in the callback. Any click on a registered view closes the screen.
 */
package com.example.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.huigaocz.R;
import com.example.util.GetImage;
import com.example.util.HttpUrlConstant;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告详情：标题、图片、内容
 */
public class GGXQActivity extends Activity implements View.OnClickListener {
	private ImageButton ibt;
	private TextView tv_title;
	private ImageView ima;
	private TextView tv_information;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ggxq);
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		tv_title = (TextView) findViewById(R.id.textView1);
		ima = (ImageView) findViewById(R.id.imageView1);
		tv_information = (TextView) findViewById(R.id.textView2);
		ibt.setOnClickListener(this);
		// A missing "gg" extra gives null, which String.valueOf turns into the text "null" in the
		// query.
		getGgxqData(getIntent().getStringExtra("gg"));
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private void getGgxqData(String advertisement_id) {
		// Without network access nothing is requested, and the views keep their layout defaults.
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {
			try {
				// URL-encodes the id as UTF-8 and appends it as the only query parameter.
				String params = "?advertisement_id="
						+ URLEncoder.encode(String.valueOf(advertisement_id), "UTF-8");
				RequestTask.getInstance().requestBase(
						HttpUrlConstant.GGXQ_DATA + params, null, new IHandlerBack() {
							@Override
							public void iHandlerBack(String result) {
								try {
									// Expects a result like {"advertisement": {...}}. A missing
									// object or key throws JSONException, which is printed, and
									// any fields not yet set stay unfilled.
									JSONObject advertisement = new JSONObject(result)
											.getJSONObject("advertisement");
									tv_title.setText(advertisement
											.getString("advertisement_title"));
									tv_information.setText(advertisement
											.getString("advertisement_information"));
									// Backslashes in the picture path are turned into forward
									// slashes before GetImage loads it into the image view.
									new GetImage().getData(ima, advertisement
											.getString("advertisement_front_picture")
											.replace('\\', '/'));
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
