/*
 * Shows a fixed list of four sample orders and opens a detail screen for the order that is tapped.
 * Seven parallel arrays hold the sample fields, all indexed alike. get_data turns index i of each
 * array into one row map for JiaoyiAdapter, and onItemClick reads the same index back by row
 * position, so the arrays must keep the same order and length. onCreate must find the ListView
 * before it binds the listener and sets the adapter.
 */
package com.example.jiaoyi;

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
import com.example.mgr.Jiaoyi_Mgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiaoyiActivity extends Activity implements OnClickListener,OnItemClickListener {
	private JiaoyiAdapter adapter;
	private Jiaoyi_Mgr jiaoyi_Mgr;
	private ImageButton ibt;
	private ListView lv;
	/**
	 * Filled by get_data and handed to the adapter as its backing list.
	 */
	List<Map<String, Object>> listitems = new ArrayList<Map<String, Object>>();
	public Integer[] tx ={
			R.drawable.a17,R.drawable.aszx,R.drawable.a17,R.drawable.aszx
	};
	public String[]ddh={"1188CN688","2288CN688","3388CN688","4488CN688"};
	public String[]name={"张三","李四","王五","赵六"};
	public String[]zl={"52","62","72","82"};
	public String[]tj={"30.10","30.10","30.10","30.10"};
	public String[]address={"示例市示例区示例路1号","示例市示例区示例路2号","示例市示例区示例路3号","示例市示例区示例路4号"};
	public String[]time={"2016年1月1日 08:30~2016年6月6日 08:30","2016年1月1日 08:30~2016年6月6日 08:30","2016年1月1日 08:30~2016年6月6日 08:30","2016年1月1日 08:30~2016年6月6日 08:30"};
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiaoyi_main);
		// findId assigns lv, which bindListeners and setAdapter then use, so it must come first.
		findId();
		bindListeners();
		adapter=new JiaoyiAdapter(this, get_data());
		lv.setAdapter(adapter);

	}
	private void findId(){
		lv=(ListView) findViewById(R.id.listView1);
	}
	private void bindListeners() {
	lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent=new Intent(JiaoyiActivity.this,XqingActivity_hd.class);
		Bundle bundle=new Bundle();
		// position indexes the arrays directly, which works because get_data added the rows in
		// array order. Both order_id and 订单号 carry the same order number.
		bundle.putString("order_id", ddh[position]);
		bundle.putInt("头像", tx[position]);
		bundle.putString("订单号", ddh[position]);
		bundle.putString("姓名", name[position]);
		bundle.putString("重量", zl[position]);
		bundle.putString("体积", tj[position]);
		bundle.putString("地址", address[position]);
		bundle.putString("时间", time[position]);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * Loops over name.length, which is four, so each other array needs at least that many entries.
	 * It appends to the listitems field, so a second call would add four more rows.
	 */
	private List<Map<String, Object>> get_data() {
			for(int i=0;i<name.length;i++){
				Map<String, Object> map=new HashMap<String, Object>();
				// JiaoyiAdapter's keys
				map.put("order_id", ddh[i]);
				map.put("user_name", name[i]);
				map.put("order_weight", zl[i]);
				map.put("order_volume", tj[i]);
				map.put("end_place_information", address[i]);
				map.put("order_time", time[i]);
				map.put("photo", tx[i]);
				// State 1 makes the adapter show 未支付, because it treats any value below 2 as
				// unpaid.
				map.put("order_state_id", 1);
				listitems.add(map);
		}
			return listitems;
}
}
