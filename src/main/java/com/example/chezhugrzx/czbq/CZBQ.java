/*
 * Lists the user's notes and loads them page by page through Note_Mgr, which fills the shared
 * listitems and refreshes Noteadapter. The user id comes from the "name" entry of the itcast
 * preferences. Pulling the scroll view asks for the next page until every page has been loaded.
 * The add button opens BianQian.
 */
package com.example.chezhugrzx.czbq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.huigaocz.MyListView;
import com.example.huigaocz.R;
import com.example.mgr.Note_Mgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的便签：便签列表，上拉加载更多，添加便签
 */
public class CZBQ extends Activity implements View.OnClickListener {
	/**
	 * Static so that other classes can reach the open list screen; it is reassigned on every
	 * onCreate.
	 */
	public static CZBQ instance;
	private ImageButton backButton;
	private Button btn_add;
	private PullToRefreshScrollView scrollView;
	private MyListView listView;
	private Noteadapter adapter;
	private Note_Mgr note_Mgr;
	List<Map<String, Object>> listitems = new ArrayList<Map<String, Object>>();
	String user_id;
	int count;
	/**
	 * count is the zero-based index of the last page requested; pagenumber is the page size sent
	 * with every request.
	 */
	int pagenumber = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.czbq);
		instance = this;
		backButton = (ImageButton) findViewById(R.id.imageButton1);
		btn_add = (Button) findViewById(R.id.btn_add);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView1);
		listView = (MyListView) findViewById(R.id.listView1);
		backButton.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		SharedPreferences sharedPreferences = getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		user_id = sharedPreferences.getString("name", "");
		adapter = new Noteadapter(this, listitems);
		listView.setAdapter(adapter);
		note_Mgr = new Note_Mgr(this, adapter, listitems);
		// The first request passes no scroll view because no pull-to-refresh is running yet.
		note_Mgr.getBqlbData("", user_id, null, "", count, pagenumber, "", null);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Ceiling division of the total by the page size: with sum 25 and pagenumber 10,
				// (25 + 9) / 10 = 3 pages, indexes 0 to 2.
				int pages = (note_Mgr.sum + pagenumber - 1) / pagenumber;
				// Loads the next page only while one remains: with 3 pages, count 0 and 1 advance,
				// and count 2 gives 3 < 3, which is false. The refresh is completed here only in
				// the else branch, while the loading branch hands the scroll view to getBqlbData.
				if (count + 1 < pages) {
					count++;
					note_Mgr.getBqlbData("", user_id, null, "", count, pagenumber, "", scrollView);
				} else {
					Toast.makeText(CZBQ.this, "已加载所有数据了", Toast.LENGTH_LONG).show();
					scrollView.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		case R.id.btn_add:
			startActivity(new Intent(this, BianQian.class));
			break;
		}
	}
}
