/*
 * Main screen with bottom tabs. The first three tabs switch among fragments created once and kept
 * attached, so switching only hides and shows them. The fourth tab opens the personal centre when
 * logged in, and the login screen otherwise. The static userType, loginState and paySource fields
 * are shared with other screens; DengLu sets loginState and userType after a successful login.
 */
package com.example.huigaoer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.fragment.ShouYeFragment;
import com.example.fragment.XXFragment;
import com.example.fragment.ZixunFragment;
import com.example.grzx.CZGeren;
import com.example.grzx.DengLu;
import com.example.huigaocz.R;

/**
 * 主界面：底部标签 首页、资讯、消息、我的
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	// 用户类型：0 未登录，1 车主
	public static int userType;
	// 是否已登录，保存在 itcast 的 zt 里
	public static int loginState;
	// 支付从哪里来：1 下订单，2 交易详情，3 充值
	public static int paySource;
	private TextView[] tabs;
	// 各标签的页面，只建一次：切换时隐藏和显示，页面一直在，请求的回调才有 Activity 可用
	private Fragment[] fragments = { new ShouYeFragment(), new ZixunFragment(),
			new XXFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		SharedPreferences sharedPreferences = getSharedPreferences("itcast",
				MODE_PRIVATE);
		loginState = sharedPreferences.getInt("zt", 0);
		// The stored "zt" value is 1 after login, and 1 is also the owner user type, so both
		// fields start the same.
		userType = loginState;
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_sy),
				(TextView) findViewById(R.id.tab_zx),
				(TextView) findViewById(R.id.tab_xx),
				(TextView) findViewById(R.id.tab_wd) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// Calling onClick with the first tab adds the home fragment and marks its tab selected
		// when the activity opens.
		onClick(tabs[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_sy:
			show(0);
			break;
		case R.id.tab_zx:
			show(1);
			break;
		case R.id.tab_xx:
			show(2);
			break;
		case R.id.tab_wd:
			startActivity(new Intent(this, loginState == 1 ? CZGeren.class : DengLu.class));
			break;
		}
	}

	private void show(int index) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Loops over the three fragments only, so the fourth tab is never marked selected here. A
		// fragment is added on its first display and shown or hidden afterwards.
		for (int k = 0; k < fragments.length; k++) {
			tabs[k].setSelected(k == index);
			if (k == index) {
				if (fragments[k].isAdded()) {
					transaction.show(fragments[k]);
				} else {
					transaction.add(R.id.content, fragments[k]);
				}
			} else if (fragments[k].isAdded()) {
				transaction.hide(fragments[k]);
			}
		}
		transaction.commit();
		// Applies the commit at once rather than later on the main loop, so the chosen fragment is
		// attached before show returns.
		getSupportFragmentManager().executePendingTransactions();
	}
}
