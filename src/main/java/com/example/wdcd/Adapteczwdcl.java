/*
 * Shows a list of trip records as grid rows and handles each row's two buttons. Each record is a
 * map read by key: the row shows the driver photo, the shortened start and end places, the vehicle
 * type, the plate number and the start time. The first button opens one of two detail screens,
 * depending on the record's state. The second button posts the record's depart_id as JSON on a
 * worker thread. When the server answers with code 1, it finishes the WDCD screen through its
 * static instance and sets CZGeren.reopenWdcd. The list is held by reference, so the adapter
 * always reads whatever its owner has put in it.
 */
package com.example.wdcd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.grzx.CZGeren;
import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.GetImage;
import com.example.util.IOUtil;
import com.example.util.ImageLoader;
import com.example.zhaoche.ZhaoCheXQ;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Adapteczwdcl extends BaseAdapter {

	private LayoutInflater listConainer; // 视图容器
	/**
	 * Each map needs depart_state_id as an Integer, plus depart_state_name, depart_id,
	 * start_place, end_place, vehicle_type_name, plate_number, driver_photo and start_time_str.
	 */
	private List<Map<String, Object>> listitems;
	private Context context;
	private ImageLoader imageLoader;

	public Adapteczwdcl(Context context,
			List<Map<String, Object>> listitems) {
		this.context = context;
		listConainer = LayoutInflater.from(context); // 创建视图容器对象
		this.listitems = listitems;
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);

	}

	@Override
	public int getCount() {
		return listitems.size();
	}

	@Override
	public Object getItem(int position) {
		return listitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows can only be told apart by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ListItemView liv = null;

		// A recycled row reuses the controls cached in its tag, which saves repeating the
		// findViewById lookups on every scroll.
		if (convertView == null) {
			liv = new ListItemView();
			// 获取列表项布局文件的视图
			convertView = listConainer.inflate(R.layout.itemwdhd, null);
			// 获取控件对象
			liv.pic = (ImageView) convertView.findViewById(R.id.imageView1);
			liv.sfds1 = (TextView) convertView.findViewById(R.id.sfds1);
			liv.mdd1 = (TextView) convertView.findViewById(R.id.mdds1);
			liv.jzx = (TextView) convertView.findViewById(R.id.cl);
			liv.hw = (TextView) convertView.findViewById(R.id.hw);
			liv.fc_time = (TextView) convertView.findViewById(R.id.fc_time);
			liv.btn1 = (Button) convertView.findViewById(R.id.button1);
			liv.btn2 = (Button) convertView.findViewById(R.id.button2);
			// 设置控件集到convertView
			convertView.setTag(liv);
		} else {
			liv = (ListItemView) convertView.getTag();
		}

		final Map<String, Object> map = listitems.get(position);

		// The value is cast to Integer and unboxed, so the key must be present with an Integer
		// value.
		final int depart_state_id = (Integer) listitems.get(position).get(
				"depart_state_id");
		String depart_state_name = listitems.get(position)
				.get("depart_state_name").toString();
		final String depart_id = listitems.get(position).get("depart_id")
				.toString();
		String start_place = (String) listitems.get(position)
				.get("start_place");
		String end_place = (String) listitems.get(position).get("end_place");

		if (map != null) {
			// 加载司机头像
			String url = (String) map.get("driver_photo");
			// Backslashes in the stored path become forward slashes, so "a\b.jpg" is loaded as
			// "a/b.jpg".
			if (url != null) {
				String imageUrl = url.replace('\\', '/');
				System.out.println(imageUrl + "========imageUrl");
				GetImage getlmage = new GetImage();
				// 从网上加载司机头像
				getlmage.getData(liv.pic, imageUrl);
			}
		}

		// A place of 8 or more characters is cut to its first 6, so "ABCDEFGH" shows as "ABCDEF",
		// while a 7-character place is shown whole.
		if (start_place.length() > 7) {
			start_place = start_place.substring(0, 6);
		}
		if (end_place.length() > 7) {
			end_place = end_place.substring(0, 6);
		}

		liv.sfds1.setText(start_place);
		liv.mdd1.setText(end_place);
		liv.jzx.setText(map.get("vehicle_type_name").toString());
		// Only the first 16 characters of start_time_str are shown, so the string must be at least
		// that long or substring throws.
		String time = ((String) listitems.get(position).get("start_time_str"))
				.substring(0, 16);

		liv.hw.setText(map.get("plate_number").toString());
		liv.fc_time.setText(time);

		// State 2 relabels the first button; other states keep the text from the layout.
		if (depart_state_id == 2) {
			liv.btn1.setText("查看");
		}

		// Listeners are set again on every bind, so a recycled row's buttons act on the current
		// position's record, not the one it showed before.
		liv.btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State 1 opens Mychedanxq with the id under the extra "bj"; every other state
				// opens ZhaoCheXQ with the id under "depart_id" in a bundle.
				if (depart_state_id == 1) {// 车单详情
					Intent chedanIntent = new Intent(context,
							Mychedanxq.class);
					chedanIntent.putExtra("bj", map.get("depart_id").toString());
					context.startActivity(chedanIntent);
				} else { // 找车详情
					Intent zhaocheIntent = new Intent(context,
							ZhaoCheXQ.class);
					Bundle bundle = new Bundle();
					bundle.putString("depart_id", depart_id);
					zhaocheIntent.putExtras(bundle);
					context.startActivity(zhaocheIntent);
				}

			}
		});

		liv.btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request runs off the main thread because Android does not allow network
				// calls on the UI thread.
				new Thread() {

					@Override
					public void run() {
						// 创建一个HTTP客户端
						HttpClient httpclient = new DefaultHttpClient();
						try {
							// 用post的方式提交数据
							HttpPost httpPost = new HttpPost(
									HttpUrlConstant.SCCD_DATA);
							// The request body is a single JSON object holding depart_id as a
							// string.
							JSONObject jsonParam = new JSONObject();
							try {
								jsonParam.put("depart_id", map.get("depart_id")
										.toString());

							} catch (JSONException e) {
								e.printStackTrace();
							}
							StringEntity entity = null;
							try {
								// 解决中文乱码问题
								entity = new StringEntity(jsonParam.toString(),
										"utf-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							entity.setContentEncoding("UTF-8");
							entity.setContentType("application/json");
							httpPost.setEntity(entity);

							// 执行客户端提交请求
							HttpResponse response = httpclient
									.execute(httpPost);
							int statusCode = response.getStatusLine()
									.getStatusCode();
							System.out.println("statusCode===" + statusCode);
							// Only a 200 response is read; for any other status, the status is
							// printed and nothing else happens.
							if (statusCode == 200) {
								HttpEntity httpEntity = response.getEntity();
								// 使用工具类 转成String
								InputStream is = httpEntity.getContent();
								String result = IOUtil.isToStr(is);
								JSONObject jsonObject = new JSONObject(result);
								int code = jsonObject.getInt("code");
								String msg = jsonObject.getString("msg");
								if (code == 1) {

									((Activity) context).runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(context, msg, 1000).show();
										}
									});
									// Code 1 closes the list screen through its static instance
									// and raises the CZGeren.reopenWdcd flag.
									WDCD.instance_cd.finish();
									CZGeren.reopenWdcd = 1;
								} else {

									((Activity) context).runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(context, msg, 1000).show();
										}
									});
								}

							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// The connection manager is shut down on every path, including after
							// an exception.
							if (httpclient != null) {
								// 关闭连接
								httpclient.getConnectionManager().shutdown();
							}
						}
					};
				}.start();

			}
		});

		return convertView;
	}

	/**
	 * Holds one row's controls so that recycled rows skip the lookups: hw shows plate_number, jzx
	 * shows vehicle_type_name, mdd1 the end place and fc_time the start time.
	 */
	public final class ListItemView { // 自定义控件集合
		public TextView sfds1;// 出发地
		public ImageView pic;// 头像
		/**
		 * btn1 opens the detail screen; btn2 sends the depart_id request.
		 */
		public Button btn1;
		public Button btn2;
		public TextView hw;
		public TextView jzx;
		public TextView mdd1;
		public TextView fc_time;
	}
}
