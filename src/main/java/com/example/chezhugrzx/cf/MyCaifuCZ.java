/*
 * Shows the user's orders in a pull-to-refresh grid, one page at a time, and links to the account,
 * withdrawal, top-up, record and order-detail screens. onStart rebuilds the list, the AdapterCF
 * and the Cworder_Mgr on every visit and asks for page 0, so returning to this screen always
 * reloads from the first page. Pulling the grid asks for the next page until the page count
 * derived from cworder_Mgr.sum runs out. The static fields reopenAccounts and TX.pickingCard are
 * shared with the account and withdrawal screens to steer what happens when this screen starts
 * again.
 */
package com.example.chezhugrzx.cf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chezhugrzx.MyRadioButton;
import com.example.chezhugrzx.MyRadioButtonyi;
import com.example.huigaocz.R;
import com.example.mgr.Cworder_Mgr;
import com.example.records.RecordActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class MyCaifuCZ extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {
	ImageButton backButton;// 后退按钮
	public static MyRadioButton accountRadio;
	MyRadioButtonyi rightRadio;
	private AdapterCF myAdapter;
	List<Map<String, Object>> listitems;
	TextView text;
	PullToRefreshGridView gridView;// 列表显示器
	RadioGroup radioGroup;
	public static MyRadioButton withdrawRadio;
	/**
	 * MyZhangHao sets this to 1 after a card is deleted; onStart then opens MyZhangHao again and
	 * clears it, so the redirect fires once per deletion.
	 */
	public static int reopenAccounts = 0;// 为1时在onStart中重新打开账户页面
	String accountTitle = "我的账户";
	String balanceLabel = "我的余额";// 我的余额标签
	String fixedAmount = "660";
	public static Double money;
	SharedPreferences sharedPreferences;
	String user_id;//用户ID
	private Cworder_Mgr cworder_Mgr;
	private Button btn_record;//记录
	/**
	 * Zero-based index of the last page requested; onStart sets it back to 0 and each successful
	 * pull adds one.
	 */
	int count = 0;
	/**
	 * Page size, used both for the request and for working out how many pages exist.
	 */
	int pagenumber = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycfcz);
		//初始化UI				
		findUI();
		withdrawRadio.setTextViewText2(balanceLabel);
		text.setText(accountTitle);
		withdrawRadio.setbackgroundsan();
		
		// Page count is the ceiling of total / pagenumber: with total 25 and pagenumber 10 it is 2
		// remainder 5, so 3 pages; pulls then ask for pages 1 and 2, and at count 2 the test 2 + 1
		// < 3 fails and the toast shows instead.
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
		    @Override
		    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		    	int total = cworder_Mgr.sum;
				System.out.println("count="+total);
				int pages;
				if(total % pagenumber ==0){
					pages = total /pagenumber;
				}else{
					pages = total / pagenumber + 1;
				}
				System.out.println("pages=="+pages);
				// Only request a page whose index is still below the page count; otherwise nothing
				// is fetched.
				if (MyCaifuCZ.this.count + 1 < pages) {
					MyCaifuCZ.this.count++;//索引自加
					System.out.println("当前页=="+MyCaifuCZ.this.count);
					cworder_Mgr.getcwddlbData(user_id, MyCaifuCZ.this.count, pagenumber, null);
			    } else {
			    	Toast.makeText(getApplicationContext(), "已加载所有数据了", Toast.LENGTH_LONG).show();		    
			    }
				// Call onRefreshComplete when the list has been refreshed.
				gridView.onRefreshComplete();
		    }
		});
 
		
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		//重置提现页面的选择标志
		TX.pickingCard = 0;
		//从账户页面删除银行卡后返回时值为1，重新打开账户页面
		if(reopenAccounts == 1){
			//进入账户页面
			Intent intent = new Intent(MyCaifuCZ.this,MyZhangHao.class);
			startActivity(intent);
			// Cleared after starting the activity so the next onStart does not open the account
			// screen again.
			reopenAccounts = 0;
		}
		// Paging restarts from page 0 because a fresh list and adapter are built below.
		count = 0;
		listitems = new ArrayList<Map<String,Object>>();	
		//从偏好设置获取用户ID
		sharedPreferences=getSharedPreferences("itcast", Context.MODE_PRIVATE);
		// An empty string is used as the user ID when none has been stored under "name".
		user_id = sharedPreferences.getString("name", "");//返回用户ID
		// 适配器赋值
		listitems = new ArrayList<Map<String, Object>>();
		//设置网络数据的适配器
		myAdapter = new AdapterCF(MyCaifuCZ.this, listitems);
		// The manager is given the same list and adapter the grid uses, so the rows it loads are
		// the ones shown and indexed by onItemClick.
		cworder_Mgr = new Cworder_Mgr(this, myAdapter, listitems);	
		//加载gridview item数据
		cworder_Mgr.getcwddlbData(user_id,count,pagenumber,null);
		gridView.setAdapter(myAdapter);
		
	}
	public void findUI(){
		text = (TextView)findViewById(R.id.textView2);
		gridView = (PullToRefreshGridView)findViewById(R.id.listView1);
		radioGroup = (RadioGroup)findViewById(R.id.rgp1);
		accountRadio = (MyRadioButton)findViewById(R.id.btn_left);
		withdrawRadio = (MyRadioButton)findViewById(R.id.btn_zj);
		rightRadio = (MyRadioButtonyi)findViewById(R.id.btn_right);
		backButton = (ImageButton)findViewById(R.id.imageButton1);
		btn_record = (Button)findViewById(R.id.btn_record);
		//绑定监听器
		radioGroup.setOnTouchListener(this);
		accountRadio.setOnTouchListener(this);
		withdrawRadio.setOnTouchListener(this);
		rightRadio.setOnTouchListener(this);
		backButton.setOnClickListener(this);
		
		gridView.setOnItemClickListener(this);
		btn_record.setOnClickListener(this);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position indexes listitems directly, so the list order must match the rows on
		// screen.
		String order_id = (String) listitems.get(position).get("order_id");//获取订单ID
		// 首先定义一个Intent对象intent
        Intent intent=new Intent(MyCaifuCZ.this,DDXQ.class);
        Bundle bundle=new Bundle();
        bundle.putString("order_id", order_id);
        intent.putExtras(bundle);
        startActivity(intent);
		
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
			case R.id.imageButton1://后退
				finish();
				break;
			case R.id.btn_record://账户记录
				intent = new Intent(MyCaifuCZ.this, RecordActivity.class);
				startActivity(intent);
				break;
		}
		
		
	}
	/**
	 * Handles raw touches on the three buttons and always returns true, so these views get no
	 * normal click or check handling. Account and top-up highlight on press and open their screen
	 * on release; withdrawal opens its screen as soon as it is pressed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intent intent;
		switch(v.getId()){
			case R.id.btn_left://账户
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN://按下
						accountRadio.setbackground();
						withdrawRadio.setbackgroundsi();
						break;
					case MotionEvent.ACTION_UP://弹起
						intent = new Intent(MyCaifuCZ.this,MyZhangHao.class);
						startActivity(intent);
						accountRadio.setbackgroundyi();
						withdrawRadio.setbackgroundsan();
						break;
				}
				break;
			case R.id.btn_zj://提现
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN://按下
						withdrawRadio.setbackgroundsan();
						intent = new Intent(MyCaifuCZ.this, TX.class);
						startActivity(intent);
						break;
					case MotionEvent.ACTION_UP://弹起
						break;
				}
				
				break;
			case R.id.btn_right://充值
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN://按下
						rightRadio.setbackground();
						withdrawRadio.setbackgroundsi();
						break;
					case MotionEvent.ACTION_UP://弹起
						intent = new Intent(MyCaifuCZ.this,ChongZhi.class);
						startActivity(intent);
						withdrawRadio.setbackgroundsan();
						rightRadio.setbackgrounder();
						break;
				}
				break;
		}
		
		return true;
	}

}
