/*
 * Binds a list of order maps to rows of the ywchd_item layout. Each row's child views are looked
 * up once, kept in a ViewHolder stored as the row's tag, and reused when the ListView hands the
 * row back as convertView. getView reads fixed keys from the map at the given position, adds
 * weight and volume units, and passes the photo value as a string to GetImage.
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

public class Ywcadapter extends BaseAdapter{
	private List<Map<String, Object>> listitems;
	private LayoutInflater listConainer;
	private Context context;
	/**
	 * Shared across getView calls and reassigned on each, so it only refers to the holder of the
	 * row currently being bound.
	 */
	ViewHolder vHolder = null;
	private ImageLoader imageLoader;
	public Ywcadapter(Context context, List<Map<String, Object>> listitems){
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
		// Every row reports id 0, so the id given to item click listeners cannot tell rows apart;
		// callers use position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder built; otherwise the holder saved in the tag is read back.
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = listConainer.inflate(R.layout.ywchd_item, null);
			vHolder.iv_tx = (ImageView) convertView.findViewById(R.id.iv_tx);
	        vHolder.tv_ddh = (TextView) convertView.findViewById(R.id.tv_ddh);
	        vHolder.tv_djxq = (TextView) convertView.findViewById(R.id.tv_djxq);
	        vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
	        vHolder.tv_zl = (TextView) convertView.findViewById(R.id.tv_zl);
	        vHolder.tv_tj = (TextView) convertView.findViewById(R.id.tv_tj);
	        vHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
	        vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vHolder);
		}
		else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = listitems.get(position);
		if(map != null){
			// toString turns the photo value, such as a drawable id from YiwancActivity, into its
			// decimal digits; any backslashes become forward slashes before GetImage.getData
			// receives the string with the row's ImageView.
			String url = map.get("photo").toString();
			if(url != null){
				String imageUrl = url.replace('\\', '/');
				System.out.println(imageUrl + "========imageUrl");
				GetImage getlmage = new GetImage();
				getlmage.getData(vHolder.iv_tx, imageUrl);
			}
		}
		// Each key must be present in the map, because a missing one makes toString throw
		// NullPointerException; these are the keys YiwancActivity.get_data writes.
		vHolder.tv_ddh.setText(map.get("order_id").toString());
		vHolder.tv_name.setText((map.get("user_name").toString()));
		vHolder.tv_zl.setText("重量" + map.get("order_weight").toString() + "kg");
		vHolder.tv_tj.setText("体积" + map.get("order_volume").toString() + "立方米");
		vHolder.tv_address.setText(map.get("end_place_information").toString());
		vHolder.tv_time.setText(map.get("order_time").toString());
		
		return convertView;
	}
	class ViewHolder {
		public TextView tv_ddh;
		public TextView tv_djxq;
		public TextView tv_name;
		public TextView tv_zl;
		public TextView tv_tj;
		public TextView tv_address;
		public TextView tv_time;
		public ImageView iv_tx;
	}

}
