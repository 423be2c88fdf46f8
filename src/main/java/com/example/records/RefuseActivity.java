/*
 * Shows the refusal reason passed in the "text" extra; the extras Bundle must be present, since it
 * is read without a check.
 */
package com.example.records;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.huigaocz.R;

/**
 * 提现被拒绝的原因
 */
public class RefuseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_refuse);
		((TextView) findViewById(R.id.tv_text)).setText(getIntent().getExtras().getString("text"));
		findViewById(R.id.imageButton1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener.
		finish();
	}
}
