/*
 * Shows the current user's withdrawal records in a pull-to-refresh grid, loaded page by page. It
 * reads the user id from the "itcast" preferences and builds one empty list shared by
 * TxRecordAdapter and Querytx_Mgr, then asks the manager for page 0. On each pull it works out the
 * page count from mgr.sum to decide whether to request the next page or show an all-loaded toast.
 */
package com.example.records;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.mgr.Querytx_Mgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tx_RecordFragment extends Fragment {
	/**
	 * Zero-based index of the last page requested; it starts at 0 and only the refresh listener
	 * raises it.
	 */
	int count = 0;// 当前页
	int pagenumber = 10;// 一页显示几条
	private PullToRefreshGridView lv_tx_record;
	private List<Map<String, Object>> listitems;

	private TxRecordAdapter txRecordAdapter;
	private Querytx_Mgr mgr;
	String user_id;
	SharedPreferences sharedPreferences;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tx_record, null);
		initView(view);
		sharedPreferences = getActivity().getSharedPreferences("itcast",
				Context.MODE_PRIVATE);
		// Falls back to an empty string when no "name" is saved, and that empty id is still sent
		// in the query.
		user_id = sharedPreferences.getString("name", "");
		listitems = new ArrayList<>();
		txRecordAdapter = new TxRecordAdapter(listitems, getActivity());
		// The adapter and the manager get the same list object, so both work on one collection.
		mgr = new Querytx_Mgr(getActivity(), txRecordAdapter, listitems);
		mgr.getqueryData(user_id, count, pagenumber, null);
		lv_tx_record.setAdapter(txRecordAdapter);
		lv_tx_record.setOnRefreshListener(new OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {

				int pages;
				// mgr.sum is the number of records loaded so far.
				int total = mgr.sum;
				System.out.println("count=" + total);
				// Rounds up: 23 records at 10 per page give 3 pages, and 20 give 2. With 20 and
				// count 1, 1 < 2, so page 2 is requested; with 23 the remainder blocks the request
				// and the toast shows.
				if (total % pagenumber == 0) {
					pages = total / pagenumber;
				} else {
					pages = total / pagenumber + 1;
				}
				System.out.println("pages==" + pages);
				// Asks for the next page only while the index is below the page count and the pages
				// loaded so far are full. Otherwise it shows a toast.
				if (Tx_RecordFragment.this.count < pages && total % pagenumber == 0) {
					Tx_RecordFragment.this.count++;
					System.out.println("当前页==" + Tx_RecordFragment.this.count);
					mgr.getqueryData(user_id, Tx_RecordFragment.this.count,
							pagenumber, null);
				} else {
					Toast.makeText(getActivity(), "已加载所有数据了",
							Toast.LENGTH_LONG).show();
				}
				// Called on both branches, so the pull indicator stops either way.
				lv_tx_record.onRefreshComplete();
			}
 
		});

		return view;
	}

	private void initView(View view) {
		lv_tx_record = (PullToRefreshGridView) view.findViewById(R.id.lv_tx_record);

	}

}
