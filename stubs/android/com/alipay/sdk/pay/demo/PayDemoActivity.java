/*
 * Stand-in for the Alipay SDK's payment screen (billing, not rebuilt). It shows the bill it is
 * given (subject, amount, order number) and that it is unpaid; it pays nothing.
 */
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PayDemoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bill = getIntent().getExtras();
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText(bill.getString("subject") + "\n¥" + bill.getDouble("information_fee")
				+ "\n" + bill.getString("out_trade_no") + "\n未支付");
		setContentView(text);
	}
}
