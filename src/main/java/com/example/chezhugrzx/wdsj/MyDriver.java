/*
 * Lists the user's drivers in a pull-to-refresh grid, filled page by page by Mydriver_Mgr. onStart
 * rebuilds the list, adapter and manager and reloads page 0, so returning from TJSJ after adding a
 * driver shows a fresh list. The refresh listener set in onCreate uses the manager that onStart
 * creates.
 */
package com.example.chezhugrzx.wdsj;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.mgr.Mydriver_Mgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的司机：司机列表，上拉加载下一页，添加司机
 */
public class MyDriver extends Activity implements View.OnClickListener {
	PullToRefreshGridView gridView;
	Button addButton;
	ImageButton backButton;
	List<Map<String, Object>> listitems;
	SharedPreferences sharedPreferences;
	String mobile;
	private AdapterMD myAdapter;
	private Mydriver_Mgr mydriver_Mgr;
	int count = 0;
	int pagenumber = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mydriver);
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView1);
		addButton = (Button) findViewById(R.id.button1);
		backButton = (ImageButton) findViewById(R.id.imageButton1);
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// mydriver_Mgr is first assigned in onStart, which always runs after onCreate and
				// before the user can pull, so it is set by the time this runs.
				int total = mydriver_Mgr.sum;
				int pages;
				if (total % pagenumber == 0) {
					pages = total / pagenumber;
				} else {
					pages = total / pagenumber + 1;
				}
				if (count < pages) {
					count += 1;
					mydriver_Mgr.getMydriverData(mobile, count, pagenumber, null);
				} else {
					Toast.makeText(getApplicationContext(), "已加载所有数据了", Toast.LENGTH_LONG).show();
				}
				gridView.onRefreshComplete();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resetting count together with a new list and a new manager restarts paging from page 0
		// each time the screen becomes visible.
		count = 0;
		sharedPreferences = getSharedPreferences("itcast", MODE_PRIVATE);
		mobile = sharedPreferences.getString("name", "");
		listitems = new ArrayList<Map<String, Object>>();
		myAdapter = new AdapterMD(MyDriver.this, listitems);
		mydriver_Mgr = new Mydriver_Mgr(MyDriver.this, myAdapter, listitems);
		mydriver_Mgr.getMydriverData(mobile, count, pagenumber, null);
		gridView.setAdapter(myAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		case R.id.button1:
			startActivity(new Intent(MyDriver.this, TJSJ.class));
			break;
		}
	}
}
