/*
 * Loads one page of drivers for a mobile number from the MYDRIVER_DATA endpoint and appends each
 * driver as a map to the caller's list. getMydriverData encodes the paging query and sends it
 * through RequestTask. The callback parses the "list" array, ends the refresh, notifies myAdapter
 * and stores the accumulated list size in sum.
 */
package com.example.mgr;

import android.content.Context;

import com.example.chezhugrzx.wdsj.AdapterMD;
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

public class Mydriver_Mgr {
	private Context context;
	private AdapterMD myAdapter;
	private List<Map<String, Object>> listitems;
	/**
	 * Counts all rows in listitems, including those from earlier pages, after the last successful
	 * response.
	 */
	public int sum;

	public Mydriver_Mgr(Context context, AdapterMD myAdapter,
			List<Map<String, Object>> listitems) {
		this.context = context;
		this.myAdapter = myAdapter;
		this.listitems = listitems;
	}

	public void getMydriverData(String mobile, int count, int pagenumber,
			final PullToRefreshGridView view) {

		if (HttpUtil.getInstance().isNetWorkAccess(context)) {

			try {
				String str = "";
				// String.valueOf turns a null mobile into the text null before it is encoded.
				str = "?" + "mobile="
						+ URLEncoder.encode(String.valueOf(mobile), "UTF-8")
						+ "&"
						+ "count="
						+ URLEncoder.encode(Integer.toString(count), "UTF-8")
						+ "&"
						+ "pagenumber="
						+ URLEncoder.encode(Integer.toString(pagenumber),
								"UTF-8");

				RequestTask task = RequestTask.getInstance();
				task.requestBase(HttpUrlConstant.MYDRIVER_DATA + str,
						null, new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									JSONArray list = jsonObject
											.getJSONArray("list");
									System.out.println("----------list---------"
											+ list);
									// Every entry must supply driver_name, mobile, driver_id and
									// authentication_status, or a JSONException stops the loop at
									// that entry.
									for (int i = 0; i < list.length(); i++) {
										String driver_name = list
												.getJSONObject(i).getString(
														"driver_name");
										// Shadows the mobile parameter with the driver's number
										// from the entry.
										String mobile = list.getJSONObject(i)
												.getString("mobile");
										String driver_id = list
												.getJSONObject(i).getString(
														"driver_id");
										int authentication_status = list
												.getJSONObject(i).getInt(
														"authentication_status");
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("authentication_status",
												authentication_status);
										map.put("driver_name", driver_name);
										map.put("mobile", mobile);
										map.put("driver_id", driver_id);
										listitems.add(map);
									}
									if (view != null)
										view.onRefreshComplete();
									myAdapter.notifyDataSetChanged();
									sum = listitems.size();

								} catch (JSONException e) {
									// The parse error is only printed; the view, the adapter and
									// sum stay as they were.
									e.printStackTrace();
									System.out.println("==========抛出异常===========");
								}

							}
						});

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}
}
