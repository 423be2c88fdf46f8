/*
 * Binds a list of order maps to rows of the ywccd_item layout, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Beyond the order fields it also fills plate number and
 * vehicle type, and its weight and volume labels read 承载重量 and 承载体积. The photo value is turned
 * into a string and handed to GetImage together with the row's ImageView.
 */
package com.example.yiwanc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.huigaocz.R;
import com.example.util.GetImage;
import com.example.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class Ywccdadapter extends BaseAdapter{
	private List<Map<String, Object>> listitems;
	private LayoutInflater listConainer;
	private Context context;
	/**
	 * Shared across getView calls and reassigned on each, so it only refers to the holder of the
	 * row being bound.
	 */
	ViewHolder vHolder = null;
	private ImageLoader imageLoader;
	public Ywccdadapter(Context context, List<Map<String, Object>> listitems){
		this.context = context;
		this.listConainer = LayoutInflater.from(context);
		this.listitems = listitems;
		this.imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}
	@Override
	public int getCount() {
		return listitems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listitems.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so click handlers must rely on position to tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a new row must be inflated and its holder stored as the tag; a
		// recycled row already carries its holder.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = listConainer.inflate(R.layout.ywccd_item, null);
			vHolder.iv_tx = (ImageView) convertView.findViewById(R.id.iv_tx);
	        vHolder.tv_ddh = (TextView) convertView.findViewById(R.id.tv_ddh);
	        vHolder.tv_djxq = (TextView) convertView.findViewById(R.id.tv_djxq);
	        vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
	        vHolder.tv_zl = (TextView) convertView.findViewById(R.id.tv_zl);
	        vHolder.tv_tj = (TextView) convertView.findViewById(R.id.tv_tj);
	        vHolder.tv_cphm = (TextView) convertView.findViewById(R.id.tv_cphm);
	        vHolder.tv_cllx = (TextView) convertView.findViewById(R.id.tv_cllx);
	        vHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
	        vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vHolder);
		}
		else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = listitems.get(position);
		if(map != null){
			// 获取图片的路径
			String url = map.get("photo").toString();
			if(url != null){
				// 把路径中的\改为/
				String imageUrl = url.replace('\\', '/');
				System.out.println(imageUrl + "========imageUrl");
				GetImage getlmage = new GetImage();
				getlmage.getData(vHolder.iv_tx, imageUrl);
			}
		}
		// Besides the six keys Ywcadapter reads, each map here also needs plate_number and
		// vehicle_type_name; any missing key makes toString throw NullPointerException.
		vHolder.tv_ddh.setText(map.get("order_id").toString());
		vHolder.tv_name.setText((map.get("user_name").toString()));
		// An order_weight of 52 is shown as 承载重量52kg, and an order_volume of 30.10 as
		// 承载体积30.10立方米.
		vHolder.tv_zl.setText("承载重量" + map.get("order_weight").toString() + "kg");
		vHolder.tv_tj.setText("承载体积" + map.get("order_volume").toString() + "立方米");
		vHolder.tv_address.setText(map.get("end_place_information").toString());
		vHolder.tv_time.setText(map.get("order_time").toString());
		vHolder.tv_cphm.setText(map.get("plate_number").toString());
		vHolder.tv_cllx.setText(map.get("vehicle_type_name").toString());
		return convertView;
	}
	class ViewHolder {
		public TextView tv_ddh;
		public TextView tv_djxq;
		public TextView tv_name;
		public TextView tv_zl;
		public TextView tv_tj;
		public TextView tv_cphm;
		public TextView tv_cllx;
		public TextView tv_address;
		public TextView tv_time;
		public ImageView iv_tx;
	}

}
