/*
 * Adapts a list of recharge record maps to rows showing amount, time and method. The list is read
 * live, so rows its owner adds appear after notifyDataSetChanged.
 */
package com.example.records;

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
 * 充值记录：金额、时间、方式
 */
public class CzRecordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> listitems;

	public CzRecordAdapter(List<Map<String, Object>> listitems, Context context) {
		this.listitems = listitems;
		inflater = LayoutInflater.from(context);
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
		// The row id is the position, since rows carry no other key here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and its three text views are filled again below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_cz_record, null);
		}
		// recharge_amount, recharge_time and recharge_type_name must be present; a missing one
		// throws NullPointerException from toString.
		Map<String, Object> map = listitems.get(position);
		((TextView) convertView.findViewById(R.id.tv_cz_money)).setText("充值金额：¥"
				+ map.get("recharge_amount").toString());
		((TextView) convertView.findViewById(R.id.tv_cz_time)).setText("充值时间："
				+ map.get("recharge_time").toString());
		((TextView) convertView.findViewById(R.id.tv_cz_type)).setText("充值方式："
				+ map.get("recharge_type_name").toString());
		return convertView;
	}
}
