/*
 * Shows account records under two tabs. Recharge records sit in a pull-to-refresh grid filled page
 * by page through Querycz_Mgr. Withdrawal records come from a Tx_RecordFragment placed in the
 * content container. Tab clicks only switch which of the two is visible; data loads once at
 * creation and then on each pull.
 */
package com.example.records;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.mgr.Querycz_Mgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 账户记录：充值记录（上拉加载更多）和提现记录（Tx_RecordFragment）
 */
public class RecordActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Page index of the last recharge request, starting at 0.
	 */
	int count = 0;// 当前页
	int pagenumber = 10;// 一页显示几条
	private PullToRefreshGridView lv_cz_record;
	private View content;
	private TextView tab_cz, tab_tx;
	private List<Map<String, Object>> listitems;
	private CzRecordAdapter czRecordAdapter;
	private Querycz_Mgr mgr;
	String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_record);
		lv_cz_record = (PullToRefreshGridView) findViewById(R.id.lv_cz_record);
		content = findViewById(R.id.content);
		tab_cz = (TextView) findViewById(R.id.tab_cz);
		tab_tx = (TextView) findViewById(R.id.tab_tx);
		findViewById(R.id.imageButton1).setOnClickListener(this);
		tab_cz.setOnClickListener(this);
		tab_tx.setOnClickListener(this);
		user_id = getSharedPreferences("itcast", MODE_PRIVATE).getString("name", "");
		listitems = new ArrayList<Map<String, Object>>();
		czRecordAdapter = new CzRecordAdapter(listitems, this);
		mgr = new Querycz_Mgr(this, czRecordAdapter, listitems);
		// The request is asynchronous, so attaching the adapter on the next line still happens
		// before any rows arrive.
		mgr.getqueryData(user_id, count, pagenumber, null);
		lv_cz_record.setAdapter(czRecordAdapter);
		lv_cz_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				int pages;
				// The page count is mgr.sum divided by pagenumber, rounded up.
				if (mgr.sum % pagenumber == 0) {
					pages = mgr.sum / pagenumber;
				} else {
					pages = mgr.sum / pagenumber + 1;
				}
				// Loads more only while count is below pages and mgr.sum is an exact multiple of
				// pagenumber. A sum of 20 gives 2 pages and pulls load. A sum of 25 gives 3 pages,
				// but every pull shows the toast.
				if (count < pages && mgr.sum % pagenumber == 0) {
					count++;
					mgr.getqueryData(user_id, count, pagenumber, null);
				} else {
					Toast.makeText(getApplicationContext(), "已加载所有数据了", Toast.LENGTH_LONG).show();
				}
				lv_cz_record.onRefreshComplete();
			}
		});
		getSupportFragmentManager().beginTransaction()
				.add(R.id.content, new Tx_RecordFragment()).commit();
		// Selects the recharge tab, so the grid starts visible and the fragment container hidden.
		onClick(tab_cz);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		case R.id.tab_cz:
		case R.id.tab_tx:
			// Exactly one of the grid and the container is visible at a time.
			boolean cz = v == tab_cz;
			tab_cz.setSelected(cz);
			tab_tx.setSelected(!cz);
			lv_cz_record.setVisibility(cz ? View.VISIBLE : View.GONE);
			content.setVisibility(cz ? View.GONE : View.VISIBLE);
			break;
		}
	}
}
