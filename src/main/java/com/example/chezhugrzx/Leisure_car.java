/*
 * Lets the user pick a car from a paged pull-to-refresh grid. onCreate asks L_carMgr for page 0 of
 * 10 rows into listitems, which L_adapter shows, and each pull requests the next page until the
 * total reported by the manager is covered. Tapping a car copies its type id, plate, weight and
 * volume into static fields and closes the screen, so other screens read the choice from
 * Leisure_car after it finishes. The static pickMode picks the flow: mode 2 reads a "bj" extra and
 * is reset on pick; otherwise, when CZTXActivity.pickingCar is 1, the plate goes straight into
 * CZTXActivity.edt_car.
 */
package com.example.chezhugrzx;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.mgr.L_carMgr;
import com.example.zhaohuo.CZTXActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Leisure_car extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	 PullToRefreshGridView gridView ;
	 ImageButton backButton;
	 /**
	  * This list is handed to both L_adapter and L_carMgr, so the grid shows whatever the manager
	  * puts in it.
	  */
	 List<Map<String, Object>> listitems = new ArrayList<Map<String, Object>>(); 
	 List<Map<String, Object>> list; 
	 
	 SharedPreferences sharedPreferences;
	 String mobile;
		String depart_id;
	 int contextPosition;
	 
	 private L_adapter l_adapter;// 自定义的适配器
		private L_carMgr l_carMgr;
		/**
		 * Set to 1 on every pick; nothing in this class resets it.
		 */
		public static int itemSelected;
		 public static  int vehicle_type_id;
		 public static String plate_number;
		  public static Double loadWeight;
		  public static Double loadVolume;
		  public static int pickMode;
		 /**
		  * Holds the index of the last requested page, starting at 0, with pagenumber rows per
		  * page.
		  */
		 int count =0;
		    int pagenumber =10;
	 
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		setContentView(R.layout.l_freecar);
		findId();
		bindListeners();
		 sharedPreferences= getSharedPreferences("itcast", MODE_PRIVATE); 
		 mobile=sharedPreferences.getString("name", "");
		 Intent intent = getIntent();  // 获取intent对象
		 // pickMode is static and keeps its value across screens. Only mode 2 reads the "bj" extra
		 // into depart_id.
		 if(pickMode ==2){
			 depart_id=intent.getStringExtra("bj");
		 }
         list = new ArrayList<Map<String, Object>>();     
         l_adapter = new L_adapter(Leisure_car.this, listitems);
        l_carMgr = new L_carMgr(Leisure_car.this, l_adapter, listitems);
        l_carMgr.getL_carData(mobile,count,pagenumber,null);
         gridView.setAdapter(l_adapter);
         gridView.setOnRefreshListener(new  PullToRefreshBase.OnRefreshListener<GridView>() {

    		@Override
    		public void onRefresh(PullToRefreshBase<GridView> refreshView) {
    			
    			
    			
   			 int total = l_carMgr.sum;
    			 System.out.println( "count="+total);
   				
   				// The page count rounds up: 23 cars at 10 per page gives 2 full pages plus 1, so 3
   				// pages.
   				int pages;
   				if(total%pagenumber==0){
   					pages=total/pagenumber;
   				}else{
   					pages=total/pagenumber+1;
   				}
   					System.out.println( "pages=="+pages);
   					// With 3 pages and count starting at 0, three pulls request counts 1, 2 and 3.
   					// The fourth pull only shows the all-loaded toast.
   					if(count<pages){
   					count+=1;
   					System.out.println( "当前页=="+count);
   					l_carMgr.getL_carData(mobile,count,pagenumber,null);
   					}else{
   						Toast.makeText(getApplicationContext(), "已加载所有数据了", Toast.LENGTH_LONG).show();
   					}
    			 // This runs on both branches so the pull indicator always stops, even when no
    			 // request was sent.
    			 gridView.onRefreshComplete();
    		}
    	});
	}
	

	private void findId() {
		gridView = (PullToRefreshGridView) findViewById(R.id.gridView1);
		backButton=(ImageButton)findViewById(R.id.imageButton1);
	}

	private void bindListeners() {
		 backButton.setOnClickListener(this);
		 gridView.setOnItemClickListener(this);
	}
	private void installContextMenu() 
    {
        gridView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @SuppressLint("NewApi")
            public void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                
            	menu.add(0, 0, 0, "删除");
                menu.add(0, 1, 0, "编辑");
                
                
            }

        });
    }
	
public boolean onContextItemSelected(final MenuItem item) {

    //获取菜单信息
     AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
    
    int id = item.getItemId();
    switch (id ) {
    
    case 0:  //删除
    {
        list.remove(contextPosition);//删除数组中的数据
        l_adapter.notifyDataSetChanged();//更新列表
        gridView.setAdapter(l_adapter);
         break;
    }
  
   
    }
   
     return super.onContextItemSelected(item);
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
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		itemSelected=1;
		 // The map values must be an Integer and Doubles under these keys, or the casts throw
		 // ClassCastException. A missing vehicle_type_id yields null, and unboxing it into the int
		 // throws NullPointerException.
		 vehicle_type_id=(Integer) listitems.get(position).get("vehicle_type_id");
		 plate_number=(String) listitems.get(position).get("plate_number");
		 loadWeight=(Double) listitems.get(position).get("loadWeight");
		 loadVolume=(Double) listitems.get(position).get("loadVolume");
		 // Every branch finishes the screen. They differ only in whether pickMode is reset or the
		 // plate is first pushed into CZTXActivity's field.
		 if(pickMode==2){
			 pickMode=0;
			 finish();
		 }else if (CZTXActivity.pickingCar == 1) {
        	 CZTXActivity.edt_car.setText(plate_number)	;
             finish();
         }else{
        	 finish();
         }
	}
	
	
}
