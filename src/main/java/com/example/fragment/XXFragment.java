/*
 * Shows a paged pull-to-refresh grid of messages and opens a detail screen on tap. The fragment
 * creates an empty list and an XXAdapter over it and hands both to News_Mgr. It asks for page 0,
 * and each pull asks for the next page until the page count derived from News_Mgr.sum is reached.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.mgr.News_Mgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XXFragment extends Fragment implements AdapterView.OnItemClickListener {
	XXAdapter xxadapter;
	PullToRefreshGridView lvw;
	List<Map<String, Object>>listitems;
	private News_Mgr news_Mgr;
	/**
	 * Last page index requested; it starts at 0, the first page passed to getNewslbData.
	 */
	int count;
	int pagenumber=10;
	
	  @Override  
      public View onCreateView(LayoutInflater inflater, ViewGroup container,  
              Bundle savedInstanceState) {  
		  View v=inflater.inflate(R.layout.xxfragment, container,false);
		  lvw=(PullToRefreshGridView) v.findViewById(R.id.listView1);
		  listitems=new ArrayList<Map<String, Object>>();
		  xxadapter=new XXAdapter(getActivity(), listitems);
		  news_Mgr=new News_Mgr(getActivity(), xxadapter,listitems);
		  news_Mgr.getNewslbData(count, pagenumber, null);
		  lvw.setAdapter(xxadapter);
		  lvw.setOnItemClickListener(this);
		  // 上拉加载刷新  
		  lvw.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				int count = news_Mgr.sum;
				System.out.println("count=" + count);
				int pages;
				// Rounds up: sum 25 with pagenumber 10 gives 25 % 10 = 5, so pages = 2 + 1 = 3;
				// sum 20 gives exactly 2; sum 0 gives 0, so nothing more is requested.
				if (count % pagenumber == 0) {
					pages = count / pagenumber;
				} else {
					pages = count / pagenumber + 1;
				}
				System.out.println("pages==" + pages);
				// With pages 3, count moves from 0 to 1, 2 and 3 over three pulls, requesting
				// pages 1 to 3; a fourth pull only shows the toast.
				if (XXFragment.this.count < pages) {
					XXFragment.this.count++;
					System.out.println("当前页==" + XXFragment.this.count);
					news_Mgr.getNewslbData(XXFragment.this.count , pagenumber, null);

				} else {
					Toast.makeText(getActivity(), "已加载所有数据了", Toast.LENGTH_LONG)
							.show();
				}
				// Ends the refresh spinner in both branches, whether or not a request was made.
				lvw.onRefreshComplete(); // 停止刷新；  
				
			}
		});
		  return v;
      }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Title and message_id go out as string extras under the same keys XxXq reads.
		String title=listitems.get(position).get("title").toString();
		String message_id=listitems.get(position).get("message_id").toString();
		  Intent intent=new Intent(getActivity(),XxXq.class); 
          Bundle bundle = new Bundle(); 
          bundle.putString("title",title);
          bundle.putString("message_id",message_id);
          intent.putExtras(bundle);
		 startActivity(intent);
	}

}
