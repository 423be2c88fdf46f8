/*
 * Shows one news article. The news id comes from the news extra, and the article is fetched as
 * JSON. Its HTML body is rendered in a WebView, while the title, a shortened time and the author
 * go into text views. findUI must run before the request so the callback has its views. The back
 * button finishes the activity.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiXQ extends Activity implements View.OnClickListener {
	WebView wvw;
	TextView tv_title, tv_time, tv_author;
	private ImageButton ibt;
	String news_id;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.zxxq);
		findUI();
		bindListeners();
		// ZixunFragment sets this under the key news; String.valueOf below turns a missing id into
		// the text null rather than failing.
		news_id = getIntent().getStringExtra("news");
		getXwxqData(news_id);
	}

	void findUI() {
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		this.wvw = (WebView) findViewById(R.id.webView1);
		tv_title = (TextView) findViewById(R.id.xwtextView2);
		tv_time = (TextView) findViewById(R.id.xwtextView3);
		tv_author = (TextView) findViewById(R.id.xwtextView4);

	}

	private void bindListeners() {
		ibt.setOnClickListener(this);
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

	public void getXwxqData(String news_id) {
		// Without network access nothing is requested, and the views keep their layout defaults.
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {
			try {
				String params = "?news_id="
						+ URLEncoder.encode(String.valueOf(news_id), "UTF-8");
				RequestTask.getInstance().requestBase(
						HttpUrlConstant.XWXQ_DATA + params, null,
						new IHandlerBack() {
							@SuppressLint("SetJavaScriptEnabled")
							@Override
							public void iHandlerBack(String result) {
								System.out.println("-------result--ZXXQ_DATA--------"+result);
								try {
									JSONObject jsons = new JSONObject(result);
									
									// Only the first element of newsInformation is used; an empty
									// array throws JSONException, which is caught below.
									JSONArray newsInformation = jsons.getJSONArray("newsInformation");
									
									String news_information = newsInformation.getJSONObject(0).getString("news_information");
									
									String news_release_time = newsInformation.getJSONObject(0).getString(
											"news_release_time");
									
									System.out.println("-------news_release_time--------"+news_release_time);
									String news_title = newsInformation.getJSONObject(0).getString("news_title");
									
									System.out.println("-------news_title--------"+news_title);
									// The author sits one level deeper, in an object under
									// news_author whose own news_author field holds the name.
									String news_author = newsInformation.getJSONObject(0).getJSONObject("news_author").getString("news_author");
									
									System.out.println("-------news_author--------"+news_author);

									WebSettings wset = wvw
											.getSettings();
									wset.setJavaScriptEnabled(true);
									// The HTML string is loaded directly as UTF-8 text/html, with
									// no page URL behind it.
									wvw.loadDataWithBaseURL(null,
											news_information, "text/html",
											"UTF-8", null);
									// SINGLE_COLUMN asks the WebView to lay the article out to the
									// screen width.
									wset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
									// Cuts from the first hyphen and keeps characters 1 to 5, so a
									// yyyy-MM-dd HH:mm:ss shaped value gives MM-dd. A value with
									// no hyphen makes indexOf return -1 and substring throw.
									String newdate = news_release_time.substring(
											news_release_time.indexOf("-"),
											news_release_time.length())
											.substring(1, 6);
									// Cuts from the first space and keeps six characters including
									// that space, giving " HH:mm" for the same shape, so time
									// reads MM-dd HH:mm.
									String newtime = news_release_time.substring(
											news_release_time.indexOf(" "),
											news_release_time.length())
											.substring(0, 6);
									String time = newdate + newtime;
									tv_title.setText(news_title);
									tv_time.setText(time);
									tv_author.setText(news_author);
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
