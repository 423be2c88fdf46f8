/*
 * Shows one withdrawal record passed in through Intent extras, as built by TxRecordAdapter's click
 * handler. onCreate binds the views and attaches the back and call listeners. It then picks the
 * status text, colour and progress image from withdrawal_state and fills in the amount, fee, bank,
 * time and order number. onClick finishes on back, starts RefuseActivity with the stored text when
 * the reason view is tapped, and starts a call on the call button.
 */
package com.example.records;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.huigaocz.R;

public class TxDetailActivity extends Activity implements OnClickListener
{
	private ImageButton ib_back;
	private ImageView iv_jdt;
	private TextView tv_judge,tv_reason;
	private TextView money,fw_money,bank_name,dz_time,tv_danhao,state;
	private Button btn_tell;
	/**
	 * Holds the "text" extra from onCreate so onClick can forward it to RefuseActivity.
	 */
	String text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		setContentView(R.layout.activity_tx_detail);
		// initView must run before setListeners and the setText calls below, since those use the
		// fields it assigns.
		initView();
		setListeners();
		Bundle bundle=this.getIntent().getExtras();
		int withdrawal_state=bundle.getInt("withdrawal_state");
		Double cashAmount=bundle.getDouble("cashAmount");
		Double commissionRatio=bundle.getDouble("commissionRatio");
		
		String yh_name=bundle.getString("yh_name");			
		// Needs a "time" extra of at least 19 characters, or substring throws. The adapter already
		// cuts it to 19, so this cut leaves it unchanged.
		String applicationTime= bundle.getString("time").substring(0, 19);
		
		String cashOrder_number=bundle.getString("cashOrder_number");
		text=bundle.getString("text");	
		// Only 0 and 1 get their own labels; any other value is treated as rejected. That is the
		// only case that shows tv_reason and gives it a click listener.
		if (withdrawal_state==0)
		{
			state.setText("申请中");
			tv_judge.setText("处理中");
			iv_jdt.setImageResource(R.drawable.i60);
		}else if (withdrawal_state==1)
		{
			state.setText("已提现");
			tv_judge.setText("提现成功");
			iv_jdt.setImageResource(R.drawable.i59);
		}else
		{
			state.setText("已拒绝");
			tv_judge.setText("已拒绝");
			state.setTextColor(Color.RED);
			tv_judge.setTextColor(Color.RED);
			iv_jdt.setImageResource(R.drawable.i61);
			tv_reason.setVisibility(View.VISIBLE);
			tv_reason.setOnClickListener(this);
		}
		
	
		// The Double is concatenated as is, so 100.0 shows as "-100.0".
		money.setText("-"+cashAmount);//提现金额
		fw_money.setText("服务费"+commissionRatio+"元");//服务费
		bank_name.setText(yh_name);//银行名
		dz_time.setText(applicationTime);
		tv_danhao.setText(cashOrder_number);
		
		
	}
	private void setListeners()
	{
		ib_back.setOnClickListener(this);
		btn_tell.setOnClickListener(this);
	}
	private void initView()
	{
		ib_back=(ImageButton) findViewById(R.id.imageButton1);
		iv_jdt=(ImageView) findViewById(R.id.iv_jdt);
		tv_judge=(TextView) findViewById(R.id.tv_judge);
		money=(TextView) findViewById(R.id.money);
		fw_money=(TextView) findViewById(R.id.fw_money);
		bank_name=(TextView) findViewById(R.id.bank_name);
		dz_time=(TextView) findViewById(R.id.dz_time);
		tv_danhao=(TextView) findViewById(R.id.tv_danhao);
		state=(TextView) findViewById(R.id.state);
		tv_reason=(TextView) findViewById(R.id.tv_reason);
		btn_tell=(Button) findViewById(R.id.btn_tell);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imageButton1:
			finish();
			break;
		case R.id.tv_reason:
			Intent intent=new Intent(TxDetailActivity.this,RefuseActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("text", text);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.btn_tell:
			Intent callIntent = new Intent();
			callIntent.setAction(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + "0000-0000000"));
			startActivity(callIntent);
			break;
		}
	}
}
