/*
 * Lists the signed-in user's vehicles in a pull-to-refresh grid, one page at a time. One list
 * instance is shared by AdapterCLDW and Cldwlb_Mgr. The manager is given both the list and the
 * adapter and receives the page index and page size. The first page is requested in onCreate. Each
 * pull works out the page count from the manager's sum and asks for the next page until all pages
 * are loaded.
 */
package com.example.chezhugrzx.cldw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.mgr.Cldwlb_Mgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CZCLDW extends Activity implements View.OnClickListener {
	PullToRefreshGridView gridView;
	ImageButton backButton;
    SharedPreferences sharedPreferences;
    private Cldwlb_Mgr cldwlb_Mgr;
    private AdapterCLDW myAdapter;
    List<Map<String, Object>> listitems;
    String user_id;
    /**
     * Page index sent to the manager. It starts at 0 for the first request and is raised by one
     * per successful pull.
     */
    int count;
    int pagenumber=10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.czcldw);
		findId();
		bindListeners();
		sharedPreferences = getSharedPreferences("itcast", Context.MODE_PRIVATE);
		  // The user id is stored under the "name" key of the "itcast" preferences, and it is
		  // empty if that key has never been written.
		  user_id=sharedPreferences.getString("name", "");
		listitems=new ArrayList<Map<String,Object>>();
		myAdapter=new AdapterCLDW(getApplicationContext(), listitems);
		cldwlb_Mgr=new Cldwlb_Mgr(getApplicationContext(), myAdapter, listitems);
		cldwlb_Mgr.getCldwlbData(count, pagenumber, user_id, null);
		gridView.setAdapter(myAdapter);
		
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				int total=cldwlb_Mgr.sum;
				System.out.println("count="+total);
				int pages;
				// Ceiling division: a total of 23 with page size 10 gives 2 remainder 3, so 3
				// pages, while a total of 20 gives exactly 2.
				if(total%pagenumber==0){
					pages=total/pagenumber;
				}else{
					pages=total/pagenumber+1;
				}
				System.out.println("pages=="+pages);
				// With 3 pages, successive pulls send count 1, 2 and 3. Once count equals pages,
				// the next pull only shows the toast.
				if(count<pages){
					count++;
					System.out.println("当前页=="+count);
				System.out.println("=================count======================="+count);
					cldwlb_Mgr.getCldwlbData(count, pagenumber, user_id, null);
				
				}else{
					Toast.makeText(CZCLDW.this.getApplicationContext(), "已加载所有数据了", Toast.LENGTH_LONG).show();
				}
				
			
				// Runs on both branches, so the pull indicator is reset whether or not a request
				// was sent.
				gridView.onRefreshComplete();
			}
			
		});
		
		
		
		
	}
	private void findId() {
		gridView = (PullToRefreshGridView)findViewById(R.id.gridView1);
		backButton =(ImageButton) findViewById(R.id.imageButton1);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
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

}
