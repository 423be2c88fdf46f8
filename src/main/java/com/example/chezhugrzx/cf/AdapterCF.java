/*
 * Binds a list of order maps to rows of R.layout.itemmycaifu for a list view. Each map supplies a
 * goods name, a transport money, an information fee and a numeric state, and getView turns the
 * state into a status label. A row is inflated once and its text views are cached in a
 * ListItemView tag so recycled rows can be refilled.
 */
package com.example.chezhugrzx.cf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.huigaocz.R;

import java.util.List;
import java.util.Map;

//适配器

public class AdapterCF extends BaseAdapter {
	private Context context; // 运行上下文
	private List<Map<String, Object>> listitems; // 信息集合
	private LayoutInflater listConainer;

	public AdapterCF(Context context, List<Map<String, Object>> listitems) {
		this.context = context;
		listConainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listitems = listitems;
	}

	public int getCount() {
		return listitems.size();
	}

	public Object getItem(int position) {
		return listitems.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	// ListView 移动到前几项就将前面的项回收的缓冲池中，此方法是创建点出现在显示区域的每一项
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;

		// A recycled row already carries its ListItemView tag; only a freshly inflated row has to
		// look up its text views.
		if (convertView == null) {

			listItemView = new ListItemView(); 
			convertView = listConainer.inflate(R.layout.itemmycaifu, null);
			listItemView.hdxx = (TextView) convertView.findViewById(R.id.textView1);
			listItemView.yf = (TextView) convertView.findViewById(R.id.textView2);
			listItemView.jyf = (TextView) convertView.findViewById(R.id.textView3);
			listItemView.zt = (TextView) convertView.findViewById(R.id.textView4);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// 设置文字

		Map<String, Object> map = listitems.get(position);
		// The cast expects an Integer under "order_state_id"; a missing key fails when unboxed.
		int order_state_id=(Integer) map.get("order_state_id");

		listItemView.hdxx.setText(map.get("goods_name").toString());
		listItemView.yf.setText(map.get("transport_money").toString());
		listItemView.jyf.setText(map.get("information_fee").toString());
		// States below 3 read unpaid, 9 reads finished, and every other value, e.g. 5 or 10, reads
		// paid.
		if (order_state_id < 3) {
			listItemView.zt.setText("未支付");
		} else if (order_state_id == 9) {
			listItemView.zt.setText("已完成");
		} else
			listItemView.zt.setText("已支付");
		return convertView;
	}

	// 每个项目显示的组件
	public final class ListItemView { 
		 public TextView hdxx;
		 public TextView jyf;
		 public TextView yf;
		 public TextView zt;
	}

}
