package com.example.chezhugrzx.wdsj;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加司机（第一步）：姓名、手机号、身份证号、身份证正反面照片，下一步到 Adddriver
 */
public class TJSJ extends Activity implements View.OnClickListener {
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	public static TJSJ instance_add = null;
	// 身份证正面、反面照片的url
	public static String[] ima = new String[2];
	private ImageButton ibt;
	private EditText edt_name;
	private EditText edt_tell;
	private EditText edt_idcard;
	private ImageButton imageB;
	private ImageButton imageB2;
	private Button btn_next;
	private Bitmap bitmap;
	int p;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tjsj);
		instance_add = this;
		ima = new String[2];
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_tell = (EditText) findViewById(R.id.edt_tell);
		edt_idcard = (EditText) findViewById(R.id.edt_idcard);
		imageB = (ImageButton) findViewById(R.id.imageB);
		imageB2 = (ImageButton) findViewById(R.id.imageB2);
		btn_next = (Button) findViewById(R.id.btn_next);
		ibt.setOnClickListener(this);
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
			p = 0;
			showPopupWindow(v);
			break;
		case R.id.imageB2:
			p = 1;
			showPopupWindow(v);
			break;
		case R.id.btn_next:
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

	private void showPopupWindow(View v) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		contentView.findViewById(R.id.btn_take_photo).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
								Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
						startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
						popupWindow.dismiss();
					}
				});
		contentView.findViewById(R.id.btn_pick_photo).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
						popupWindow.dismiss();
					}
				});
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
				});
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			crop(data.getData());
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			crop(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME)));
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			bitmap = data.getParcelableExtra("data");
			(p == 0 ? imageB : imageB2).setImageBitmap(bitmap);
			upload(p);
		}
	}

	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 上传身份证照片：请求体为 JPEG 的 Base64，返回 {"code":1,"url":...}
	 */
	private void upload(final int index) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		final String photo = new String(Base64.encode(out.toByteArray(), Base64.DEFAULT));
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				try {
					HttpPost request = new HttpPost(index == 0 ? HttpUrlConstant.SFZZM_DATA
							: HttpUrlConstant.SFZFM_DATA);
					StringEntity entity = new StringEntity(photo, "utf-8");
					entity.setContentType("application/json");
					request.setEntity(entity);
					HttpResponse response = client.execute(request);
					if (response.getStatusLine().getStatusCode() == 200) {
						JSONObject jsonObject = new JSONObject(IOUtil.isToStr(response
								.getEntity().getContent()));
						if (jsonObject.getInt("code") == 1) {
							ima[index] = jsonObject.getString("url");
						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(TJSJ.this, "上传失败", 1).show();
								}
							});
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}
}
