/*
 * Shows the details of one completed order from values carried in the launching Intent's extras.
 * onCreate finds the views, binds the back button, then copies each Bundle entry into its view,
 * while the status text is always the fixed 已完成. The Bundle keys match those
 * YiwancActivity.onItemClick writes, and weight and volume arrive already carrying their units.
 */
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

public class YwcxqActivity_cd extends Activity implements OnClickListener{
	private ImageButton ibt;
	private ImageView iv_tx;
	private TextView tv_ddh,tv_name,tv_zt,tv_zl,tv_tj,tv_address,tv_time;
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ywccdxq_main);
		findId();
		bindListeners();
		Intent intent = this.getIntent();
		// The activity must be started with extras; with none, getExtras returns null and the next
		// line throws.
		Bundle bundle = intent.getExtras();
		// The image is set as the view's background from a drawable resource id; if 头像 is absent,
		// getInt returns 0, which clears the background.
		iv_tx.setBackgroundResource(bundle.getInt("头像"));
		tv_ddh.setText(bundle.getString("订单号"));
		tv_name.setText(bundle.getString("姓名"));
		tv_zt.setText("已完成");
		tv_zl.setText(bundle.getString("重量"));
		tv_tj.setText(bundle.getString("体积"));
		tv_address.setText(bundle.getString("地址"));
		tv_time.setText(bundle.getString("时间"));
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
	}
	private void bindListeners() {
		ibt.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			// Closing this screen returns to the activity beneath it.
			finish();
			break;
		default:
			break;
		}
	}
}
