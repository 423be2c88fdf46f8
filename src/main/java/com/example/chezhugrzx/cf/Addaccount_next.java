/*
 * Closes the add-card page as soon as this completion page opens, so either button here returns
 * straight to the account or withdrawal page beneath.
 */
package com.example.chezhugrzx.cf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.huigaocz.R;

/**
 * 添加银行卡完成：关闭添加页面，返回账户或提现页面
 */
public class Addaccount_next extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addaccount_next);
		// Finishing the previous page here means the back stack no longer holds the add form, so
		// leaving this screen skips it.
		Addaccount.instance.finish();
		findViewById(R.id.imageButton1).setOnClickListener(this);
		findViewById(R.id.btn_wc).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
		case R.id.btn_wc:
			finish();
			break;
		}
	}
}
