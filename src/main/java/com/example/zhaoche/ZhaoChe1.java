/*
 * Shows a titleless screen with a back button, four spinners and a list whose rows come from
 * get_data through AdapterZC1. findUI must run right after setContentView, because the listeners
 * and adapter set next use the fields it fills. Tapping any row starts ZhaoCheXQ with a plain
 * intent, and the back button finishes the activity.
 */
package com.example.zhaoche;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.example.huigaocz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ZhaoChe1 extends Activity{
	ImageButton ibtn;
	ListView lv1;
	private AdapterZC1 myAdapter;//适配器
	Spinner sp1,sp2,sp3,sp4;
	/**
	 * Item lists meant for the four spinners; setAdapter can bind one of them to a spinner.
	 */
	private List<String> list1=new ArrayList<String>();
	private List<String> list2=new ArrayList<String>();
	private List<String> list3=new ArrayList<String>();
	private List<String> list4=new ArrayList<String>();
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhaoche1);
		findUI();
		ibtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myAdapter=new AdapterZC1(this,get_data());//关联数据和布局
		lv1.setAdapter(myAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
				Intent intent=new Intent(ZhaoChe1.this,ZhaoCheXQ.class);
				startActivity(intent);
			}	
		} );

	
	}
	//spinner适配器
	public void setAdapter(ArrayAdapter<String> adapter, List<String> list,Spinner sp) {
		// The closed spinner uses simple_spinner_item and its open list uses the dropdown layout;
		// the list is shown in its current order.
		adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    sp.setAdapter(adapter);
	}

	//finviewbyid
	public void findUI(){
		lv1=(ListView)findViewById(R.id.zclv);
		ibtn=(ImageButton)findViewById(R.id.zctbtn);
		sp1=(Spinner)findViewById(R.id.zcsp1);
		sp2=(Spinner)findViewById(R.id.zcsp2);
		sp3=(Spinner)findViewById(R.id.zcsp3);
		sp4=(Spinner)findViewById(R.id.zcsp4);
	
	}
	//装载数据！
	private List<Map<String,Object>> get_data(){
		// Returns a new empty list on each call, so the ListView set up in onCreate starts with no
		// rows.
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		return list;
	}
	
}
