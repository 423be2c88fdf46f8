package com.example.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.huigaocz.R;

import java.util.List;
import java.util.Map;

/**
 * PerFragment 的行：头像、发送者、消息、时间
 */
public class PerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> listitems;

	public PerAdapter(Context context, List<Map<String, Object>> listitems) {
		inflater = LayoutInflater.from(context);
		this.listitems = listitems;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.itemxx, null);
		}
		Map<String, Object> map = listitems.get(position);
		((ImageView) convertView.findViewById(R.id.imageView1))
				.setImageResource((Integer) map.get("ima"));
		((TextView) convertView.findViewById(R.id.textView1)).setText(map.get(
				"fsz").toString());
		((TextView) convertView.findViewById(R.id.textView4)).setText(map.get(
				"xx").toString());
		((TextView) convertView.findViewById(R.id.textView3)).setText(map.get(
				"sj").toString());
		return convertView;
	}
}
