/*
 * Shows one card per vehicle map in a grid or list. For each row it loads the vehicle photo, fills
 * the plate, type, driver and route labels, and wires a locate button. The button opens
 * LocationFilter with that row's longitude and latitude. The list it reads is the same instance
 * the caller keeps filling, so new maps appear here once the adapter is asked to refresh. Rows are
 * recycled through a ListItemView holder stored in each view's tag.
 */
package com.example.chezhugrzx.cldw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.grzx.CircleImageView;
import com.example.huigaocz.R;
import com.example.util.GetImage;
import com.example.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class AdapterCLDW extends BaseAdapter {

	private Context context;
	private LayoutInflater listConainer;
	private List<Map<String, Object>> listitems;
	private ImageLoader imageLoader;

	public AdapterCLDW(Context context,
			List<Map<String, Object>> listitems) {
		super();
		this.context = context;
		this.listConainer = LayoutInflater.from(context);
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
		// Every row reports id 0, so rows can only be told apart by position through getItem.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView liv = null;

		// A recycled convertView already carries its holder in its tag, so the findViewById
		// lookups run only once per inflated view.
		if (convertView == null) {
			liv = new ListItemView();

			// Inflating with a null parent means the root layout params of itemcldw are not
			// applied against the grid.
			convertView = listConainer.inflate(R.layout.itemcldw, null);
			liv.pic = (CircleImageView) convertView
					.findViewById(R.id.imageView1);
			liv.cph = (TextView) convertView.findViewById(R.id.textView2);// 车牌号
			liv.cllx = (TextView) convertView.findViewById(R.id.textView4);// 车辆类型

			liv.sjxm = (TextView) convertView.findViewById(R.id.textView6);// 司机姓名
			liv.sjdh = (TextView) convertView.findViewById(R.id.textView8);// 司机电话
			liv.tylx = (TextView) convertView.findViewById(R.id.textView10);// 托运路线
			liv.rz = (TextView) convertView.findViewById(R.id.textView11);

			liv.btn_loc = (Button) convertView.findViewById(R.id.btn_loc);

			convertView.setTag(liv);
		} else {
			liv = (ListItemView) convertView.getTag();
		}

		// Each map is expected to hold the keys start_place, end_place, plate_number,
		// vehicle_type_name, driver_name, driver_mobile and driver_coordinate, read by name below.
		Map<String, Object> map = listitems.get(position);

		final String start_place = (String) listitems.get(position).get(
				"start_place");
		final String end_place = (String) listitems.get(position).get(
				"end_place");
		if (map != null) {
			String url = (String) map.get("vehiclePhotoUrl");
			if (url != null) {

				// Backslash separators are turned into forward slashes, e.g. "img\\a.jpg" becomes
				// "img/a.jpg", before the path is handed to GetImage with the target view.
				String imageUrl = url.replace('\\', '/');
				System.out.println(imageUrl + "========imageUrl");
				new GetImage().getData(liv.pic, imageUrl);
			}
		}

		// Keeps only the text after the first "-": "X-Y" gives "Y". With no "-", indexOf returns
		// -1, so the whole string is kept.
		String start_city = start_place.substring(
				start_place.indexOf("-") + 1, start_place.length());

		String end_city = end_place.substring(
				end_place.indexOf("-") + 1, end_place.length());
		
		liv.cph.setText(map.get("plate_number").toString());
		liv.cllx.setText(map.get("vehicle_type_name").toString());
		liv.sjxm.setText(map.get("driver_name").toString());
		liv.sjdh.setText(map.get("driver_mobile").toString());
		liv.tylx.setText(start_city + "-" + end_city);
		
		// Captured as final for this position, so even on a recycled view the listener set below
		// uses the current row's coordinate.
		final String driver_coordinate = listitems.get(position).get(
				"driver_coordinate").toString();
		
		
		liv.btn_loc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 坐标格式为 "经度,纬度"，纬度末尾多一个字符需去掉
				if(driver_coordinate.length()!=0){
					// "lng,lat" splits into [lng, lat], and index 0 is parsed as longitude.
					String[] latlong = driver_coordinate.split(",");
					
							Double longitude = Double.valueOf(latlong[0]);
							
							// For example "30.5x" becomes "30.5" before parsing.
							latlong[1] = latlong[1].substring(0, latlong[1].length() - 1);
							
							Double latitude = Double.valueOf(latlong[1]);
							Intent intent = new Intent(context, LocationFilter.class);
							Bundle bundle = new Bundle();
							bundle.putDouble("longitude", longitude);
							bundle.putDouble("latitude", latitude);
							intent.putExtras(bundle);
							// CZCLDW builds this adapter with the application context, and
							// starting an activity from a non-activity context requires
							// FLAG_ACTIVITY_NEW_TASK.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
					
						
						}else{
							Toast.makeText(context, "无法获取坐标！", 1000).show();
						}
			}
			
		});
		return convertView;

	}

	/**
	 * The holder cached in each row view's tag, so a recycled view reuses its looked-up children.
	 */
	public final class ListItemView { // 自定义控件集合
		public CircleImageView pic;// 图片
		public TextView cph;// 车牌号
		public TextView cllx;// 车辆类型
		public TextView sjxm;// 司机姓名
		public TextView sjdh;// 司机电话
		public TextView tylx;// 托运路线

		public TextView rz;// 入驻
		public Button btn_loc;

	}

}
