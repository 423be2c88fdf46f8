/*
 * Binds each car map in the shared list to a grid cell of the itemmycar1 layout. getView inflates
 * or reuses a cell, loads the photo through ImageLoader, and fills in the plate number, the
 * vehicle type and a certification label chosen from authentication_status. The list is held by
 * reference, so whoever fills it must call notifyDataSetChanged before new rows appear.
 */
package com.example.chezhugrzx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.grzx.CircleImageView;
import com.example.huigaocz.R;
import com.example.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class AdapterMC extends BaseAdapter {
	private LayoutInflater listConainer;
	private List<Map<String, Object>> listitems;
	private Context context;
	 private ImageLoader imageLoader;
	public AdapterMC(Context context,
			List<Map<String, Object>> listitems) {
		this.context = context;
		listConainer = LayoutInflater.from(context);
		this.listitems = listitems;
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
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
		// Every row reports id 0, so callers cannot tell cars apart by item id and must use the
		// position.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView holder = null;
		// A null convertView means there is no recycled cell. The holder is stored in the tag so
		// that later reuses skip the findViewById lookups.
		if (convertView == null) {
			holder = new ListItemView();
			convertView = listConainer.inflate(
					R.layout.itemmycar1, null);
			 holder.pic = (CircleImageView) convertView.findViewById(R.id.imageView1);
			 holder.cph = (TextView)convertView.findViewById(R.id.textView2);
			 holder.cllx = (TextView)convertView.findViewById(R.id.textView4);
			 holder.rz = (TextView)convertView.findViewById(R.id.textView5);
			convertView.setTag(holder);
		} else {
			holder = (ListItemView) convertView.getTag();
		}
		 // Each map must hold non-null vehiclePhotoUrl, plate_number and vehicle_type_name values,
		 // because toString is called on them directly. authentication_status must be an Integer,
		 // or the cast and unboxing throw.
		 Map<String, Object> map = listitems.get(position);
		    if (map != null) {
		        String url= map.get("vehiclePhotoUrl").toString();
				if (url != null) {
					// Backslashes become forward slashes, so "img\car.jpg" is requested as
					// "img/car.jpg".
					imageLoader.loadImage(url.replace('\\', '/'), holder.pic, true);
				}
		    }
		    
		int authentication_status =  (Integer) map.get("authentication_status");
		holder.cph.setText(map.get("plate_number").toString());
		holder.cllx.setText(map.get("vehicle_type_name").toString());
		// Only status 1 shows the certified text. Zero or any other value shows the waiting label.
		if (authentication_status == 1) {
			holder.rz.setText("已认证");
		} else {
			holder.rz.setText("等待认证");
		}
		
		return convertView;
	}

	public final class ListItemView {
		public CircleImageView pic;
		public TextView cph;
		public TextView cllx;
		public TextView rz;
	}
}
