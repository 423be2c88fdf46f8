/*
 * Loads a page of notes filtered by title, user, id, content and keywords, and appends each note
 * as a map to the caller's list. getBqlbData builds the query string and sends it through
 * RequestTask. The callback reads the server's total into sum, turns each "Mynotes" entry into a
 * row, then ends the scroll view's refresh and notifies the adapter. The refresh and the redraw
 * also run when parsing fails, so rows added before the failure are shown.
 */
package com.example.mgr;

import android.content.Context;

import com.example.chezhugrzx.czbq.Noteadapter;
import com.example.util.HttpUrlConstant;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Note_Mgr {
	private Context context;
	private Noteadapter adapter;
	private List<Map<String, Object>> listitems;
	/**
	 * Holds the "records" value from the server, not the number of rows in listitems.
	 */
	public int sum;
	public Note_Mgr(Context context, Noteadapter adapter,
			List<Map<String, Object>> listitems) {
		this.context = context;
		this.adapter = adapter;
		this.listitems = listitems;
	}

	/**
	 * title, user_id, content and keyWords must not be null, because URLEncoder.encode throws
	 * NullPointerException on null; id may be null.
	 */
	public void getBqlbData( String title ,String user_id,Integer id,String content ,int count, int pagenumber, String keyWords ,final PullToRefreshScrollView view) {

		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				String str = "";
				// title, user_id and keyWords are encoded twice but content only once: a space in
				// title becomes + and then %2B. id goes in unencoded, or as an empty value when it
				// is null.
				str = "?"  + "title="+URLEncoder.encode(URLEncoder.encode(title, "UTF-8"), "UTF-8")+"&"
						+"user_id="
						+URLEncoder.encode(URLEncoder.encode(user_id, "UTF-8"), "UTF-8")
						+ "&"+"id=" + (id == null ? "" : id)
						+ "&"+"content="
						+ URLEncoder.encode(content, "UTF-8")+ "&"+"count="
						+ URLEncoder.encode(Integer.toString(count), "UTF-8")
						+ "&"
						+ "pagenumber="
						+ URLEncoder.encode(Integer.toString(pagenumber),
								"UTF-8")+"&"+"keyWords="
						+URLEncoder.encode(URLEncoder.encode(keyWords, "UTF-8"), "UTF-8");

							RequestTask task = RequestTask.getInstance();
							task.requestBase(HttpUrlConstant.BQLB_DATA+str, null,
									new IHandlerBack() {

										@Override
										public void iHandlerBack(String result) {
											try {
												JSONObject jsonObject = new JSONObject(
														result);
												System.out.println("----------jsonObject---------"+jsonObject);
												// Read before the array, so a response without
												// "records" adds no rows and goes straight to the
												// error path.
												sum= jsonObject.getInt("records");
												JSONArray Mynotes = jsonObject.getJSONArray("Mynotes");
												
											
												// Only content, title, creat_time and id are put in
												// each row, even though more fields are read and
												// printed.
												for (int i = 0; i < Mynotes.length(); i++) {
													String content = Mynotes.getJSONObject(i).getString("content");
													String last_updatetime = Mynotes.getJSONObject(i).getString("last_updatetime");
													String title = Mynotes.getJSONObject(i).getString("title");
													String creat_time = Mynotes.getJSONObject(i).getString("creat_time");
													String user_id = Mynotes.getJSONObject(i).getString("user_id");
													int id = Mynotes.getJSONObject(i).getInt("id");
													System.out.println("----------content---------"+content);
													System.out.println("----------last_updatetime---------"+last_updatetime);
													System.out.println("----------title---------"+title);
													System.out.println("----------creat_time---------"+creat_time);
													System.out.println("----------user_id---------"+user_id);
													System.out.println("----------id---------"+id);			
													Map<String, Object> map = new HashMap<String, Object>();
													map.put("content", content);
													map.put("title", title);
													map.put("creat_time", creat_time);
													// id is boxed to Integer in the map.
													map.put("id", id);
													listitems.add(map);
												}
												if (view != null)
													view.onRefreshComplete();
												adapter.notifyDataSetChanged();

											} catch (JSONException e) {
												e.printStackTrace();
												// Ends the refresh and redraws even on a parse
												// error, so earlier rows of the page are still
												// displayed.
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
