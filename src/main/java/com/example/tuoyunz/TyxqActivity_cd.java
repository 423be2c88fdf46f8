/*
 * Shows one order's details taken from the launching intent's extras, keyed by Chinese labels, and
 * closes when the top image button is pressed. onCreate sets the layout, binds the views, attaches
 * the listener and then copies each extra into its view.
 */
package com.example.tuoyunz;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.huigaocz.R;

public class TyxqActivity_cd extends Activity implements View.OnClickListener{	
	private ImageButton ibt;
	private ImageView iv_tx ;
	private TextView tv_ddh;
	private TextView tv_name;
	private TextView tv_zt;
	private TextView tv_zl;
	private TextView tv_tj;
	private TextView tv_address;
	private TextView tv_time;
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tycdxq_main);
		// findId must follow setContentView, since before it findViewById finds no views;
		// initClickListeners in turn needs ibt to have been set by findId.
		findId();
		initClickListeners();
		// Expects the intent to carry extras; the avatar is a drawable resource id read as an int,
		// and a missing one reads as 0, which clears the background.
		Bundle bundle = getIntent().getExtras();
        iv_tx.setBackgroundResource(bundle.getInt("头像"));
        tv_ddh.setText(bundle.getString("订单号"));
        tv_name.setText(bundle.getString("姓名"));
        // The status is a fixed string rather than an extra.
        tv_zt.setText("运输中");
        tv_zl.setText(bundle.getString("重量"));
        tv_tj.setText(bundle.getString("体积"));
        tv_address.setText(bundle.getString("地址"));
        tv_time.setText(bundle.getString("时间"));
	}	
	private void findId(){		
		ibt = (ImageButton) findViewById(R.id.imageButton1);	
		iv_tx = (ImageView) findViewById(R.id.iv_tx);	
		tv_ddh = (TextView) findViewById(R.id.tv_ddh);	
		tv_name = (TextView) findViewById(R.id.tv_name);	
		tv_zt = (TextView) findViewById(R.id.tv_zt);
		tv_zl = (TextView) findViewById(R.id.tv_zl);	
		tv_tj = (TextView) findViewById(R.id.tv_tj);	
		tv_address = (TextView) findViewById(R.id.tv_address);	
		tv_time = (TextView) findViewById(R.id.tv_time);	
	}	
	private void initClickListeners() {
		ibt.setOnClickListener(this);
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// Only the back button is handled, and finish closes this screen.
		case R.id.imageButton1:
			TyxqActivity_cd.this.finish();
			break;
		}		
	}
}
