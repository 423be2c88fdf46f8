/*
 * Loads one page of news for a scroll view. getXwlbData sends count and pagenumber as a GET
 * through RequestTask. In the main-thread callback it stores the total in sum, appends each news
 * item as a map to the list it shares with the adapter, then notifies the adapter. Rows are only
 * appended, so a fresh load needs an empty list from the caller.
 */
package com.example.mgr;

import android.content.Context;

import com.example.fragment.MyAdapterZixun;
import com.example.util.HttpUrlConstant;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻列表
 */
public class Xwlb_Mgr {
	private Context context;
	private MyAdapterZixun myadapterz;
	private List<Map<String, Object>> listitems;
	// 新闻总条数
	public int sum;

	public Xwlb_Mgr(Context context, MyAdapterZixun myadapterz,
			List<Map<String, Object>> listitems) {
		this.context = context;
		this.myadapterz = myadapterz;
		this.listitems = listitems;
	}

	public void getXwlbData(int count, int pagenumber,
			final PullToRefreshScrollView view) {
		// When offline, nothing is sent and no callback runs, so a passed view is never told its
		// refresh finished.
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				// A count of 2 with pagenumber 10 gives "?count=2&pagenumber=10".
				String str = "?count="
						+ URLEncoder.encode(Integer.toString(count), "UTF-8")
						+ "&pagenumber="
						+ URLEncoder.encode(Integer.toString(pagenumber), "UTF-8");
				RequestTask.getInstance().requestBase(HttpUrlConstant.XWLB_DATA + str,
						null, new IHandlerBack() {
							@Override
							public void iHandlerBack(String result) {
								try {
									JSONObject jsonObject = new JSONObject(result);
									// The total is replaced on every successful response, not
									// added to.
									sum = jsonObject.getInt("number");
									JSONArray news = jsonObject.getJSONArray("news");
									for (int i = 0; i < news.length(); i++) {
										JSONObject item = news.getJSONObject(i);
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("news_id", item.getString("news_id"));
										map.put("news_title", item.getString("news_title"));
										map.put("news_release_time",
												item.getString("news_release_time"));
										listitems.add(map);
									}
									// view may be null for loads not started by a pull.
									if (view != null)
										view.onRefreshComplete();
									myadapterz.notifyDataSetChanged();
								} catch (JSONException e) {
									// On a parse error, rows already appended stay in the list,
									// but the adapter is not notified and the view is not
									// completed.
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
