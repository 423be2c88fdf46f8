/*
 * Turns a caller-owned list of record maps into rows of the withdrawal list and wires each row's
 * detail area to open TxDetailActivity. getCount and getView read the list directly, so changes to
 * it show once the adapter is notified. getView reuses recycled rows through a ViewHolder stored
 * as the view's tag and derives the display strings from the map. It captures those strings as
 * final locals for the click handler, which copies them into the extras that TxDetailActivity
 * reads.
 */
package com.example.records;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.huigaocz.R;

import java.util.List;
import java.util.Map;

public class TxRecordAdapter extends BaseAdapter {
	private List<Map<String, Object>> listitems;
	private Context context;
	private ViewHolder holder;
	private LayoutInflater inflater;

	public TxRecordAdapter(List<Map<String, Object>> listitems, Context context) {
		this.listitems = listitems;
		this.context = context;

		inflater = LayoutInflater.from(context);
	}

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
		// A null convertView means no recycled row, so one is inflated and its child views are
		// cached in a holder kept as the tag. Otherwise the tag gives back that view's holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tx_record, null);
			holder = new ViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_txmoney = (TextView) convertView
					.findViewById(R.id.tv_tx_money);
			holder.tv_txtime = (TextView) convertView
					.findViewById(R.id.tv_tx_time);
			holder.tv_tx_type = (TextView) convertView
					.findViewById(R.id.tv_tx_type);
			holder.tv_txdz_time = (TextView) convertView
					.findViewById(R.id.tv_txdz_time);
			holder.lay_detail = (LinearLayout) convertView
					.findViewById(R.id.lay_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each map must hold non-null "bank", "debitCard_number", "cashOrder_number",
		// "applicationTime", "withdrawal_state", "cashAmount", "commissionRatio" and "text". A
		// missing one throws on toString or unboxing.
		Map<String, Object> map = listitems.get(position);
		final String bank = map.get("bank").toString();
		String debitCard_number = map.get("debitCard_number").toString();
		final String cashOrder_number=map.get("cashOrder_number").toString();
		// Longer numbers keep only their last four characters: "12345678" becomes "5678", so with
		// bank "B" yh_name is "B(5678)". Four or fewer characters stay whole.
		if(debitCard_number.length()>4){
			debitCard_number = debitCard_number.substring(
					debitCard_number.length() - 4, debitCard_number.length());
		}
		final String yh_name = bank
				+ "(" + debitCard_number + ")";
		System.out.println("=========yh_name============" + yh_name);
		// Cut to the first 19 characters; the stored value must be at least that long.
		final String time = map.get("applicationTime").toString()
				.substring(0, 19);
		// The casts need an Integer here and Doubles for the amounts. Other number types throw
		// ClassCastException.
		final int withdrawal_state = (Integer) map.get("withdrawal_state");
		if (withdrawal_state == 0) {
			holder.tv_txdz_time.setText("提现状态：申请中");
		} else if (withdrawal_state == 1) {
			holder.tv_txdz_time.setText("提现状态：已提现");
		} else {
			holder.tv_txdz_time.setText("提现状态：已拒绝");
		}
		holder.tv_txmoney.setText("提现金额：¥" + map.get("cashAmount").toString());
		holder.tv_txtime.setText("提现时间："+time);
		holder.tv_tx_type.setText("体现方式："+bank + "(" + debitCard_number + ")");
		final Double cashAmount=(Double) map.get("cashAmount");
		final Double commissionRatio=(Double) map.get("commissionRatio");
		final String text=map.get("text").toString();
		// A new listener is set on every bind, so a recycled row always opens the record it
		// currently shows.
		holder.lay_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,TxDetailActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("withdrawal_state", withdrawal_state);
				bundle.putDouble("cashAmount", cashAmount);
				bundle.putDouble("commissionRatio", commissionRatio);
				bundle.putString("yh_name", yh_name);
				bundle.putString("time", time);
				bundle.putString("cashOrder_number", cashOrder_number);
				bundle.putString("text", text);
				intent.putExtras(bundle);
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView tv_date;
		public TextView tv_tx_type;// 提现方式
		public TextView tv_txmoney;// 提现金额
		public TextView tv_txtime;// 提现时间
		public TextView tv_txdz_time;// 提现状态
		public LinearLayout lay_detail;// 详细
	}

}
