package com.example.chezhugrzx.czbq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.huigaocz.R;

import java.util.List;
import java.util.Map;

/**
 * 便签列表：标题、内容、时间
 */
public class Noteadapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> listitems;

	public Noteadapter(Context context, List<Map<String, Object>> listitems) {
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
			convertView = inflater.inflate(R.layout.itemnote, null);
		}
		Map<String, Object> map = listitems.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(map.get(
				"title").toString());
		((TextView) convertView.findViewById(R.id.textView2)).setText(map.get(
				"content").toString());
		((TextView) convertView.findViewById(R.id.textView3)).setText(map.get(
				"creat_time").toString());
		return convertView;
	}
}
