/*
 * Fetches one page of a user's withdrawal records and appends them to a caller-owned list that
 * backs a TxRecordAdapter. getqueryData encodes user_id, count and pagenumber and sends them
 * through RequestTask to QUERYTX_DATA. The callback turns each element of the "withdrawals" array
 * into a map of twelve fields, adds it to listitems, and then sets sum, ends the refresh gesture
 * and notifies the adapter. The list and adapter passed to the constructor are shared with the
 * caller, so results build up across calls.
 */
package com.example.mgr;

import android.content.Context;

import com.example.records.TxRecordAdapter;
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

public class Querytx_Mgr {
	private Context context;
	private TxRecordAdapter txRecordAdapter;
	/**
	 * This list is never cleared in this class. Each successful response adds one map per
	 * withdrawal to the end of it.
	 */
	private List<Map<String, Object>> listitems;
	/**
	 * Set from listitems.size(), so it counts every row loaded so far. For example, a first page
	 * of 10 and a second page of 7 leave sum at 17.
	 */
	public int sum;

	public Querytx_Mgr(Context context, TxRecordAdapter txRecordAdapter,
			List<Map<String, Object>> listitems) {
		this.context = context;
		this.txRecordAdapter = txRecordAdapter;
		this.listitems = listitems;
	}

	/**
	 * The request is sent only when HttpUtil reports network access. Otherwise the method returns
	 * without touching the list, the adapter or view.
	 */
	public void getqueryData(final String user_id, final int count,
			final int pagenumber, final PullToRefreshGridView view) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				// All three values go through URLEncoder with UTF-8. The numbers encode to plain
				// digits, and user_id must be non-null.
				String params = "?user_id="
						+ URLEncoder.encode(user_id, "UTF-8") + "&count="
						+ URLEncoder.encode(Integer.toString(count), "UTF-8")
						+ "&pagenumber="
						+ URLEncoder.encode(Integer.toString(pagenumber),
								"UTF-8");

				RequestTask.getInstance().requestBase(
						HttpUrlConstant.QUERYTX_DATA
								+ params, null,
						new IHandlerBack() {
							@Override
							public void iHandlerBack(String result) {
								try {
									JSONObject json = new JSONObject(result);
									JSONArray withdrawals = json
											.getJSONArray("withdrawals");
									// Each field calls getJSONObject(i) again on the same element.
									// Any absent key or mistyped value throws JSONException and
									// ends the loop at that record.
									for (int i = 0; i < withdrawals.length(); i++) {
										String user_name = withdrawals
												.getJSONObject(i).getString(
														"user_name");
										String user_id = withdrawals
												.getJSONObject(i).getString(
														"user_id");
										String applicationTime = withdrawals
												.getJSONObject(i).getString(
														"applicationTime");
										String accountingTime = withdrawals
												.getJSONObject(i).getString(
														"accountingTime");
										// commissionRatio and cashAmount come from getDouble and
										// are kept as boxed Double values in the map.
										Double commissionRatio = withdrawals
												.getJSONObject(i).getDouble(
														"commissionRatio");
										// withdrawal_state is read as an int and lands in the map
										// as an Integer, so readers must cast it to that type.
										int withdrawal_state = withdrawals
												.getJSONObject(i).getInt(
														"withdrawal_state");
										Double cashAmount = withdrawals
												.getJSONObject(i).getDouble(
														"cashAmount");
										String text = withdrawals
												.getJSONObject(i).getString(
														"text");
										String debitCard_number = withdrawals
												.getJSONObject(i).getString(
														"debitCard_number");
										String devices_type = withdrawals
												.getJSONObject(i).getString(
														"devices_type");
										String cashOrder_number = withdrawals
												.getJSONObject(i).getString(
														"cashOrder_number");
										String bank = withdrawals
												.getJSONObject(i).getString(
														"bank");
										System.out
												.println("----------user_name---------"
														+ user_name);
										System.out
												.println("----------user_id---------"
														+ user_id);
										System.out
												.println("----------applicationTime---------"
														+ applicationTime);
										System.out
												.println("----------accountingTime---------"
														+ accountingTime);
										System.out
												.println("----------commissionRatio---------"
														+ commissionRatio);
										System.out
												.println("----------withdrawal_state---------"
														+ withdrawal_state);
										System.out
												.println("----------cashAmount---------"
														+ cashAmount);
										System.out
												.println("----------text---------"
														+ text);
										System.out
												.println("----------devices_type---------"
														+ devices_type);
										System.out
												.println("----------cashOrder_number---------"
														+ cashOrder_number);
										System.out
												.println("----------bank---------"
														+ bank);

										// Map keys repeat the JSON field names exactly. Code
										// reading these maps must use the same spelling, including
										// the mixed camelCase and underscore forms.
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("user_name", user_name);
										map.put("user_id", user_id);
										map.put("applicationTime",
												applicationTime);
										map.put("accountingTime",
												accountingTime);
										map.put("commissionRatio",
												commissionRatio);
										map.put("withdrawal_state",
												withdrawal_state);
										map.put("cashAmount", cashAmount);
										map.put("text", text);
										map.put("debitCard_number",
												debitCard_number);
										map.put("devices_type", devices_type);
										map.put("cashOrder_number",
												cashOrder_number);
										map.put("bank", bank);
										listitems.add(map);
									}
									// Counted only after the whole array is added, so sum never
									// reflects a half-processed page on the success path.
									sum = listitems.size();
									// A null view means the load was not started by a pull
									// gesture, so there is no refresh indicator to stop.
									if (view != null) {
										view.onRefreshComplete();
									}
									txRecordAdapter.notifyDataSetChanged();
								} catch (JSONException e) {
									// On a parse failure, sum is left unchanged. The gesture still
									// ends and the adapter still redraws, showing any rows added
									// before the bad record.
									e.printStackTrace();
									if (view != null) {
										view.onRefreshComplete();
									}
									txRecordAdapter.notifyDataSetChanged();
								}
							}
						});

			} catch (UnsupportedEncodingException e2) {
				// Not expected to run, since UTF-8 is always available. If it did, nothing would
				// be requested and the view's refresh would stay open.
				e2.printStackTrace();
			}

		}
	}

}
