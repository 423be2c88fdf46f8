/*
 * Queries a page of departure listings near a given point and adds them to a list shown through an
 * Adapteczwdcl. getWdcdData encodes the filters (place names twice, coordinates and paging once),
 * sends them to ZCLB_DATA via RequestTask, and handles the reply in a callback. The callback saves
 * the server's "number" in sum, flattens each "departs" element and its nested "departs_state"
 * object into a map, and appends it to listitems. On success it then ends the pull-to-refresh
 * gesture and notifies the adapter.
 */
package com.example.mgr;

import android.content.Context;

import com.example.util.HttpUrlConstant;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;
import com.example.wdcd.Adapteczwdcl;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wdcd_Mgr {
	private Context context;
	private Adapteczwdcl myAdapter;
	/**
	 * The caller's list, filled in place by every response. Nothing here clears it.
	 */
	private List<Map<String, Object>> listitems;
	/**
	 * Set from the server's "number" field rather than from listitems.size().
	 */
	public int sum;

	public Wdcd_Mgr(Context context, Adapteczwdcl myAdapter,
			List<Map<String, Object>> listitems) {
		this.context = context;
		this.myAdapter = myAdapter;
		this.listitems = listitems;

	}

	/**
	 * start_place, end_place, user_id and distance must be non-null for URLEncoder. longitude and
	 * latitude are unboxed by Double.toString, so they must be non-null too. Only vehicle_type_id
	 * may be null.
	 */
	public void getWdcdData(final int count, final int pagenumber,
			String user_id, String start_place, String end_place,
			Integer vehicle_type_id, Double longitude, Double latitude,
			String distance, final PullToRefreshGridView view) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {

			try {
				// place names are URL-encoded twice before being sent
				String startPlaceEncoded = URLEncoder.encode(start_place, "UTF-8");
				// For example, "a b" becomes "a+b" after the first pass and "a%2Bb" after the
				// second, so one standard decode still leaves an encoded value.
				String start_place2 = URLEncoder.encode(startPlaceEncoded, "UTF-8");
				String endPlaceEncoded = URLEncoder.encode(end_place, "UTF-8");
				String end_place2 = URLEncoder.encode(endPlaceEncoded, "UTF-8");
				// Double.toString gives digits, a dot and possibly a minus sign, which URLEncoder
				// leaves unchanged. For example, -31.5 stays "-31.5".
				String latitudeParam = URLEncoder.encode(Double.toString(latitude),
						"UTF-8");
				String longitudeParam = URLEncoder.encode(Double.toString(longitude),
						"UTF-8");

				// vehicle_type_id is appended without encoding, since an Integer prints as plain
				// digits. A null id becomes an empty value, "vehicle_type_id=", instead of "null".
				String params = "?count="
						+ URLEncoder.encode(Integer.toString(count), "UTF-8")
						+ "&pagenumber="
						+ URLEncoder.encode(Integer.toString(pagenumber),
								"UTF-8") + "&user_id="
						+ URLEncoder.encode(user_id, "UTF-8") + "&start_place="
						+ start_place2 + "&end_place=" + end_place2
						+ "&vehicle_type_id=" + (vehicle_type_id == null ? "" : vehicle_type_id)
						+ "&longitude=" + longitudeParam
						+ "&latitude=" + latitudeParam + "&distance="
						+ URLEncoder.encode(distance, "UTF-8");

				RequestTask.getInstance().requestBase(
						HttpUrlConstant.ZCLB_DATA
								+ params, null,
						new IHandlerBack() {
							@Override
							public void iHandlerBack(String result) {

								try {
									JSONObject json = new JSONObject(result);

									// Read first, so it is updated even if a later departure
									// record fails to parse.
									sum = json.getInt("number");
									JSONArray departs = json
											.getJSONArray("departs");
									System.out
											.println("----------departs---------"
													+ departs);
									for (int i = 0; i < departs.length(); i++) {
										// 将获取到的json数据再次封装到map对象中，然后将map对象加入到list集合

										String depart_id = departs
												.getJSONObject(i).getString(
														"depart_id");
										String start_place = departs
												.getJSONObject(i).getString(
														"start_place");
										String end_place = departs
												.getJSONObject(i).getString(
														"end_place");
										String vehicle_type_name = departs
												.getJSONObject(i).getString(
														"vehicle_type_name");
										String start_time_str = departs
												.getJSONObject(i).getString(
														"start_time_str");
										String driver_photo = departs
												.getJSONObject(i).getString(
														"driver_photo");
										String plate_number = departs
												.getJSONObject(i).getString(
														"plate_number");
										// depart_state_id and depart_state_name come from the
										// nested "departs_state" object. Its absence throws
										// JSONException for the whole remaining response.
										JSONObject departs_state = departs
												.getJSONObject(i)
												.getJSONObject("departs_state");
										int depart_state_id = departs_state
												.getInt("depart_state_id");
										String depart_state_name = departs_state
												.getString("depart_state_name");
										System.out
												.println("----------depart_id---------"
														+ depart_id);
										System.out
												.println("----------start_place---------"
														+ start_place);
										System.out
												.println("----------end_place---------"
														+ end_place);
										System.out
												.println("----------vehicle_type_name---------"
														+ vehicle_type_name);
										System.out
												.println("----------depart_state_name---------"
														+ depart_state_name);
										System.out
												.println("----------driver_photo---------"
														+ driver_photo);
										System.out
												.println("----------start_time_str---------"
														+ start_time_str);
										// depart_state_id is stored as an Integer and every other
										// value as a String.
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("depart_id", depart_id);
										map.put("start_place", start_place);
										map.put("end_place", end_place);
										map.put("vehicle_type_name",
												vehicle_type_name);
										map.put("depart_state_id",
												depart_state_id);
										map.put("depart_state_name",
												depart_state_name);
										map.put("driver_photo", driver_photo);
										map.put("plate_number", plate_number);
										map.put("start_time_str",
												start_time_str);
										listitems.add(map);

									}
									if (view != null) {
										view.onRefreshComplete();
									}
									// Runs once after all departures are appended, so the adapter
									// redraws a complete page.
									myAdapter.notifyDataSetChanged();
								} catch (JSONException e) {
									// On a parse failure, only the stack trace is printed. Neither
									// onRefreshComplete nor notifyDataSetChanged runs here, and
									// rows added before the failure stay in listitems.
									e.printStackTrace();
								}
							}
						});
			} catch (UnsupportedEncodingException e2) {
				// UTF-8 is always supported, so this is not expected. If it happened, no request
				// would be sent.
				e2.printStackTrace();
			}

		}
	}

}
