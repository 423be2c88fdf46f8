/*
 * A compound view that inflates myradio into itself and exposes two labels and four looks, each
 * pairing a background drawable with a text color that reads on it. Only the XML-attribute
 * constructor inflates and binds the views, so the setters need an instance created from layout
 * XML.
 */
package com.example.chezhugrzx;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.huigaocz.R;

public class MyRadioButton extends LinearLayout {
	private TextView textView1;
	private TextView textView2;
	LinearLayout container;
	public MyRadioButton(Context context) {
		super(context);
	}
	
	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.myradio, this);
	    container = (LinearLayout) findViewById(R.id.mybtn);	
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2=(TextView) findViewById(R.id.textView2);
		
		
		
	}
	public void setTextViewText1(String s1) {	
		textView1.setText(s1);
	}
	public void setTextViewText2(String s1) {	
		textView2.setText(s1);
	}
	public void getTextViewText(){
		textView2.getText();
		
	}
	/**
	 * mp and mp2 pair with white text, while mpyi and mper pair with black. Each method sets the
	 * background and both label colors together so they stay matched.
	 */
	public void setbackground(){
		container.setBackgroundResource(R.drawable.mp);
        textView1.setTextColor(Color.WHITE);
        textView2.setTextColor(Color.WHITE);
		
	}
	public void setbackgroundyi(){
		container.setBackgroundResource(R.drawable.mpyi);
        textView1.setTextColor(Color.BLACK);
        textView2.setTextColor(Color.BLACK);
	}
	public void setbackgroundsi(){
		container.setBackgroundResource(R.drawable.mper);
        textView1.setTextColor(Color.BLACK);
        textView2.setTextColor(Color.BLACK);
	}
	public void setbackgroundsan(){
		container.setBackgroundResource(R.drawable.mp2);
        textView1.setTextColor(Color.WHITE);
        textView2.setTextColor(Color.WHITE);
	}
}
