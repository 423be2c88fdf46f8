/*
 * Lists the user's orders in a grid, filtered by two tab groups (order state and order type), and
 * pages through them with pull-to-refresh. onStart and every tab click go through setadapter. It
 * builds a fresh list, the adapter for the current state and type pair, and the manager that fills
 * that list, then requests page 0. getData and sum pick the same manager by the same pair, so
 * setadapter must have run for the current pair before either is called. onItemClick opens a
 * detail screen chosen by the same pair and passes the tapped row's fields in a Bundle.
 */
package com.example.jiaoyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.mgr.Jiaoyi_Mgr;
import com.example.mgr.Jycd_Mgr;
import com.example.mgr.Tycd_mgr;
import com.example.mgr.Tyhd_Mgr;
import com.example.tuoyunz.Tycdadapter;
import com.example.tuoyunz.TyxqActivity_hd;
import com.example.tuoyunz.Tyzadapter;
import com.example.yiwanc.Ywcadapter;
import com.example.yiwanc.Ywccdadapter;
import com.example.yiwanc.YwcxqActivity_cd;
import com.example.yiwanc.YwcxqActivity_hd;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 交易：交易中 / 托运中 / 已完成，货单 / 车单，上拉加载更多
 */
public class DealActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageButton ibt;
	private PullToRefreshGridView gridView;
	/**
	 * states and types hold their tabs in code order: index i stands for the string code i + 1.
	 */
	private TextView[] states, types;
	List<Map<String, Object>> listitems;
	// 1 交易中，2 托运中，3 已完成
	String orderstate = "1";
	// 1 货单，2 车单
	String ordertype = "1";
	String user_id;
	/**
	 * Page index last requested; setadapter resets it to 0 and each pull that loads raises it by
	 * one.
	 */
	int count;
	/**
	 * Rows per page, sent as the page size of each request.
	 */
	int pagenumber = 10;
	private Jiaoyi_Mgr jiaoyi_Mgr;
	private Jycd_Mgr jycd_Mgr;
	private Tyhd_Mgr tyhd_Mgr;
	private Tycd_mgr tycd_mgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deal);
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		gridView = (PullToRefreshGridView) findViewById(R.id.listView1);
		states = new TextView[] { (TextView) findViewById(R.id.tab_jyz),
				(TextView) findViewById(R.id.tab_tyz), (TextView) findViewById(R.id.tab_ywc) };
		types = new TextView[] { (TextView) findViewById(R.id.tab_hd), (TextView) findViewById(R.id.tab_cd) };
		ibt.setOnClickListener(this);
		for (TextView tab : states) {
			tab.setOnClickListener(this);
		}
		for (TextView tab : types) {
			tab.setOnClickListener(this);
		}
		gridView.setOnItemClickListener(this);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				// The page count is total divided by pagenumber, rounded up: a total of 25 gives
				// 3, and a total of 30 also gives 3.
				int total = sum();
				int pages;
				if (total % pagenumber == 0) {
					pages = total / pagenumber;
				} else {
					pages = total / pagenumber + 1;
				}
				if (count < pages) {
					count++;
					getData();
				} else {
					Toast.makeText(getApplicationContext(), "已加载所有数据了", Toast.LENGTH_LONG).show();
				}
				// Runs on every pull, including when nothing more is loaded, so the refresh
				// indicator always stops.
				gridView.onRefreshComplete();
			}
		});
		// The stored "name" value is sent as the user id in every request.
		user_id = getSharedPreferences("itcast", MODE_PRIVATE).getString("name", "");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible, so returning from a detail screen reloads
		// from page 0.
		setadapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			// Returns rather than breaks, so closing the activity does not start a reload.
			return;
		case R.id.tab_jyz:
			orderstate = "1";
			break;
		case R.id.tab_tyz:
			orderstate = "2";
			break;
		case R.id.tab_ywc:
			orderstate = "3";
			break;
		case R.id.tab_hd:
			ordertype = "1";
			break;
		case R.id.tab_cd:
			ordertype = "2";
			break;
		}
		// Reached on every tab click, even on the tab already selected, and reloads from page 0.
		setadapter();
	}

	// 按当前的状态和类型，从第 0 页重新加载
	private void setadapter() {
		// Marks the tab whose position matches the code: orderstate "2" selects states[1].
		for (int i = 0; i < states.length; i++) {
			states[i].setSelected(orderstate.equals(String.valueOf(i + 1)));
		}
		for (int i = 0; i < types.length; i++) {
			types[i].setSelected(ordertype.equals(String.valueOf(i + 1)));
		}
		// A new list per reload keeps rows from the previous tab out of the new adapter; the
		// manager built below shares this same list with the adapter and fills it.
		count = 0;
		listitems = new ArrayList<Map<String, Object>>();
		BaseAdapter adapter;
		// The key joins state and type, so "21" means state 2 with type 1. Any pair not listed
		// falls to default; with the codes onClick sets, that pair is "32".
		switch (orderstate + ordertype) {
		case "11":
			adapter = new JiaoyiAdapter(this, listitems);
			jiaoyi_Mgr = new Jiaoyi_Mgr(this, (JiaoyiAdapter) adapter, listitems);
			break;
		case "12":
			adapter = new Jycdadapter(this, listitems);
			jycd_Mgr = new Jycd_Mgr(this, (Jycdadapter) adapter, listitems);
			break;
		case "21":
			adapter = new Tyzadapter(this, listitems);
			// States 2 and 3 with type 1 both use Tyhd_Mgr and differ only in adapter; the same
			// holds for Tycd_mgr with type 2.
			tyhd_Mgr = new Tyhd_Mgr(this, adapter, listitems);
			break;
		case "22":
			adapter = new Tycdadapter(this, listitems);
			tycd_mgr = new Tycd_mgr(this, adapter, listitems);
			break;
		case "31":
			adapter = new Ywcadapter(this, listitems);
			tyhd_Mgr = new Tyhd_Mgr(this, adapter, listitems);
			break;
		default:
			adapter = new Ywccdadapter(this, listitems);
			tycd_mgr = new Tycd_mgr(this, adapter, listitems);
			break;
		}
		gridView.setAdapter(adapter);
		getData();
	}

	private void getData() {
		// Mirrors setadapter: state "1" picks Jiaoyi_Mgr or Jycd_Mgr by type, and any other state
		// picks Tyhd_Mgr or Tycd_mgr by type.
		if (orderstate.equals("1") && ordertype.equals("1")) {
			jiaoyi_Mgr.getJiaoyiData(count, pagenumber, user_id, ordertype, orderstate, "", "", null);
		} else if (orderstate.equals("1")) {
			jycd_Mgr.getJycdData(count, pagenumber, user_id, ordertype, orderstate, "", "", null);
		} else if (ordertype.equals("1")) {
			tyhd_Mgr.gettuoyunData(count, pagenumber, user_id, ordertype, orderstate, "", "", null);
		} else {
			tycd_mgr.gettuoyunData(count, pagenumber, user_id, ordertype, orderstate, "", "", null);
		}
	}

	/**
	 * Returns the total reported by the manager for the current pair; onRefresh uses it to work
	 * out the page count.
	 */
	private int sum() {
		if (orderstate.equals("1") && ordertype.equals("1")) {
			return jiaoyi_Mgr.sum;
		} else if (orderstate.equals("1")) {
			return Jycd_Mgr.sum;
		} else if (ordertype.equals("1")) {
			return Tyhd_Mgr.sum;
		}
		return Tycd_mgr.sum;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes listitems directly, so the adapter must show rows in list order.
		Map<String, Object> map = listitems.get(position);
		Intent intent;
		Bundle bundle = new Bundle();
		switch (orderstate + ordertype) {
		case "11":
			intent = new Intent(this, XqingActivity_hd.class);
			break;
		case "12":
			intent = new Intent(this, XqingActivity_cd.class);
			break;
		case "21":
			intent = new Intent(this, TyxqActivity_hd.class);
			break;
		case "22":
			intent = new Intent(this, XqingActivity_cd.class);
			break;
		case "31":
			intent = new Intent(this, YwcxqActivity_hd.class);
			break;
		default:
			intent = new Intent(this, YwcxqActivity_cd.class);
			break;
		}
		// order_id, user_name, end_place_information and order_time must be present; a missing one
		// throws NullPointerException from toString.
		bundle.putString("order_id", map.get("order_id").toString());
		bundle.putString("订单号", map.get("order_id").toString());
		bundle.putString("姓名", map.get("user_name").toString());
		// Weight and volume are joined as text, so a weight of 12 gives "重量12kg".
		bundle.putString("重量", "重量" + map.get("order_weight") + "kg");
		bundle.putString("体积", "体积" + map.get("order_volume") + "立方米");
		bundle.putString("地址", map.get("end_place_information").toString());
		bundle.putString("时间", map.get("order_time").toString());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
