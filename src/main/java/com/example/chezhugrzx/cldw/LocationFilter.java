/*
 * Reads a longitude and latitude from the starting intent's extras and shows them as two text
 * lines; the back button only closes the screen.
 */
package com.example.chezhugrzx.cldw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.huigaocz.R;

/**
 * 司机位置：没有地图，显示给的经纬度
 */
public class LocationFilter extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.locationfilter);
		Bundle bundle = getIntent().getExtras();
		TextView tv = (TextView) findViewById(R.id.textView1);
		// Bundle.getDouble gives 0.0 when a key is missing, so a caller that omits a coordinate
		// shows 0.0 rather than failing.
		tv.setText("经度：" + bundle.getDouble("longitude") + "\n纬度："
				+ bundle.getDouble("latitude"));
		findViewById(R.id.imageButton1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		}
	}
}
