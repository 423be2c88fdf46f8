/*
 * Collects a new driver's name, phone and ID number, plus front and back ID card photos, through
 * PhotoActivity. Each photo button sets photoIndex before it opens the picker. The photoView,
 * uploadUrl and uploaded hooks map index 0 to the front and index 1 to the back, and the uploaded
 * URLs go into the static ima array. Next passes the three text fields to Adddriver in a Bundle.
 */
package com.example.chezhugrzx.wdsj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.PhotoActivity;

/**
 * 添加司机（第一步）：姓名、手机号、身份证号、身份证正反面照片，下一步到 Adddriver
 */
public class TJSJ extends PhotoActivity implements View.OnClickListener {
	public static TJSJ instance_add = null;
	// 身份证正面、反面照片的url
	public static String[] ima = new String[2];
	private ImageButton backButton;
	private EditText edt_name;
	private EditText edt_tell;
	private EditText edt_idcard;
	private ImageButton imageB;
	private ImageButton imageB2;
	private Button btn_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tjsj);
		instance_add = this;
		// A fresh array on every onCreate clears any photo URLs left over from an earlier visit,
		// because the field is static.
		ima = new String[2];
		backButton = (ImageButton) findViewById(R.id.imageButton1);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_tell = (EditText) findViewById(R.id.edt_tell);
		edt_idcard = (EditText) findViewById(R.id.edt_idcard);
		imageB = (ImageButton) findViewById(R.id.imageB);
		imageB2 = (ImageButton) findViewById(R.id.imageB2);
		btn_next = (Button) findViewById(R.id.btn_next);
		backButton.setOnClickListener(this);
		imageB.setOnClickListener(this);
		imageB2.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		case R.id.imageB:
			// photoIndex selects which slot the hooks below use: 0 for the front image and upload
			// URL, 1 for the back.
			photoIndex = 0;
			showPopupWindow(v);
			break;
		case R.id.imageB2:
			photoIndex = 1;
			showPopupWindow(v);
			break;
		case R.id.btn_next:
			// Only the three text fields are checked for being non-empty; the photo slots in ima
			// are not checked before moving on.
			if (edt_name.length() == 0 || edt_tell.length() == 0
					|| edt_idcard.length() == 0) {
				Toast.makeText(this, "请填写完整", 1000).show();
			} else {
				Intent intent = new Intent(this, Adddriver.class);
				Bundle bundle = new Bundle();
				bundle.putString("driver_name", edt_name.getText().toString());
				bundle.putString("tell", edt_tell.getText().toString());
				bundle.putString("idCard", edt_idcard.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected ImageView photoView(int index) {
		// Any index other than 0 maps to the back image button.
		return index == 0 ? imageB : imageB2;
	}

	@Override
	protected String uploadUrl(int index) {
		return index == 0 ? HttpUrlConstant.SFZZM_DATA : HttpUrlConstant.SFZFM_DATA;
	}

	@Override
	protected void uploaded(int index, String url) {
		// Stores the returned URL by index, so ima[0] holds the front photo and ima[1] the back.
		ima[index] = url;
	}
}
