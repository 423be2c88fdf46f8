/*
 * Fetches one page of orders from the server, turns each order into a flat key/value row and
 * appends it to a list the caller owns. getJycdData builds a query string and hands it to
 * RequestTask together with a callback. When the response arrives, the callback parses the JSON,
 * fills listitems, ends the pull-to-refresh and tells the adapter to redraw. The static sum is
 * overwritten with the server's "number" field on every successful response, so all instances
 * share the last value received.
 */
package com.example.mgr;

import android.content.Context;

import com.example.jiaoyi.Jycdadapter;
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

public class Jycd_Mgr {
	private Context context;
	private Jycdadapter adapter;
	/**
	 * Rows are only ever appended here and never removed, so the caller must clear this list
	 * before a request if a refresh should replace the shown data rather than extend it.
	 */
	private List<Map<String, Object>> listitems;

	/**
	 * Static, so one value is shared by every Jycd_Mgr; it holds the count reported by the server,
	 * not the number of rows in listitems.
	 */
	public static int sum;

	public Jycd_Mgr(Context context, Jycdadapter adapter,
			List<Map<String, Object>> listitems) {
		this.context = context;
		this.adapter = adapter;
		this.listitems = listitems;
	}

	/**
	 * Returns at once and the results arrive later through the callback; when no network is
	 * reported, no request is sent and neither the view nor the adapter is touched.
	 */
	public void getJycdData(int count, int pagenumber, String user_id,
			String ordertype, String orderstate, String isDriver,
			String order_id, final PullToRefreshGridView view) {

		if (HttpUtil.getInstance().isNetWorkAccess(context)) {

			try {
				// Every value passes through String.valueOf before encoding, so a null argument is
				// sent as the literal text null, e.g. order_id=null.
				String str = "?"
						+ "count="
						+ URLEncoder.encode(Integer.toString(count), "UTF-8")
						+ "&"
						+ "pagenumber="
						+ URLEncoder.encode(Integer.toString(pagenumber),
								"UTF-8")
						+ "&"
						+ "user_id="
						+ URLEncoder.encode(String.valueOf(user_id), "UTF-8")
						+ "&" + "ordertype="
						+ URLEncoder.encode(String.valueOf(ordertype), "UTF-8")
						+ "&" + "orderstate="
						+ URLEncoder.encode(String.valueOf(orderstate), "UTF-8")
						+ "&"
						+ "isDriver="
						+ URLEncoder.encode(String.valueOf(isDriver), "UTF-8")
						+ "&" + "order_id="
						+ URLEncoder.encode(String.valueOf(order_id), "UTF-8");

				RequestTask.getInstance().requestBase(HttpUrlConstant.XSORDER_DATA + str,
						null, new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								try {
									JSONObject jsonObject = new JSONObject(
											result);
									// Read before the array, so a response without "number" throws
									// here and no rows are added for that page.
									sum = jsonObject.getInt("number");
									JSONArray order = jsonObject
											.getJSONArray("order");
									System.out
											.println("----------order---------"
													+ order);
									// Each field is read with a get method that throws on a
									// missing key or wrong type; if order 3 of 5 is bad, orders 0
									// to 2 stay in the list and the rest are skipped.
									for (int i = 0; i < order.length(); i++) {
										String start_place = order
												.getJSONObject(i).getString(
														"start_place");
										String photo = order.getJSONObject(i)
												.getString("photo");
										String end_place = order
												.getJSONObject(i).getString(
														"end_place");
										String end_place_information = order
												.getJSONObject(i)
												.getString(
														"end_place_information");
										String order_time = order
												.getJSONObject(i).getString(
														"order_time");
										String order_id = order
												.getJSONObject(i).getString(
														"order_id");
										String start_place_information = order
												.getJSONObject(i)
												.getString(
														"start_place_information");
										Double order_weight = order
												.getJSONObject(i).getDouble(
														"order_weight");
										Double order_volume = order
												.getJSONObject(i).getDouble(
														"order_volume");
										// order_state is a nested object, and only its
										// order_state_id is copied into the row.
										JSONObject order_state = order
												.getJSONObject(i)
												.getJSONObject("order_state");
										int order_state_id = order_state
												.getInt("order_state_id");
										JSONObject user = order
												.getJSONObject(i).getJSONObject(
														"user");
										String user_name = user
												.getString("user_name");
										// Shadows the user_id parameter; this value is the id from
										// the order's nested user object.
										String user_id = user
												.getString("user_id");
										String vehicle_type_name = order
												.getJSONObject(i).getString(
														"vehicle_type_name");
										String plate_number = order
												.getJSONObject(i).getString(
														"plate_number");
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("start_place", start_place);
										map.put("photo", photo);
										map.put("end_place", end_place);
										map.put("end_place_information",
												end_place_information);
										map.put("order_time", order_time);
										map.put("order_id", order_id);
										map.put("order_weight", order_weight);
										map.put("order_volume", order_volume);
										map.put("start_place_information",
												start_place_information);
										map.put("user_name", user_name);
										map.put("user_id", user_id);
										map.put("vehicle_type_name",
												vehicle_type_name);
										map.put("plate_number", plate_number);
										// order_state_id is stored as an Integer while weight and
										// volume are Doubles, so whoever reads the map must cast
										// to these types.
										map.put("order_state_id",order_state_id);
										listitems.add(map);
									}
									// view may be null, in which case only the adapter is
									// notified.
									if (view != null)
										view.onRefreshComplete();
									adapter.notifyDataSetChanged();

								} catch (JSONException e) {
									e.printStackTrace();
									System.out.println("==========抛出异常===========");
									// The error path still ends the refresh and redraws, so the
									// rows added before the failure are shown.
									if (view != null)
										view.onRefreshComplete();
									adapter.notifyDataSetChanged();
								}
							}
						});

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
