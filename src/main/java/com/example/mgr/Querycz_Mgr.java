/*
 * Fetches one page of a user's recharge records and appends them to a list the caller owns, which
 * backs a CzRecordAdapter. getqueryData builds the query string and hands it to RequestTask. The
 * callback parses the "recharge" array into one map per record, adds the maps to listitems, sets
 * sum, ends the pull-to-refresh gesture and notifies the adapter. Every call changes the same list
 * in place.
 */
package com.example.mgr;

import android.content.Context;

import com.example.records.CzRecordAdapter;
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

public class Querycz_Mgr {
	private Context context;
	private CzRecordAdapter czRecordAdapter;
	/**
	 * The list is appended to on every response and never cleared here. A reload must clear it
	 * first, or new pages stack after the old ones.
	 */
	private List<Map<String, Object>> listitems;
	/**
	 * Holds the number of maps in listitems after the last successful parse, not the size of one
	 * page: two pages of 10 records give 20.
	 */
	public int sum;

	public Querycz_Mgr(Context context, CzRecordAdapter czRecordAdapter,
			List<Map<String, Object>> listitems) {
		this.context = context;
		this.czRecordAdapter = czRecordAdapter;
		this.listitems = listitems;
	}

	/**
	 * view may be null when no pull gesture is active. With no network access nothing is sent, and
	 * neither the list nor the view is touched.
	 */
	public void getqueryData(final String user_id, final int count,
			final int pagenumber, final PullToRefreshGridView view) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				// Each value is URL-encoded as UTF-8. user_id must not be null, because
				// URLEncoder.encode rejects null.
				String params = "?user_id="
						+ URLEncoder.encode(user_id, "UTF-8") + "&count="
						+ URLEncoder.encode(Integer.toString(count), "UTF-8")
						+ "&pagenumber="
						+ URLEncoder.encode(Integer.toString(pagenumber),
								"UTF-8");

				RequestTask.getInstance().requestBase(
						HttpUrlConstant.QUERY_DATA
								+ params, null,
						new IHandlerBack() {
							@Override
							public void iHandlerBack(String result) {
								try {
									JSONObject json = new JSONObject(result);
									JSONArray recharge = json
											.getJSONArray("recharge");
									// A missing key or a wrong type in any record throws
									// JSONException partway through the loop. Records parsed
									// before it stay in listitems.
									for (int i = 0; i < recharge.length(); i++) {
										String id = recharge.getJSONObject(i)
												.getString("id");
										String user_name = recharge
												.getJSONObject(i).getString(
														"user_name");
										String recharge_time = recharge
												.getJSONObject(i).getString(
														"recharge_time");
										// This is the record's own user_id, and it shadows the
										// method parameter inside the loop.
										String user_id = recharge
												.getJSONObject(i).getString(
														"user_id");
										Double recharge_amount = recharge
												.getJSONObject(i).getDouble(
														"recharge_amount");
										int recharge_type = recharge
												.getJSONObject(i).getInt(
														"recharge_type");
										String recharge_type_name = recharge
												.getJSONObject(i).getString(
														"recharge_type_name");
										int ascription = recharge
												.getJSONObject(i).getInt(
														"ascription");
										System.out
												.println("----------id---------"
														+ id);
										System.out
												.println("----------recharge_type_name---------"
														+ recharge_type_name);
										System.out
												.println("----------user_name---------"
														+ user_name);
										System.out
												.println("----------user_id---------"
														+ user_id);
										System.out
												.println("----------recharge_amount---------"
														+ recharge_amount);
										System.out
												.println("----------recharge_type---------"
														+ recharge_type);
										System.out
												.println("----------ascription---------"
														+ ascription);
										System.out
												.println("----------recharge_time---------"
														+ recharge_time);

										// Numbers are stored boxed (Double for the amount, Integer
										// for the type and ascription), so readers of the map must
										// cast to those types.
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("id", id);
										map.put("recharge_type_name", recharge_type_name);
										map.put("user_name", user_name);
										map.put("user_id", user_id);
										map.put("recharge_time", recharge_time);
										map.put("ascription", ascription);
										map.put("recharge_amount",
												recharge_amount);
										map.put("recharge_type", recharge_type);
										listitems.add(map);
									}
									sum = listitems.size();
									if (view != null) {
										view.onRefreshComplete();
									}
									czRecordAdapter.notifyDataSetChanged();
								} catch (JSONException e) {
									// On bad JSON, sum keeps its old value. The gesture is still
									// ended and the adapter still sees any rows added before the
									// failure.
									e.printStackTrace();
									if (view != null) {
										view.onRefreshComplete();
									}
									czRecordAdapter.notifyDataSetChanged();
								}
							}
						});

			} catch (UnsupportedEncodingException e2) {
				// UTF-8 is a charset every Java platform must support, so this branch is not
				// expected to run. If it did, no request would be made.
				e2.printStackTrace();
			}

		}
	}

}
