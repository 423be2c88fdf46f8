/*
 * Shows a pull-to-refresh grid of goods listings for a position passed in as longitude and
 * latitude extras, filtered by start place, destination, price order and distance order. Every
 * filter change goes through setadapter, which resets the page counter and builds a fresh list,
 * adapter and Hwlb_Mgr, then requests page 0. Pulling to refresh asks that same manager for the
 * next page, with the page count worked out from hwlb_Mgr.sum. The filter values live in fields,
 * and the two places are held in static strings that the next query reads. Tapping an item opens
 * ZhaoHuoXQ1 with that item's goods_id.
 */
package com.example.zhaohuo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.mgr.Hwlb_Mgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZhaoHuo1 extends Activity {

	/**
	 * Backing lists for the price and distance spinners, filled once in onCreate from clyx and
	 * jlsx.
	 */
	private List<String> list3 = new ArrayList<String>();
	private List<String> list4 = new ArrayList<String>();
	private ArrayAdapter<String> adapter1;
	private ArrayAdapter<String> adapter2;
	private ArrayAdapter<String> adapter3;
	private ArrayAdapter<String> adapter4;
	/**
	 * Position 0 is a heading that means no ordering; the listeners map positions 1 and 2 to
	 * "high" and "low".
	 */
	private String[] clyx = { "价格", "从高到低", "从低到高" };
	private String[] jlsx = { "距离筛选", "由远到近", "由近到远" };
	private PullToRefreshGridView lv = null;// 声明下拉刷新的GridView控件
	/**
	 * Page size passed to every getHwlbData call and used as the divisor for the page count.
	 */
	int pagenumber = 10;
	public static ZhaoHuo1 instance_zh = null;// 该Activity的实例
	ImageButton ibtn;

	Spinner sp3;
	Spinner sp4;

	private AdapterZH1 myAdapter;
	private Hwlb_Mgr hwlb_Mgr;
	/**
	 * The same list object is handed to the adapter and to Hwlb_Mgr in setadapter; item clicks
	 * read goods_id from it by grid position.
	 */
	List<Map<String, Object>> listitems;
	Double longitude;
	Double latitude;
	/**
	 * Index of the last page requested; setadapter resets it to 0, and each successful refresh
	 * raises it by one.
	 */
	int count;

	String user_id = "";
	String offer_price = "";
	String distance = "";
	/**
	 * Set by the two place TextViews' click handlers just before a ProviceDialog is shown.
	 */
	public static int pickingPlace = 0;// 标志号：1为选择出发地，2为选择目的地

	public static TextView tv_startplace;
	public static TextView tv_endplace;
	/**
	 * Static, so the values outlive this instance; onDestroy resets both to empty.
	 */
	public static String start_place = "";// 出发地
	public static String end_place = "";// 目的地
	LinearLayout lay;
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhaohuo1);

		instance_zh = this;
		findUI();

		initPlaceholder();

		Bundle b = this.getIntent().getExtras();
		// getExtras is read without a null check, so the launching intent must carry both
		// longitude and latitude.
		longitude = b.getDouble("longitude");
		latitude = b.getDouble("latitude");

		get_data3();
		get_data4();

		// The label lists must be filled before this, because the adapters wrap the lists as they
		// are at binding time.
		setAdapter(adapter3, list3, sp3);
		setAdapter(adapter4, list4, sp4);

		ibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> list, View v, int position,
					long id) {
				// Grid positions match listitems indexes because setadapter gives the adapter this
				// same list.
				String goods_id = (String) listitems.get(position).get("goods_id");
				Intent intenthdxq = new Intent(ZhaoHuo1.this, ZhaoHuoXQ1.class);
				Bundle b = new Bundle();
				b.putString("goods_id", goods_id);
				intenthdxq.putExtras(b);
				startActivity(intenthdxq);
			}
		});

		lv.setOnRefreshListener(new OnRefreshListener<GridView>() {

			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// 得到总数
				int total = hwlb_Mgr.sum;
				System.out.println("count=" + total);
				// Ceiling division: a total of 25 with pagenumber 10 gives 2 remainder 5, so pages
				// is 3, while a total of 30 gives exactly 3.
				int pages = 0;
				if (total % pagenumber == 0) {
					pages = total / pagenumber;
				} else {
					pages = (total / pagenumber) + 1;
				}

				System.out.println("pages==" + pages);
				// Starting from the count of 0 set by setadapter, a total of 25 gives three
				// refreshes that request pages 1, 2 and 3. The fourth refresh finds count equal to
				// pages and only shows the toast.
				if (count < pages) {
					count++;
					System.out.println("当前页==" + count);
					System.out.println("=================count======================="
							+ count);

					// Reuses the current filter fields and the manager built by the last
					// setadapter call.
					hwlb_Mgr.getHwlbData(count, pagenumber, user_id, start_place,
							end_place, offer_price, longitude, latitude,
							distance, null);

				} else {
					Toast.makeText(getApplicationContext(), "已加载所有数据了", Toast.LENGTH_LONG)
							.show();
				}
				// Runs on both branches, so the pull indicator always stops.
				lv.onRefreshComplete();
			}
		});

		sp3.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int index, long arg3) {

				// Index 0 is the heading row, so it clears the price order.
				if (index == 0) {
					offer_price = "";
				} else if (index == 1) {
					offer_price = "high";
				} else if (index == 2) {
					offer_price = "low";
				}

				// Any new choice restarts from page 0 with a fresh list.
				setadapter();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		sp4.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int index, long arg3) {

				// Same mapping as the price spinner: the heading clears the filter, 1 gives "high"
				// and 2 gives "low".
				if (index == 0) {
					distance = "";
				} else if (index == 1) {
					distance = "high";
				} else if (index == 2) {
					distance = "low";
				}
				setadapter();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		tv_startplace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickingPlace = 1;
				System.out.println("nihao-------------");
				ProviceDialog myDialog = new ProviceDialog(ZhaoHuo1.this); // 创建地区选择对话框
				myDialog.show();// 显示该对话框
			}
		});
		tv_endplace.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pickingPlace = 2;
				System.out.println("nihao---目的地----------");
				ProviceDialog myDialog = new ProviceDialog(ZhaoHuo1.this); // 创建地区选择对话框
				myDialog.show();// 显示该对话框
			}
		});

		// Any change to the shown start place reloads from page 0; the query reads the static
		// start_place and end_place, not this text.
		tv_startplace.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setadapter();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		tv_endplace.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setadapter();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

	}
	
	private void initPlaceholder() {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads every time the activity becomes visible, including on return from the detail
		// screen.
		setadapter();
	}

	/**
	 * Builds a new list, adapter and manager on every call instead of clearing the old ones.
	 * Setting count to 0 here makes the initial request page 0 and lets paging start over.
	 */
	private void setadapter() {
		count = 0;
		listitems = new ArrayList<Map<String, Object>>();
		myAdapter = new AdapterZH1(getApplicationContext(), listitems);

		hwlb_Mgr = new Hwlb_Mgr(getApplicationContext(), myAdapter, listitems);
		hwlb_Mgr.getHwlbData(count, pagenumber, user_id, start_place, end_place,
				offer_price, longitude, latitude, distance, null);
		lv.setAdapter(myAdapter);
	}

	public void findUI() {
		lay=(LinearLayout) findViewById(R.id.lay);
		lv = (PullToRefreshGridView) findViewById(R.id.listView1);
		ibtn = (ImageButton) findViewById(R.id.tbtn);
		tv_startplace = (TextView) findViewById(R.id.tv_startplace);
		tv_endplace = (TextView) findViewById(R.id.tv_endplace);
		sp3 = (Spinner) findViewById(R.id.zcsp3);
		sp4 = (Spinner) findViewById(R.id.zcsp4);
	}

	/**
	 * Wraps the given list in an ArrayAdapter with the custom drop-down layout and attaches it to
	 * the spinner.
	 */
	public void setAdapter(ArrayAdapter<String> adapter, List<String> list,
			Spinner sp) {
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(R.layout.spinner_layout);
		sp.setAdapter(adapter);
	}

	/**
	 * Appends every label on each call, so calling it twice would duplicate the entries.
	 */
	private List<String> get_data3() {
		for (int i = 0; i < clyx.length; i++) {
			list3.add(clyx[i]);
		}
		return list3;
	}

	private List<String> get_data4() {
		for (int i = 0; i < jlsx.length; i++) {
			list4.add(jlsx[i]);
		}
		return list4;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static places means a later instance starts without the previous place
		// filters.
		start_place = "";// 出发地
		end_place = "";// 目的地
	}
}
