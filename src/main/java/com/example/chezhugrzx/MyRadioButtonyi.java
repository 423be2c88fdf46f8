/*
 * A compound view built from myradioyi with one fixed label and an icon. setbackground and
 * setbackgrounder each swap the icon, the container drawable and the text color together, toggling
 * between the sc1/mp1/white look and the sc/mp1er/black look. As in MyRadioButton, only the XML
 * constructor inflates the layout, so the one-argument constructor leaves the fields null.
 */
package com.example.chezhugrzx;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.huigaocz.R;

public class MyRadioButtonyi extends LinearLayout {
	private TextView textView1;
	LinearLayout container;
	private ImageView icon;

	public MyRadioButtonyi(Context context) {
		super(context);
	}

	public MyRadioButtonyi(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.myradioyi, this);

		textView1 = (TextView) findViewById(R.id.textView1);
		container = (LinearLayout) findViewById(R.id.chongzhi);
		icon = (ImageView) findViewById(R.id.imageView1);
		textView1.setText("我要充值");
		// The starting icon is sc, the same one setbackgrounder restores, while the container
		// keeps its layout background until a setter runs.
		icon.setBackgroundResource(R.drawable.sc);

	}

	public void setbackground() {
		icon.setBackgroundResource(R.drawable.sc1);
		container.setBackgroundResource(R.drawable.mp1);
		textView1.setTextColor(Color.WHITE);

	}

	public void setbackgrounder() {
		icon.setBackgroundResource(R.drawable.sc);
		container.setBackgroundResource(R.drawable.mp1er);
		textView1.setTextColor(Color.BLACK);

	}
}
