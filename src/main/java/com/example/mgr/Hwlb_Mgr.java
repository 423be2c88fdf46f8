/*
 * Searches goods listings near a position and appends each result to a list shared with
 * AdapterZH1. getHwlbData encodes paging, user, route, price, coordinates and distance into a
 * query and sends it through RequestTask. The callback records the number total in sum and maps
 * each goods entry, including the nested goods_state id. It then completes the pull-to-refresh and
 * refreshes the adapter. A parse failure still runs the completion and refresh steps, keeping any
 * rows already added.
 */
package com.example.mgr;

import android.content.Context;

import com.example.util.HttpUrlConstant;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;
import com.example.zhaohuo.AdapterZH1;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hwlb_Mgr {
	private Context context;
	private List<Map<String, Object>> listitems ;
	private AdapterZH1 myAdapter;
	public int sum;
	
	public Hwlb_Mgr(Context context, AdapterZH1 myAdapter,
			List<Map<String, Object>> listitems) {
		super();
		this.context = context;
		this.myAdapter = myAdapter;
		this.listitems = listitems;
	}

	/**
	 * longitude, latitude and distance must be non-null: Double.toString unboxes its argument and
	 * URLEncoder.encode rejects null, so either throws NullPointerException. user_id and
	 * offer_price go through String.valueOf, which turns null into "null".
	 */
	public void getHwlbData(int count, int pagenumber, String user_id,String start_place,
			String end_place,String offer_price,
			Double longitude,Double latitude,String distance,final PullToRefreshGridView myGridView) {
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
				// start_place and end_place are URL-encoded twice, so a space becomes "+" and then
				// "%2B", and a UTF-8 escape such as %E4 becomes %25E4; the receiving side needs
				// two decodes to recover the text.
				stringBuilder.append("start_place" + "=")
						.append(URLEncoder.encode(URLEncoder.encode(start_place, "UTF-8"), "UTF-8"))
						.append("&");// 起始地点
				stringBuilder.append("end_place" + "=")
						.append(URLEncoder.encode(URLEncoder.encode(end_place, "UTF-8"), "UTF-8"))
						.append("&");// 目的地点	
				stringBuilder.append("offer_price" + "=")
						.append(URLEncoder.encode(String.valueOf(offer_price), "UTF-8"))
						.append("&");// 出价
				stringBuilder.append("longitude" + "=")
						.append(URLEncoder.encode(Double.toString(longitude),
								"UTF-8")).append("&");// 经度
				stringBuilder.append("latitude" + "=")
						.append(URLEncoder.encode(Double.toString(latitude),
								"UTF-8")).append("&");// 纬度
				stringBuilder.append("distance" + "=")
						.append(URLEncoder.encode(distance,
								"UTF-8"));	//距离

				String requestUrl = HttpUrlConstant.HWLB_DATA
						+ stringBuilder.toString();
				RequestTask.getInstance().requestBase(requestUrl, null,
						new IHandlerBack() {
							@Override
							public void iHandlerBack(String backinfo) {
								JSONObject json = null;// 获取json对象
								try {
									json = new JSONObject(backinfo);
									// The total is read before goods; a missing number skips the
									// whole list.
									sum = json.getInt("number");
										JSONArray goods = json.getJSONArray("goods");
									
										for (int i = 0; i < goods.length(); i++) {

										String goods_id = goods.getJSONObject(i).getString("goods_id");
										String start_place = goods.getJSONObject(i).getString("start_place");
										String goods_photo = goods.getJSONObject(i).getString("goods_photo");
										String end_place = goods.getJSONObject(i).getString("end_place");
										String goods_name = goods.getJSONObject(i).getString("goods_name");
										String goods_state_name = goods.getJSONObject(i).getString("goods_state_name");
										// getInt coerces a numeric distance to int, so 12.7 is
										// stored as 12; this per-item value shadows the request's
										// String distance parameter.
										int distance = goods.getJSONObject(i).getInt("distance");
										Double offer_price = goods.getJSONObject(i).getDouble("offer_price");									
										// goods_state is a nested object; only its goods_state_id
										// is kept, while the readable state comes from
										// goods_state_name.
										JSONObject  goods_state = goods.getJSONObject(i).getJSONObject("goods_state");
										int goods_state_id = goods_state.getInt("goods_state_id");
										System.out.println("----------goods_id---------"+goods_id);
										System.out.println("----------start_place---------"+start_place);
										System.out.println("----------goods_photo---------"+goods_photo);
										System.out.println("----------end_place---------"+end_place);
										System.out.println("----------goods_name---------"+goods_name);
										System.out.println("----------goods_state_name---------"+goods_state_name);
										Map<String, Object> investOrder = new HashMap<String, Object>();
										
									
										investOrder.put("goods_id", goods_id);//货物编号
										investOrder.put("start_place", start_place);//起始城市
										investOrder.put("goods_photo", goods_photo);//货物图片
										investOrder.put("end_place", end_place);//目的地址
										investOrder.put("goods_name", goods_name);//货物名称
										investOrder.put("goods_state_name", goods_state_name);//货物状态
										investOrder.put("distance", distance);//距离
										investOrder.put("offer_price", offer_price);//货主出价
										investOrder.put("goods_state_id", goods_state_id);//货物状态id
										// Appends without clearing, so pages accumulate until the
										// caller empties listitems.
										listitems.add(investOrder);
									}

										// Runs after all rows are added, so the list is complete
										// when the refresh gesture ends; a null myGridView skips
										// only this step.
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
