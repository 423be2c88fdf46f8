/*
 * Shows the user's trips in a pull-to-refresh grid, loaded one page at a time through Wdcd_Mgr.
 * Each start resets the page counter and builds a new adapter and manager over the same list, then
 * requests the first page. Each pull requests the next page until the page count derived from the
 * manager's sum is reached. The screen also stores itself in a static field so the adapter can
 * close it.
 */
package com.example.wdcd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.huigaocz.MyApplication;
import com.example.huigaocz.R;
import com.example.mgr.Wdcd_Mgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class WDCD extends Activity {

	ImageButton ibtn;

	PullToRefreshGridView lvw;

	private Wdcd_Mgr wdcd_Mgr;

	private Adapteczwdcl myAdapter;

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;

	/**
	 * Set in onCreate so the row adapter can finish this screen after a successful request.
	 */
	public static WDCD instance_cd = null;

	/**
	 * The page most recently requested; onStart resets it to 0.
	 */
	int count;

	/**
	 * Page size passed to every request.
	 */
	int pagenumber = 10;
	String user_id;
	Integer vehicle_type_id;// 不按车型筛选
	String start_place = "";
	String end_place = "";
	Double longitude;
	Double latitude;
	String distance = "";

	// 车单列表数据
	List<Map<String, Object>> listitems = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 去掉系统自带标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hzwdhd);
		instance_cd = this;
		lvw = (PullToRefreshGridView) findViewById(R.id.listView1);
		ibtn = (ImageButton) findViewById(R.id.imageButton1);
		ibtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lvw.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				int total = wdcd_Mgr.sum;
				System.out.println("count=" + total);

				int pages = 0;
				// The page count is the ceiling of total divided by page size: a total of 25 with
				// a size of 10 leaves a remainder of 5, giving 2 + 1 = 3 pages.
				if (total % pagenumber == 0) {
					pages = (total) / pagenumber;
				} else {
					pages = ((total) / pagenumber) + 1;
				}
				System.out.println("pages==" + pages);

				// With 3 pages, successive pulls request pages 1, 2 and 3; after that, pulls only
				// show the toast.
				if (count < pages) {
					count++;
					System.out.println("当前页==" + count);
					wdcd_Mgr.getWdcdData(count, pagenumber, user_id,
							start_place, end_place, vehicle_type_id, longitude,
							latitude, distance, null);
				} else {
					Toast.makeText(getApplicationContext(), "已加载所有数据了",
							Toast.LENGTH_LONG).show();
				}
				// 刷新完成
				lvw.onRefreshComplete();
			}

		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		count = 0;
		longitude = MyApplication.longitude;
		latitude = MyApplication.latitude;

		sharedPreferences = getSharedPreferences("itcast", MODE_PRIVATE);
		// The stored "name" value is used as user_id, with an empty string when nothing is saved.
		user_id = sharedPreferences.getString("name", "");
		System.out.println("==========user_id=============" + user_id);
		myAdapter = new Adapteczwdcl(this, listitems);
		wdcd_Mgr = new Wdcd_Mgr(this, myAdapter, listitems);
		wdcd_Mgr.getWdcdData(count, pagenumber, user_id, start_place, end_place,
				vehicle_type_id, longitude, latitude, distance, null);
		listitems.clear();
		lvw.setAdapter(myAdapter);

	}
}
