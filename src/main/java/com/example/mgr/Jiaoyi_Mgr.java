/*
 * Loads transaction orders for a user and appends them to a list shared with JiaoyiAdapter.
 * getJiaoyiData puts paging, user_id, ordertype, orderstate, isDriver and order_id into a query
 * and sends it through RequestTask. The callback maps each order entry, flattening the nested
 * order_state and user objects into one row. Unlike the other list loaders, sum here is not taken
 * from the response; it is set to the size of listitems after the adapter refresh.
 */
package com.example.mgr;

import android.content.Context;

import com.example.jiaoyi.JiaoyiAdapter;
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

public class Jiaoyi_Mgr {


	
	
	private Context context;	
	private List<Map<String, Object>> listitems ;
	private JiaoyiAdapter adapter;
	/**
	 * Counts every row held in listitems, including rows from earlier pages, because the list is
	 * never cleared here; for two pages of 10 it reads 20.
	 */
	public int sum;

	public Jiaoyi_Mgr(Context context,JiaoyiAdapter adapter,
			List<Map<String, Object>> listitems) {
		super();
		this.context = context;
		this.adapter = adapter;
		this.listitems = listitems;
	}
	
	/**
	 * All string parameters go through String.valueOf, so a null becomes the text "null" in the
	 * query instead of throwing; with no network access nothing is sent and sum is not updated.
	 */
	public void getJiaoyiData(int count,int pagenumber, 
			String user_id,String ordertype,String orderstate,String isDriver,String order_id,final PullToRefreshGridView myGridView) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("?");// 问号
				stringBuilder.append("count" + "=")
						.append(URLEncoder.encode(Integer.toString(count),
								"UTF-8")).append("&");// 页码
				stringBuilder.append("pagenumber" + "=")
						.append(URLEncoder.encode(Integer.toString(pagenumber),
								"UTF-8")).append("&");// 每页条数
				stringBuilder.append("user_id" + "=")
						.append(URLEncoder.encode(String.valueOf(user_id), "UTF-8"))
						.append("&");// user_id
				stringBuilder.append("ordertype" + "=")
						.append(URLEncoder.encode(String.valueOf(ordertype), "UTF-8"))
						.append("&");// ordertype
				stringBuilder.append("orderstate" + "=")
						.append(URLEncoder.encode(String.valueOf(orderstate), "UTF-8"))
						.append("&");// orderstate
				stringBuilder.append("isDriver" + "=")
						.append(URLEncoder.encode(String.valueOf(isDriver), "UTF-8"))
						.append("&");// isDriver
				// Parameter order is count, pagenumber, user_id, ordertype, orderstate, isDriver,
				// order_id, and only the last has no trailing "&".
				stringBuilder.append("order_id" + "=")
						.append(URLEncoder.encode(String.valueOf(order_id), "UTF-8"));// order_id

				String requestUrl = HttpUrlConstant.XSORDER_DATA
						+ stringBuilder.toString();
				RequestTask.getInstance().requestBase(requestUrl, null,
						new IHandlerBack() {
							@Override
							public void iHandlerBack(String backinfo) {
								JSONObject json = null;// 获取json对象
								try {
									json = new JSONObject(backinfo);

										// order must be a top-level array; if it is missing, the
										// catch path still completes the refresh and recomputes
										// sum.
										JSONArray order = json.getJSONArray("order");
										System.out.println("----------order---------"+order);
										for (int i = 0; i < order.length(); i++) {

										String start_place = order.getJSONObject(i).getString("start_place");
										String photo = order.getJSONObject(i).getString("photo");
										String end_place = order.getJSONObject(i).getString("end_place");
										String end_place_information = order.getJSONObject(i).getString("end_place_information");
										String order_time = order.getJSONObject(i).getString("order_time");
										String order_id = order.getJSONObject(i).getString("order_id");
										String start_place_information = order.getJSONObject(i).getString("start_place_information");
										Double order_weight = order.getJSONObject(i).getDouble("order_weight");
										Double order_volume = order.getJSONObject(i).getDouble("order_volume");
										// order_state and user are nested objects; getJSONObject
										// throws JSONException if either is missing or not an
										// object, which ends the loop with earlier rows kept.
										JSONObject  order_state = order.getJSONObject(i).getJSONObject("order_state");
										int order_state_id = order_state.getInt("order_state_id");
										JSONObject  user = order.getJSONObject(i).getJSONObject("user");
										String user_name = user.getString("user_name");
										// This user_id is the order's user from the nested object,
										// shadowing the user_id parameter that was sent in the
										// query.
										String user_id = user.getString("user_id");
										String vehicle_type_name = order.getJSONObject(i).getString("vehicle_type_name");
										String plate_number = order.getJSONObject(i).getString("plate_number");

										
										Map<String, Object> investOrder = new HashMap<String, Object>();
										
										investOrder.put("start_place", start_place);//装车地址
										investOrder.put("photo", photo);//货物图片
										investOrder.put("end_place", end_place);//卸货地址
										investOrder.put("end_place_information", end_place_information);//目的地详细信息
										investOrder.put("order_time", order_time);//订单发送时间
										investOrder.put("order_id", order_id);//订单编号
										investOrder.put("order_weight", order_weight);//货物重量
										investOrder.put("order_volume", order_volume);//货物方数
										investOrder.put("start_place_information", start_place_information);//装车详细地址
										investOrder.put("user_name", user_name);//货主名称
										investOrder.put("user_id", user_id);//货主编号
										investOrder.put("vehicle_type_name", vehicle_type_name);//车辆名称
										investOrder.put("plate_number", plate_number);//车牌号码
										investOrder.put("order_state_id", order_state_id);//订单状态
										listitems.add(investOrder);
									}

										if (myGridView != null) {							

											myGridView.onRefreshComplete();
										}
										adapter.notifyDataSetChanged();
										// Computed after every row is appended, so it reflects the
										// full list the adapter now shows.
										sum = listitems.size();
								
								} catch (JSONException e) {
									e.printStackTrace();
									// Prints a fixed marker, then runs the same completion steps
									// as the success path so the refresh view is released and sum
									// matches the rows kept.
									System.out.println("==========抛出异常===========");
									if (myGridView != null) {
										myGridView.onRefreshComplete();
									}
									adapter.notifyDataSetChanged();
									sum = listitems.size();
								}
								
							}
						});
			} catch (UnsupportedEncodingException e) {	
				e.printStackTrace();
			}
		}
	}
	
	

}
