/*
 * Loads a user's finance summary and a page of their orders. getcwddlbData sends user_id, count
 * and pagenumber through RequestTask. The callback reads the total into sum, and the finance
 * object's bank_number and systemBalance into public fields and into static members of MyCaifuCZ.
 * It then turns each entry of finance.order into a map appended to the list shared with AdapterCF.
 * Pull-to-refresh completion and the adapter refresh follow on both the success path and the
 * parse-failure path.
 */
package com.example.mgr;

import android.content.Context;

import com.example.chezhugrzx.cf.AdapterCF;
import com.example.chezhugrzx.cf.MyCaifuCZ;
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

public class Cworder_Mgr {
	private Context context;
	private List<Map<String, Object>> listitems ;
	private AdapterCF myAdapter;
	public int sum;
	/**
	 * Both are overwritten by every successful response and also copied into every order row.
	 */
	public int bank_number;
	public Double systemBalance;
	
	public Cworder_Mgr(Context context, AdapterCF myAdapter,
			List<Map<String, Object>> listitems) {
		super();
		this.context = context;
		this.myAdapter = myAdapter;
		this.listitems = listitems;
	}

	/**
	 * user_id must be non-null since it is passed straight to URLEncoder.encode; without network
	 * access the method returns without sending a request.
	 */
	public void getcwddlbData(String user_id,int count, int pagenumber,
			final PullToRefreshGridView myGridView) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("?");// 问号
				stringBuilder.append("user_id" + "=")
						.append(URLEncoder.encode(user_id, "UTF-8")).append("&");// user_id
				stringBuilder.append("count" + "=")
						.append(URLEncoder.encode(Integer.toString(count),
								"UTF-8")).append("&");// 页码
				stringBuilder.append("pagenumber" + "=")
						.append(URLEncoder.encode(Integer.toString(pagenumber),
								"UTF-8"));	//每页条数

				String requestUrl = HttpUrlConstant.CWDDLB_DATA
						+ stringBuilder.toString();
				RequestTask.getInstance().requestBase(requestUrl, null,
						new IHandlerBack() {
							@Override
							public void iHandlerBack(String backinfo) {
								JSONObject json = null;// 获取json对象
								try {
									json = new JSONObject(backinfo);
									// number is read first; if it is missing, the JSONException
									// skips the finance and order parsing entirely and sum keeps
									// its old value.
									sum = json.getInt("number");
									JSONObject finance = json.getJSONObject("finance");
										bank_number = finance.getInt("bank_number");
										systemBalance = finance.getDouble("systemBalance");
										// Updates shared static state of MyCaifuCZ, so its
										// accountRadio and withdrawRadio must already exist when a
										// response arrives. For a balance of 12.5 the withdraw
										// label reads "¥12.5", and 100 reads "¥100.0" because the
										// Double is concatenated directly.
										MyCaifuCZ.money = systemBalance;
										MyCaifuCZ.accountRadio.setTextViewText1(bank_number+"");
										MyCaifuCZ.withdrawRadio.setTextViewText1("¥"+systemBalance);
										JSONArray order = finance.getJSONArray("order");
									
										// order sits inside finance, not at the top level of the
										// response.
										for (int i = 0; i < order.length(); i++) {

											Double transport_money = order.getJSONObject(i).getDouble("transport_money");
											Double information_fee = order.getJSONObject(i).getDouble("information_fee");
											String order_state_name = order.getJSONObject(i).getString("order_state_name");
											String goods_name = order.getJSONObject(i).getString("goods_name");
											String order_id = order.getJSONObject(i).getString("order_id");
											int order_state_id = order.getJSONObject(i).getInt("order_state_id");
										System.out.println("----------bank_number---------"+bank_number);
										System.out.println("----------systemBalance---------"+systemBalance);
										System.out.println("----------transport_money---------"+transport_money);
										System.out.println("----------information_fee---------"+information_fee);
										System.out.println("----------order_state_name---------"+order_state_name);
										System.out.println("----------goods_name---------"+goods_name);
										System.out.println("----------order_id---------"+order_id);
										System.out.println("----------order_state_id---------"+order_state_id);
										Map<String, Object> investOrder = new HashMap<String, Object>();
										
									
										// Each row repeats the account-wide card count and balance
										// alongside its own fields.
										investOrder.put("bank_number", bank_number);//银行卡数
										investOrder.put("systemBalance", systemBalance);//金额
										investOrder.put("transport_money", transport_money);//金额
										investOrder.put("information_fee", information_fee);//信息费
										investOrder.put("order_state_name", order_state_name);//订单状态
										investOrder.put("goods_name", goods_name);//货物名称
										investOrder.put("order_id", order_id);//订单编号
										investOrder.put("order_state_id", order_state_id);//订单状态id
										// Rows accumulate across calls; clearing listitems for a
										// new first page is the caller's job.
										listitems.add(investOrder);
									}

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
