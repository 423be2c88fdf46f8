/*
 * Binds a list of driver maps to ListView rows in the itemmydriver layout. Each row shows the
 * "driver_name" and "mobile" values, plus one of two status texts chosen by the integer
 * "authentication_status". Rows are recycled with a view holder, so child views are looked up only
 * when a new row is inflated.
 */
package com.example.chezhugrzx.wdsj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.huigaocz.R;
import com.example.util.ImageLoader;

import java.util.List;
import java.util.Map;

public class AdapterMD extends BaseAdapter {

	private LayoutInflater listConainer;
	private Context context;
	/**
	 * Held by reference, so the row count and contents always follow whatever the caller has put
	 * in this list.
	 */
	private List<Map<String, Object>> listitems;
	private ImageLoader imageLoader;

	public AdapterMD(Context context, List<Map<String, Object>> listitems) {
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
		return 0;
	}

	/**
	 * ListView Item设置
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		// 自定义视图
		if (convertView == null) {
			listItemView = new ListItemView();

			convertView = listConainer.inflate(R.layout.itemmydriver, null);

			listItemView.pic = (ImageView) convertView.findViewById(R.id.imageView1);
			listItemView.sjxm = (TextView) convertView.findViewById(R.id.textView2);
			listItemView.sjdh = (TextView) convertView.findViewById(R.id.textView4);
			listItemView.rz = (TextView) convertView.findViewById(R.id.textView5);

			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		Map<String, Object> listitem = listitems.get(position);
		// The map must hold an Integer under this key, or the unboxing cast fails. For example, 1
		// selects the first status text, and 0 or any other value selects the second.
		int authentication_status=(Integer)(listitems.get(position).get("authentication_status"));
		// Both the "driver_name" and "mobile" values must be present and non-null for toString to
		// work.
		listItemView.sjxm.setText(listitem.get("driver_name").toString());
		listItemView.sjdh.setText(listitem.get("mobile").toString());
		if(authentication_status==1){
			listItemView.rz.setText("已认证");
		}else {
			listItemView.rz.setText("等待认证");
		}

		return convertView;

	}

	/**
	 * Holder for one row's child views, attached to the row as its tag.
	 */
	public final class ListItemView { // 自定义控件集合
		public ImageView pic;
		public TextView sjxm;// 司机姓名
		public TextView sjdh;// 司机电话
		public TextView rz;

	}

}
