/*
 * Personal centre menu: each row opens one screen, and the back button closes this one. onStart
 * refreshes the user name and mobile number from the itcast preferences, so they are current after
 * login or editing. When the static reopenWdcd flag is 1, it opens the car-order list again once.
 */
package com.example.grzx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.chezhugrzx.MyCar;
import com.example.chezhugrzx.cf.MyCaifuCZ;
import com.example.chezhugrzx.czbq.CZBQ;
import com.example.chezhugrzx.wdsj.MyDriver;
import com.example.huigaocz.R;
import com.example.wdcd.WDCD;
import com.example.wdsz.WdszActivity;

/**
 * 个人中心：我的车辆、我的司机、我的车单、我的财富、我的便签、设置
 */
public class CZGeren extends Activity implements View.OnClickListener {
	public static CZGeren instance_gr = null;
	// 删除车单后为1，onStart 时重新打开我的车单
	public static int reopenWdcd = 0;
	private ImageButton ibt;
	private TextView tv_name;
	private TextView tv_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.czgeren);
		instance_gr = this;
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		tv_name = (TextView) findViewById(R.id.textView1);
		tv_mobile = (TextView) findViewById(R.id.textView2);
		ibt.setOnClickListener(this);
		findViewById(R.id.l_wdcl).setOnClickListener(this);
		findViewById(R.id.l_wdsj).setOnClickListener(this);
		findViewById(R.id.l_wdcd).setOnClickListener(this);
		findViewById(R.id.l_wdcf).setOnClickListener(this);
		findViewById(R.id.l_wdbq).setOnClickListener(this);
		findViewById(R.id.l_sz).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Read on every onStart rather than in onCreate, so the values are refreshed each time the
		// screen comes back into view.
		SharedPreferences sharedPreferences = getSharedPreferences("itcast",
				MODE_PRIVATE);
		tv_name.setText(sharedPreferences.getString("user_name", ""));
		tv_mobile.setText(sharedPreferences.getString("name", ""));
		// The flag is cleared right after the start, so the list reopens only once per time the
		// flag is set.
		if (reopenWdcd == 1) {
			startActivity(new Intent(this, WDCD.class));
			reopenWdcd = 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		case R.id.l_wdcl:
			startActivity(new Intent(this, MyCar.class));
			break;
		case R.id.l_wdsj:
			startActivity(new Intent(this, MyDriver.class));
			break;
		case R.id.l_wdcd:
			startActivity(new Intent(this, WDCD.class));
			break;
		case R.id.l_wdcf:
			startActivity(new Intent(this, MyCaifuCZ.class));
			break;
		case R.id.l_wdbq:
			startActivity(new Intent(this, CZBQ.class));
			break;
		case R.id.l_sz:
			startActivity(new Intent(this, WdszActivity.class));
			break;
		}
	}
}
