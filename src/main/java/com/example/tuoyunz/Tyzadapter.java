/*
 * Binds a list of order maps to rows of the tyhd_item layout for a list view. The constructor
 * keeps the caller's list. For each position, getView reads that position's map, fills the row's
 * text fields from fixed keys and hands the photo value to GetImage for the avatar image view. Row
 * views are reused through a ViewHolder stored as the view's tag.
 */
package com.example.tuoyunz;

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

public class Tyzadapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> listitems;// 存放数据
	private LayoutInflater listConainer;// 视图容器
	private ImageLoader imageLoader;
	/**
	 * Holds the holder of the row currently being bound; getView overwrites it on every call, so
	 * it only has meaning inside that call.
	 */
	ViewHolder vHolder = null;

	// 自定义控件集合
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

	public Tyzadapter(Context context, List<Map<String, Object>> listitems) {
		this.context = context;
		listConainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listitems = listitems;
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}

	@Override
	public int getCount() {

		return listitems.size();// 返回列表的长度
	}

	@Override
	public Object getItem(int position) {
		return listitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图

		if (convertView == null) {
			// 获取tyhd_item布局文件的视图
			vHolder = new ViewHolder();

			// Inflated with no parent; the holder filled here caches the view lookups, so recycled
			// rows skip findViewById.
			convertView = listConainer.inflate(R.layout.tyhd_item, null);
			vHolder.iv_tx = (ImageView) convertView.findViewById(R.id.iv_tx);
			vHolder.tv_ddh = (TextView) convertView.findViewById(R.id.tv_ddh);
			vHolder.tv_djxq = (TextView) convertView.findViewById(R.id.tv_djxq);
			vHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vHolder.tv_zl = (TextView) convertView.findViewById(R.id.tv_zl);
			vHolder.tv_tj = (TextView) convertView.findViewById(R.id.tv_tj);
			vHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			vHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

			// 设置控件集到convertView
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> map = listitems.get(position);
		if (map != null) {
			Object photo = map.get("photo");
			String url = photo == null ? null : photo.toString();
			if (url != null) {
				// Backslashes become forward slashes, so a\b.jpg becomes a/b.jpg before the path
				// is passed to GetImage.
				String url1 = url.replace('\\', '/');
				System.out.println(url1 + "========imageUrl");
				GetImage getlmage = new GetImage();
				getlmage.getData(vHolder.iv_tx, url1);
			}
		}
		// Each of these keys must map to a non-null value, since toString is called on it
		// directly.
		vHolder.tv_ddh.setText(map.get("order_id").toString());
		vHolder.tv_name.setText(map.get("user_name").toString());
		// Weight and volume get a label and unit, so an order_weight of 12 shows as 重量12kg.
		vHolder.tv_zl.setText("重量" + map.get("order_weight").toString() + "kg");
		vHolder.tv_tj.setText("体积" + map.get("order_volume").toString() + "立方米");
		vHolder.tv_address.setText(map.get("end_place_information").toString());
		vHolder.tv_time.setText(map.get("order_time").toString());

		return convertView;
	}

}
