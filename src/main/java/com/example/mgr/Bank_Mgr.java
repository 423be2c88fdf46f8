/*
 * Fetches a user's bank cards and appends them to a list shared with a list adapter. The caller
 * passes in the adapter and the same list the adapter displays. getBanklbData builds a query URL
 * with the user id and sends it through RequestTask. In the IHandlerBack callback it parses the
 * bank array into maps keyed bank_name, time, bank_no and user_id, then tells the adapter to
 * refresh.
 */
package com.example.mgr;

import android.content.Context;
import android.widget.ListView;

import com.example.chezhugrzx.cf.AdapterYH;
import com.example.util.HttpUrlConstant;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bank_Mgr {
	private Context context;
	/**
	 * Owned by the caller and shared with myAdapter; rows are only appended here, so the caller
	 * clears it before a fresh load if old cards must not repeat.
	 */
	private List<Map<String, Object>> listitems ;
	private AdapterYH myAdapter;
	public int sum;
	
	public Bank_Mgr(Context context, AdapterYH myAdapter,
			List<Map<String, Object>> listitems) {
		super();
		this.context = context;
		this.myAdapter = myAdapter;
		this.listitems = listitems;
	}

	/**
	 * Does nothing when the network check fails. user_id must be non-null, because
	 * URLEncoder.encode throws NullPointerException on null; the ListView argument is not used.
	 */
	public void getBanklbData(String user_id, final ListView myGridView) {
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("?");// 问号
				// For user_id "a b" the query suffix becomes "?user_id=a+b".
				stringBuilder.append("user_id" + "=")
						.append(URLEncoder.encode(user_id, "UTF-8"));// user_id

				String requestUrl = HttpUrlConstant.BANKLB_DATA
						+ stringBuilder.toString();
				RequestTask.getInstance().requestBase(requestUrl, null,
						new IHandlerBack() {
							@Override
							public void iHandlerBack(String backinfo) {
								JSONObject json = null;// 获取json对象
								try {
									json = new JSONObject(backinfo);
									
										JSONArray bank = json.getJSONArray("bank");
									
										for (int i = 0; i < bank.length(); i++) {

										String bank_name = bank.getJSONObject(i).getString("bank_name");
										String time = bank.getJSONObject(i).getString("time");
										String bank_no = bank.getJSONObject(i).getString("bank_no");
										String user_id = bank.getJSONObject(i).getString("user_id");
										System.out.println("----------bank_name---------"+bank_name);
										System.out.println("----------time---------"+time);
										System.out.println("----------user_id---------"+user_id);
										Map<String, Object> card = new HashMap<String, Object>();
										
									
										card.put("bank_name", bank_name);//银行卡名称
										card.put("time", time);//添加时间
										card.put("bank_no", bank_no);//银行卡号
										card.put("user_id", user_id);
										listitems.add(card);
									}

										myAdapter.notifyDataSetChanged();													

								
								} catch (JSONException e) {
									e.printStackTrace();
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
