/*
 * Fetches one page of messages, with no user filter, and appends each as a flat map to the
 * caller's list. getNewslbData sends only the paging values through RequestTask. The callback
 * flattens each message, including fields from its nested message_type and user objects, then sets
 * sum to the list size, ends the refresh and notifies xxadapter. Rows from earlier pages stay in
 * the list, so the caller clears it before a fresh load.
 */
package com.example.mgr;

import android.content.Context;

import com.example.fragment.XXAdapter;
import com.example.util.HttpUrlConstant;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News_Mgr {
	private Context context;
	private XXAdapter xxadapter;
	private List<Map<String, Object>> listitems;
	/**
	 * Size of listitems after the last parsed response; it is not read from the server.
	 */
	public int sum;

	public News_Mgr(Context context, XXAdapter xxadapter,
			List<Map<String, Object>> listitems) {
		this.context = context;
		this.xxadapter = xxadapter;
		this.listitems = listitems;
	}

	public void getNewslbData(int count, int pagenumber,
			final PullToRefreshGridView view) {

		if (HttpUtil.getInstance().isNetWorkAccess(context)) {

			try {
				// Only paging values are sent, and both are ints, so the query reads like
				// count=10&pagenumber=2.
				String str = "?" + "count="
						+ URLEncoder.encode(Integer.toString(count), "UTF-8")
						+ "&"
						+ "pagenumber="
						+ URLEncoder.encode(Integer.toString(pagenumber),
								"UTF-8");

				RequestTask task = RequestTask.getInstance();
				task.requestBase(HttpUrlConstant.NEWS_DATA + str,
						null, new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								try {
									JSONObject jsonObject = new JSONObject(
											result);

									JSONArray message = jsonObject
											.getJSONArray("message");
									// Any message missing one of these keys or nested objects
									// throws and ends the loop, keeping the rows already added.
									for (int i = 0; i < message.length(); i++) {
										String information = message
												.getJSONObject(i).getString(
														"information");
										String title = message.getJSONObject(i)
												.getString("title");
										String message_id = message
												.getJSONObject(i).getString(
														"message_id");
										String headlines = message
												.getJSONObject(i).getString(
														"headlines");
										String release_time = message
												.getJSONObject(i).getString(
														"release_time");

										// message_type is a nested object; its text is stored
										// under the key message_type1, so adapters must read that
										// key and not message_type.
										JSONObject message_type = message
												.getJSONObject(i)
												.getJSONObject("message_type");
										String message_type1 = message_type
												.getString("message_type");
										int message_type_id = message_type
												.getInt("message_type_id");
										// The author's name and id come from the nested user
										// object.
										JSONObject user = message
												.getJSONObject(i).getJSONObject(
														"user");
										String user_name = user
												.getString("user_name");
										String user_id = user
												.getString("user_id");

										Map<String, Object> map = new HashMap<String, Object>();
										map.put("information", information);
										map.put("title", title);
										map.put("message_id", message_id);
										map.put("headlines", headlines);
										map.put("release_time", release_time);
										map.put("message_type1", message_type1);
										map.put("message_type_id",
												message_type_id);
										map.put("user_name", user_name);
										map.put("user_id", user_id);
										listitems.add(map);
									}
									// Set before the view and the adapter are told, so sum already
									// holds the new size when they react.
									sum = listitems.size();
									if (view != null)
										view.onRefreshComplete();
									xxadapter.notifyDataSetChanged();

								} catch (JSONException e) {
									// On a parse failure only the trace is printed; the refresh is
									// not ended and sum keeps its last value.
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
