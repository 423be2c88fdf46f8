/*
 * Shows a fixed list of four orders and opens a detail screen for the one tapped. Parallel arrays
 * hold each field, indexed alike: get_data turns index i of every array into one map for
 * Ywcadapter, and onItemClick reads the same index again to fill a Bundle for YwcxqActivity_hd.
 * onCreate must find the views, then bind the listeners, then set the adapter.
 */
package com.example.yiwanc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.huigaocz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiwancActivity extends Activity implements OnClickListener,OnItemClickListener{
	private ImageButton ibt;
	private ListView lv;
	private Ywcadapter adapter;
	/**
	 * Filled only by get_data, which appends one map per name entry without clearing, so a second
	 * call would list every order twice.
	 */
	List<Map<String, Object>> listitems = new ArrayList<Map<String, Object>>();
	/**
	 * All seven arrays must keep the same length and order, since get_data loops over name.length
	 * and both it and onItemClick index the rest by the same position.
	 */
	public String[] ddh = {"1188CN688","2288CN688","3388CN688","4488CN688"};
	public String[] name = {"张三","李四","王五","赵六"};
	public String[] zl = {"52","62","72","82"};
	public String[] tj = {"30.10","30.10","30.10","30.10"};
	public String[] address = {"南京市建邺区示例路1号","南京市鼓楼区五塘广场","南京市玄武区东进村","南京市江宁区双龙大道"};
	public String[] time = {"2016年1月1日 08:30~2016年6月6日 08:30","2016年1月1日 08:30~2016年6月6日 08:30","2016年1月1日 08:30~2016年6月6日 08:30","2016年1月1日 08:30~2016年6月6日 08:30",};
	public Integer[] tx = {R.drawable.a17,R.drawable.aszx,R.drawable.a17,R.drawable.aszx}; 
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yiwanc_main);
		// Views must be looked up before setListeners and setAdapter dereference them.
		findId();
		bindListeners();
		adapter = new Ywcadapter(YiwancActivity.this, get_data());
	    lv.setAdapter(adapter);
	}
	private void findId() {
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		lv = (ListView) findViewById(R.id.listView1);
	}
	private void bindListeners() {
		ibt.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			// The back button only closes this screen; the list is not saved or changed.
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(YiwancActivity.this, YwcxqActivity_hd.class);
		Bundle bundle = new Bundle();
		// position comes from the list, which mirrors the arrays, so tapping position 1 sends the
		// 2288CN688 row. Units are added here: a zl value of 62 arrives on the detail screen as
		// 重量62kg.
		bundle.putInt("头像", tx[position]);
		bundle.putString("订单号", ddh[position]);
		bundle.putString("姓名", name[position]);
		bundle.putString("重量", "重量" + zl[position] + "kg");
		bundle.putString("体积", "体积" + tj[position] + "立方米");
		bundle.putString("地址", address[position]);
		bundle.putString("时间", time[position]);
		intent.putExtras(bundle);
		startActivity(intent);
		
	}
	private List<Map<String, Object>> get_data() {
        for (int i = 0; i < name.length; i++) {
            Map<String, Object> indicator_map = new HashMap<String, Object>();
            // Ywcadapter's keys
            indicator_map.put("order_id", ddh[i]);
            indicator_map.put("user_name", name[i]);
            indicator_map.put("order_weight", zl[i]);
            indicator_map.put("order_volume", tj[i]);
            indicator_map.put("end_place_information", address[i]);
            indicator_map.put("order_time", time[i]);
            indicator_map.put("photo", tx[i]);
	        listitems.add(indicator_map);
        }
        return listitems;
    }
}
