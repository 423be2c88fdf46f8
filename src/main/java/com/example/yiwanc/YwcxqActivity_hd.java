package com.example.yiwanc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.huigaocz.R;

/**
 * Detail screen for one finished order opened from YiwancActivity. It reads the same extras keys
 * that onItemClick writes.
 */
public class YwcxqActivity_hd extends Activity implements OnClickListener{
	private ImageButton ibt;
	private ImageView iv_tx;
	private TextView tv_ddh,tv_name,tv_zt,tv_zl,tv_tj,tv_address,tv_time,tv_xxf;
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ywcxq_main);
		findId();
		setListeners();
		Intent intent = this.getIntent();
		// getExtras returns null without extras, so this screen must be started with a bundle or
		// the reads below throw.
		Bundle bundle = intent.getExtras();
		// A missing key yields 0, which clears the image background.
		int iv_tx1 = bundle.getInt("头像");
		String tv_ddh1 = bundle.getString("订单号");
		String tv_name1 = bundle.getString("姓名");
		String tv_zl1 = bundle.getString("重量");
		String tv_tj1 = bundle.getString("体积");
		String tv_address1 = bundle.getString("地址");
		String tv_time1 = bundle.getString("时间");
		iv_tx.setBackgroundResource(iv_tx1);
		tv_ddh.setText(tv_ddh1);
		tv_name.setText(tv_name1);
		// Status text is constant, not taken from the bundle.
		tv_zt.setText("已完成");
		tv_zl.setText(tv_zl1);
		tv_tj.setText(tv_tj1);
		tv_address.setText(tv_address1);
		tv_time.setText(tv_time1);
	}
	private void findId() {
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		iv_tx = (ImageView) findViewById(R.id.iv_tx);
		tv_ddh = (TextView) findViewById(R.id.tv_ddh);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_zt = (TextView) findViewById(R.id.tv_zt);
		tv_zl = (TextView) findViewById(R.id.tv_zl);
		tv_tj = (TextView) findViewById(R.id.tv_tj);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_xxf = (TextView) findViewById(R.id.tv_xxf);
	}
	private void setListeners() {
		ibt.setOnClickListener(this);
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
