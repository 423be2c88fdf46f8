/*
 * Fetches one page of the vehicles tied to a mobile number and appends each one as a map to the
 * caller's listitems. getMycarData builds the query and sends it through RequestTask. Its callback
 * parses the "list" array, ends the pull-to-refresh, notifies myAdapter and records the new list
 * size in sum. Because rows are only appended, pages add up in the list until the caller clears
 * it.
 */
package com.example.mgr;

import android.content.Context;

import com.example.chezhugrzx.AdapterMC;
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

public class Mycar_Mgr {
	private Context context;
	private AdapterMC myAdapter;
	private List<Map<String, Object>> listitems;
	/**
	 * Size of listitems after the last parsed response; e.g. three pages of 5 rows give 15.
	 */
	public int sum;

	public Mycar_Mgr(Context context, AdapterMC myAdapter,
			List<Map<String, Object>> listitems) {
		this.context = context;
		this.myAdapter = myAdapter;
		this.listitems = listitems;
	}

	public void getMycarData(String mobile, int count, int pagenumber,
			final PullToRefreshGridView view) {

		if (HttpUtil.getInstance().isNetWorkAccess(context)) {

			try {
				String str = "";
				// count and pagenumber are ints, so encoding leaves them as plain digits, while a
				// null mobile is sent as mobile=null.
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
				task.requestBase(HttpUrlConstant.MYCAR_DATA + str,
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
									// Any entry missing a key or holding a wrong type throws, so
									// the rest of the page is skipped but the earlier rows remain.
									for (int i = 0; i < list.length(); i++) {
										String vehiclePhotoUrl = list
												.getJSONObject(i).getString(
														"vehiclePhotoUrl");
										String vehicle_type_name = list
												.getJSONObject(i).getString(
														"vehicle_type_name");
										String plate_number = list
												.getJSONObject(i).getString(
														"plate_number");
										// vehicle_state and authentication_status are read as
										// ints, and readers of the map get them back as Integer.
										int vehicle_state = list
												.getJSONObject(i).getInt(
														"vehicle_state");
										int authentication_status = list
												.getJSONObject(i).getInt(
														"authentication_status");
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("vehiclePhotoUrl",
												vehiclePhotoUrl);
										map.put("vehicle_type_name",
												vehicle_type_name);
										map.put("plate_number", plate_number);
										map.put("vehicle_state", vehicle_state);
										map.put("authentication_status",
												authentication_status);
										listitems.add(map);
									}
									if (view != null)
										view.onRefreshComplete();
									myAdapter.notifyDataSetChanged();
									// Set only after the adapter has been told, and only on
									// success.
									sum = listitems.size();

								} catch (JSONException e) {
									// On failure nothing beyond the trace happens: the refresh is
									// not ended here and sum is not updated.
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
