/*
 * Shows the user's free drivers in a pull-to-refresh grid, with pages loaded by L_driverMgr into
 * the shared listitems behind L_adapterMD. Tapping a driver writes the name into a static field of
 * the waiting screen: XqingActivity_cd when its pickingDriver flag is 1, otherwise CZTXActivity.
 * The chosen id is kept in the static driver_id, and then this screen closes.
 */
package com.example.chezhugrzx.wdsj;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.jiaoyi.XqingActivity_cd;
import com.example.mgr.L_driverMgr;
import com.example.zhaohuo.CZTXActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 空闲司机：选一个已认证的空闲司机，填回指派司机（XqingActivity_cd）或承运信息（CZTXActivity）
 */
public class Leisure_driver extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	PullToRefreshGridView gridView;
	ImageButton backButton;
	List<Map<String, Object>> listitems = new ArrayList<Map<String, Object>>();
	SharedPreferences sharedPreferences;
	String mobile;
	private L_adapterMD l_adapterMD;
	private L_driverMgr l_driverMgr;
	/**
	 * Static, so the id of the last tapped driver stays readable from other classes after this
	 * screen has finished.
	 */
	public static String driver_id;
	int count = 0;
	int pagenumber = 10;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		setContentView(R.layout.l_freedriver);
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView1);
		backButton = (ImageButton) findViewById(R.id.imageButton1);
		backButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		sharedPreferences = getSharedPreferences("itcast", MODE_PRIVATE);
		mobile = sharedPreferences.getString("name", "");
		l_adapterMD = new L_adapterMD(Leisure_driver.this, listitems);
		l_driverMgr = new L_driverMgr(Leisure_driver.this, l_adapterMD, listitems);
		// Loads page 0 for the logged-in mobile number before the adapter is attached to the grid;
		// both share the same listitems list.
		l_driverMgr.getL_MydriverData(mobile, count, pagenumber, null);
		gridView.setAdapter(l_adapterMD);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				int total = l_driverMgr.sum;
				int pages;
				// Rounds the page count up: a total of 25 with 10 per page gives 25 % 10 = 5, so
				// 25 / 10 + 1 = 3 pages, while a total of 20 gives exactly 2.
				if (total % pagenumber == 0) {
					pages = total / pagenumber;
				} else {
					pages = total / pagenumber + 1;
				}
				if (count < pages) {
					count += 1;
					l_driverMgr.getL_MydriverData(mobile, count, pagenumber, null);
				} else {
					Toast.makeText(getApplicationContext(), "已加载所有数据了", Toast.LENGTH_LONG).show();
				}
				// The refresh indicator is closed on both branches, so the grid never stays in its
				// loading state.
				gridView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		driver_id = (String) listitems.get(position).get("driver_id");
		String driver_name = (String) listitems.get(position).get("driver_name");
		// The flag tells which screen opened the picker. It is cleared right away, so a later pick
		// falls through to the other branch unless the flag is set to 1 again.
		if (XqingActivity_cd.pickingDriver == 1) {
			XqingActivity_cd.pickingDriver = 0;
			XqingActivity_cd.edt_driver.setText(driver_name);
			XqingActivity_cd.sj = driver_name;
		} else {
			// Reached whenever the flag is not 1. It writes through a static view field of
			// CZTXActivity.
			CZTXActivity.edt_driver.setText(driver_name);
		}
		finish();
	}
}
