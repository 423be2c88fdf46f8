/*
 * Displays the verification status held in static fields on WdszActivity, which must be set before
 * this screen opens. ascription 1 shows personal verification with a masked ID number and the ID
 * card image. ascription 0 relabels the fields for a business and shows the registration number
 * and licence image. Within each branch, authentication_status 0 shows the under-review texts and
 * 1 the approved texts; other values leave the layout's own text.
 */
package com.example.renzheng;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.huigaocz.R;
import com.example.util.GetImage;
import com.example.wdsz.WdszActivity;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CZRZer extends Activity {
	private ImageView cardImage;
	TextView tv_notice, tv_name, tv_number, tv_status, tv_progress;
	ImageButton backButton;
	SharedPreferences sharedPreferences;
	String idCardNumber;
	private TextView label1, label2, label3;
	/**
	 * Status texts; s2, s4 and s7 are used by both branches, while s1 and s6 appear only in the
	 * personal case.
	 */
	public String s1 = "您已提交个人实名认证";
	public String s2 = "正在审核  请耐心等待";
	public String s4 = "已通过";
	public String s7 = "正在审核";
	public String s6 = "您已通过个人实名认证";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hzyrzyi);
		cardImage=(ImageView) findViewById(R.id.image);
		tv_notice = (TextView) findViewById(R.id.textView2);
		tv_progress = (TextView) findViewById(R.id.textView9);
		tv_name = (TextView) findViewById(R.id.textView4);
		tv_number = (TextView) findViewById(R.id.textView6);
		tv_status = (TextView) findViewById(R.id.textView8);
		label1 = (TextView) findViewById(R.id.t1);
		label2 = (TextView) findViewById(R.id.t2);
		label3 = (TextView) findViewById(R.id.t3);
		backButton=(ImageButton)findViewById(R.id.imageButton1);
		//点击返回时结束当前Activity
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CZRZer.this.finish();
			}
		});
		System.out.println("============WdszActivity.ascription=============="+WdszActivity.ascription);
		// Any ascription other than 0 or 1 leaves every view as inflated.
		if (WdszActivity.ascription == 1) {
			if (WdszActivity.authentication_status == 0) {
				tv_notice.setText(s1);
				tv_name.setText(WdszActivity.user_name);
				tv_progress.setText(s2);
				// Masks the middle six characters: "123456789012345678" becomes
				// "123456******345678". idCard must be non-null with at least 12 characters, or
				// substring throws.
				String idCard1 = WdszActivity.idCard.substring(0, 6);
				String idCard2 = WdszActivity.idCard.substring(12,
						WdszActivity.idCard.length());
				tv_number.setText(idCard1 + "******" + idCard2);
				tv_status.setText(s7);
			
			} else if (WdszActivity.authentication_status == 1) {
				tv_notice.setText("");
				tv_name.setText(WdszActivity.user_name);
				tv_progress.setText(s4);
				String idCard1 = WdszActivity.idCard.substring(0, 6);
				String idCard2 = WdszActivity.idCard.substring(12,
						WdszActivity.idCard.length());
				tv_number.setText(idCard1 + "******" + idCard2);
				tv_status.setText(s6);
			}
			// The image loads whenever the path is set, whatever the status value.
			if(WdszActivity.idCard_correctSide!=null)
			{
				// Backslashes in the stored path become forward slashes before the path is handed
				// to GetImage.getData along with the ImageView.
				String imageUrl=WdszActivity.idCard_correctSide.replace('\\', '/');
				GetImage getlmage=new GetImage();
				getlmage.getData(cardImage, imageUrl);
			}
		} else if (WdszActivity.ascription == 0) {
			
			// Same status split as the personal branch, but label1 and label2 are relabelled and
			// the registration number replaces the masked ID.
			if (WdszActivity.authentication_status == 0) {
				label1.setText("企业名称:");
				label2.setText("营业执照注册号:");
				tv_notice.setText("您已提交企业实名认证");
				tv_progress.setText(s2);
				tv_name.setText(WdszActivity.user_name);
				tv_number.setText(WdszActivity.businessRegistrationNo);
				tv_status.setText(s7);
			} else if (WdszActivity.authentication_status == 1) {
				label1.setText("企业名称:");
				label2.setText("营业执照注册号:");
				tv_notice.setText("");
				tv_progress.setText(s4);
				tv_name.setText(WdszActivity.user_name);
				tv_number.setText(WdszActivity.businessRegistrationNo);
				tv_status.setText("您已通过企业实名认证");
			}
			if(WdszActivity.businessLicencePicUrl!=null)
			{
				String imageUrl=WdszActivity.businessLicencePicUrl.replace('\\', '/');
				GetImage getlmage=new GetImage();
				getlmage.getData(cardImage, imageUrl);
			}
		}
	}
}
