/*
 * Loads a page of vehicle-positioning records for a user and appends them to a list shared with an
 * AdapterCLDW. getCldwlbData builds a query of user_id, count and pagenumber and sends it via
 * RequestTask. The callback stores curRecords in the public sum and copies eleven string fields of
 * each list entry into a map. It then ends the pull-to-refresh gesture and refreshes the adapter.
 * The same completion steps run when the JSON cannot be parsed, so the refresh view is released
 * either way.
 */
package com.example.mgr;

import android.content.Context;

import com.example.chezhugrzx.cldw.AdapterCLDW;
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

public class Cldwlb_Mgr {
	private Context context;
	private List<Map<String, Object>> listitems ;
	private AdapterCLDW myAdapter;
	/**
	 * Set from curRecords in each response; keeps its previous value if the response fails to
	 * parse before that key is read.
	 */
	public int sum;
	
	public Cldwlb_Mgr(Context context, AdapterCLDW myAdapter,
			List<Map<String, Object>> listitems) {
		super();
		this.context = context;
		this.myAdapter = myAdapter;
		this.listitems = listitems;
	}

	/**
	 * When the network check fails nothing is sent and onRefreshComplete is not called from here.
	 * String.valueOf turns a null user_id into the text "null" rather than throwing.
	 */
	public void getCldwlbData(int count, int pagenumber, String user_id,
			final PullToRefreshGridView myGridView) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("?");// 问号
				// Parameters go in the order user_id, count, pagenumber; for user_id "7", count 1
				// and pagenumber 10 the suffix is "?user_id=7&count=1&pagenumber=10".
				stringBuilder.append("user_id" + "=")
						.append(URLEncoder.encode(String.valueOf(user_id), "UTF-8"))
						.append("&");// user_id
				stringBuilder.append("count" + "=")
						.append(URLEncoder.encode(Integer.toString(count),
								"UTF-8")).append("&");// 页码
				stringBuilder.append("pagenumber" + "=")
						.append(URLEncoder.encode(Integer.toString(pagenumber),
								"UTF-8"));	//每页条数

				String requestUrl = HttpUrlConstant.CLDWLB_DATA
						+ stringBuilder.toString();
				RequestTask.getInstance().requestBase(requestUrl, null,
						new IHandlerBack() {
							@Override
							public void iHandlerBack(String backinfo) {
								JSONObject json = null;// 获取json对象
								try {
									json = new JSONObject(backinfo);
									sum = json.getInt("curRecords");
			
										JSONArray list = json.getJSONArray("list");
									
									
										// Every key is read with getString, which throws
										// JSONException when a key is missing; entries added
										// before that point stay in listitems.
										for (int i = 0; i < list.length(); i++) {

										String start_place = list.getJSONObject(i).getString("start_place");
										String end_place = list.getJSONObject(i).getString("end_place");
										String driver_name = list.getJSONObject(i).getString("driver_name");
										String order_id = list.getJSONObject(i).getString("order_id");
										String vehiclePhotoUrl = list.getJSONObject(i).getString("vehiclePhotoUrl");
										String driver_mobile = list.getJSONObject(i).getString("driver_mobile");
										String plate_number = list.getJSONObject(i).getString("plate_number");
										String vehicle_type_name = list.getJSONObject(i).getString("vehicle_type_name");
										String driver_id = list.getJSONObject(i).getString("driver_id");
										String vehicle_coordinate = list.getJSONObject(i).getString("vehicle_coordinate");
										String driver_coordinate = list.getJSONObject(i).getString("driver_coordinate");
										
										System.out.println("----------vehicle_coordinate---------"+vehicle_coordinate);
										System.out.println("----------driver_coordinate---------"+driver_coordinate);
										
										Map<String, Object> map = new HashMap<String, Object>();
										
									
										map.put("start_place", start_place);//起始地点
										map.put("end_place", end_place);//目的地点
										map.put("driver_name", driver_name);//司机名称
										map.put("order_id", order_id);//订单编号
										map.put("vehiclePhotoUrl", vehiclePhotoUrl);//车辆图片
										map.put("driver_mobile", driver_mobile);//司机手机号
										map.put("plate_number", plate_number);//车牌号码
										map.put("vehicle_type_name", vehicle_type_name);//车型名称
										map.put("driver_id", driver_id);//司机编号
										map.put("vehicle_coordinate", vehicle_coordinate);//车辆位置
										map.put("driver_coordinate", driver_coordinate);//司机位置
										// Appends without clearing, so successive pages
										// accumulate; the caller empties listitems when it wants a
										// fresh first page.
										listitems.add(map);
									}
										// A null myGridView is allowed; only the adapter is
										// refreshed then.
										if (myGridView != null) {							

											myGridView.onRefreshComplete();
										}
										myAdapter.notifyDataSetChanged();													

								
								} catch (JSONException e) {
									e.printStackTrace();
									if (myGridView != null) {
										myGridView.onRefreshComplete();
									}
									myAdapter.notifyDataSetChanged();
									}
								}
						});
			} catch (UnsupportedEncodingException e) {	
				e.printStackTrace();
			}
		}
	}

	

}
