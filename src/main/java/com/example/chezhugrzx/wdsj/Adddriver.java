/*
 * Second step of adding a driver: it collects two certificate numbers and four certificate photos,
 * then posts everything as one JSON request. A photo button records its slot in photoIndex and
 * opens a popup to take or pick a picture. The result goes through onActivityResult to the system
 * crop activity, and the cropped bitmap is shown on that button and passed to upload. upload posts
 * it on a background thread and stores the returned URL in the static ima array. The confirm
 * button gathers intent extras, TJSJ.ima, ima and the text fields, then calls submitDriver on a
 * new thread.
 */
package com.example.chezhugrzx.wdsj;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加司机
 * 
 */
public class Adddriver extends Activity implements View.OnClickListener {

	private ImageButton backButton;// 返回
	private Button btn_qr;// 确认
	private LinearLayout lay;
	private EditText edt_cyzg;
	private EditText edt_jszhm;

	private ImageButton certificateFrontButton;
	private ImageButton certificateBackButton;
	private ImageButton licenseFrontButton;
	private ImageButton licenseBackButton;

	/**
	 * Becomes true once the camera or gallery has been launched, and is never set back to false
	 * here. While it is false, upload only shows a prompt dialog.
	 */
	private boolean photoSelected = false;
	private Context mContext = null;

	String driver_name;
	String tell;
	String idCard;
	String qualificationCertificate;
	String drivingLicense;
	String idCard_correctSide;
	String idCard_oppositeSide;
	String qualificationCertificate_correctSide;
	String qualificationCertificate_oppositeSide;
	String drivingLicense_correctSide;
	String drivingLicense_oppositeSide;
	String mobile;
	SharedPreferences sharedPreferences;

	/**
	 * Uploaded photo URLs by slot: 0 and 1 are the qualification certificate front and back, and 2
	 * and 3 are the driving licence front and back, matching photoIndex. The array is static, so
	 * it is shared by every instance.
	 */
	public static String[] ima = new String[4];
	/**
	 * Slot 0–3 of the photo currently being chosen. It is set on a button click and read later in
	 * onActivityResult and upload, so only one photo can be in progress at a time.
	 */
	int photoIndex;

	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// Get rid of the
															// title
		setContentView(R.layout.tjsj2);
		mContext = this;
		// Replacing the shared array gives each new screen empty slots instead of URLs left over
		// from an earlier one.
		ima = new String[4];
		findId();
		bindListeners();
	}

	private void findId() {
		backButton = (ImageButton) findViewById(R.id.imageButton1);
		btn_qr = (Button) findViewById(R.id.btn_qr);
		lay = (LinearLayout) findViewById(R.id.lay);

		certificateFrontButton = (ImageButton) findViewById(R.id.imageB);
		certificateBackButton = (ImageButton) findViewById(R.id.imageB2);
		licenseFrontButton = (ImageButton) findViewById(R.id.imageB3);
		licenseBackButton = (ImageButton) findViewById(R.id.imageB4);

		edt_cyzg = (EditText) findViewById(R.id.edt_cyzg);
		edt_jszhm = (EditText) findViewById(R.id.edt_jszhm);

	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		certificateFrontButton.setOnClickListener(this);
		certificateBackButton.setOnClickListener(this);
		licenseFrontButton.setOnClickListener(this);
		licenseBackButton.setOnClickListener(this);
		btn_qr.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imageButton1:// 返回
			finish();
			break;
		case R.id.btn_qr:// 认证申请
			// Only the two text fields are checked here. Missing photo URLs do not block the
			// request; submitDriver leaves them out.
			if (edt_cyzg.length() == 0 || edt_jszhm.length() == 0) {
				Toast.makeText(this, "请填写完整", 1000).show();
			} else {

				// The driver's name, phone and ID-card number come from the extras of the intent
				// that started this activity.
				Bundle b = this.getIntent().getExtras();
				driver_name = b.getString("driver_name");
				tell = b.getString("tell");
				idCard = b.getString("idCard");
				qualificationCertificate = edt_cyzg.getText().toString();
				drivingLicense = edt_jszhm.getText().toString();
				// The two ID-card photo URLs are read from slots 0 and 1 of TJSJ's static ima
				// array.
				idCard_correctSide = TJSJ.ima[0];
				idCard_oppositeSide = TJSJ.ima[1];
				qualificationCertificate_correctSide = ima[0];
				qualificationCertificate_oppositeSide = ima[1];
				drivingLicense_correctSide = ima[2];
				drivingLicense_oppositeSide = ima[3];
				// The account's mobile is read from shared preferences under the key "name",
				// falling back to an empty string. It is sent inside the nested "user" object.
				sharedPreferences = this.getSharedPreferences("itcast",
						Context.MODE_PRIVATE);
				mobile = sharedPreferences.getString("name", "");
				// The network call runs off the main thread; submitDriver switches back with
				// runOnUiThread to show its toasts.
				new Thread() {
					public void run() {
						submitDriver();
					};
				}.start();
			}
			break;

		// Each photo button stores its slot before showing the chooser, so the later crop result
		// and upload know which button and URL to use.
		case R.id.imageB: // 弹出对话框
			photoIndex = 0;
			showPopupWindow(v);
			break;

		case R.id.imageB2: // 弹出对话框
			photoIndex = 1;
			showPopupWindow(v);
			break;
		case R.id.imageB3: // 弹出对话框
			photoIndex = 2;
			showPopupWindow(v);
			break;
		case R.id.imageB4: // 弹出对话框
			photoIndex = 3;
			showPopupWindow(v);
			break;
		}

	}

	/**
	 * 设置popupWindow
	 */
	private void showPopupWindow(View v) {

		LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
		View view = mLayoutInflater.inflate(R.layout.alert_dialog, null);
		final Button btn_pick_photo = (Button) view
				.findViewById(R.id.btn_pick_photo);
		final Button btn_take_photo = (Button) view
				.findViewById(R.id.btn_take_photo);
		final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		// The popup spans the full width, wraps its content height, and is focusable because the
		// last argument is true.
		final PopupWindow popupWindow = new PopupWindow(view,
				ScrollView.LayoutParams.FILL_PARENT,
				ScrollView.LayoutParams.WRAP_CONTENT, true);

		lay.getHeight();
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popupWindow.showAsDropDown(view);

		btn_take_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调用相机拍照
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Without mounted external storage the camera gets no output file.
				// onActivityResult then shows a toast instead of cropping.
				if (hasSdcard()) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									PHOTO_FILE_NAME)));
				}
				startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				// Marks that a photo was requested, which lets the later upload go ahead.
				photoSelected = true;
				Toast.makeText(getApplicationContext(), "拍照", 1000).show();
				popupWindow.dismiss();
			}
		});

		btn_pick_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调用系统相册
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				photoSelected = true;
				Toast.makeText(getApplicationContext(), "相册", 1000).show();
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(view);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 单击“取消”按钮时，弹出菜单popupWindow关闭
				popupWindow.dismiss();
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 若手指触碰区域不属于弹出菜单，则弹出菜单popupWindow关闭
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}

	/**
	 * 
	 * 对照相和相册都进行处理，返回图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled camera, gallery or crop activity returns here with a non-OK code and changes
		// nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// 如果是直接从相册获取
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				crop(uri);
			}
		}

		// 如果是调用相机拍照时
		else if (requestCode == PHOTO_REQUEST_CAMERA) {
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				// The camera wrote to the fixed file name in external storage, so the image is
				// read back from that same path. The file is kept in tempFile so it can be deleted
				// after cropping.
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}

		}

		else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				// 从返回数据中直接获取图片
				bitmap = data.getParcelableExtra("data");

				if (photoIndex == 0) {
					certificateFrontButton.setImageBitmap(bitmap);// 将图片显示在ImageView中
				} else if (photoIndex == 1) {
					certificateBackButton.setImageBitmap(bitmap);// 将图片显示在ImageView中
				} else if (photoIndex == 2) {
					licenseFrontButton.setImageBitmap(bitmap);// 将图片显示在ImageView中
				} else if (photoIndex == 3) {
					licenseBackButton.setImageBitmap(bitmap);// 将图片显示在ImageView中
				}

				// upload reads bitmap and photoIndex, so both must already be set when it is
				// called.
				upload();

				boolean deleted = tempFile.delete();
				System.out.println("delete = " + deleted);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 图片的上传
	 */
	public void upload() {

		// If no photo was ever requested, only a prompt dialog is shown and nothing is sent.
		if (!photoSelected) {
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("请选择晒单图片!")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();

		} else {

			String posturl = null;
			// Each slot posts to its own URL constant, and the server's reply supplies the stored
			// photo URL.
			if (photoIndex == 0) {
				posturl = HttpUrlConstant.CYZZM_DATA;
				System.out.println("posturl----" + posturl);
			} else if (photoIndex == 1) {
				posturl = HttpUrlConstant.CYZFM_DATA;
				System.out.println("posturl----" + posturl);
			} else if (photoIndex == 2) {
				posturl = HttpUrlConstant.JSZZM_DATA;
				System.out.println("posturl----" + posturl);
			} else if (photoIndex == 3) {
				posturl = HttpUrlConstant.JSZFM_DATA;
				System.out.println("posturl----" + posturl);
			}

			HttpPost request = new HttpPost(posturl);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The bitmap is compressed as JPEG at quality 100 and Base64-encoded. That text alone
			// is the request body, labelled as JSON.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			try {
				baos.flush();
				baos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			byte[] bitmapByte = baos.toByteArray();
			bitmapByte = Base64.encode(bitmapByte, Base64.DEFAULT);
			String photoString = new String(bitmapByte);
			StringEntity entity = null;
			try {
				entity = new StringEntity(photoString, "utf-8");
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				request.setEntity(entity);
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}

			// A new client and request are built per upload and captured by the worker thread
			// below.
			HttpClient client = new DefaultHttpClient();
			// The slot is copied so the thread writes to the slot chosen now, even if photoIndex
			// changes before the response arrives.
			final int index = photoIndex;
			// The slot is cleared first, so any failed upload leaves it null and the photo is left
			// out of the submitted request.
			ima[index] = null;

			// 连接服务器并发送数据
			new Thread() {
				public void run() {

					HttpResponse response;
					try {
						response = client.execute(request);
						System.out.println("返回的结果码----"
								+ response.getStatusLine().getStatusCode());

						/* 若状态码为200，说明提交成功，得到返回的数据 */
						if (response.getStatusLine().getStatusCode() == 200) {
							String data = EntityUtils.toString(response
									.getEntity());
							JSONObject jsonobj = new JSONObject(data); // 将数据封装成JSONObject
							System.out.println("data=responseData====" + data);
							int code = jsonobj.getInt("code");
							System.out.println("=========code===========" + code);
							if (code == 1) {
								photourl = jsonobj.getString("url");
								// ima is written here on the worker thread and read on the main
								// thread when confirm is pressed. A confirm tap before this point
								// sends the request without the photo.
								ima[index] = photourl;
								System.out.println("=========photourl===========" + photourl);
							}

						}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A non-200 status, a code other than 1, or a caught exception all leave the
					// slot null, which triggers the toast.
					if (ima[index] == null) {
						// Toast 只能在主线程显示
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(Adddriver.this, "上传失败", Toast.LENGTH_LONG)
										.show();
							}
						});
					}
				};
			}.start();

		}

	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The crop activity returns its result inline rather than as a file. It comes back to
		// onActivityResult under PHOTO_REQUEST_CUT.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The latest cropped photo, set in onActivityResult and read by upload.
	 */
	private Bitmap bitmap;

	/**
	 * The camera output file, set when a camera result arrives and deleted after the crop is
	 * handled.
	 */
	private File tempFile;

	private Button btn_pick_photo;

	private Button btn_take_photo;

	private Button btn_cancel;

	/* 用来标识请求照相功能的activity */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	/* 用来标识请求gallery的activity */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/* 用来标识请求裁剪图片后的activity */
	private static final int PHOTO_REQUEST_CUT = 3;

	/* 使用照相机拍照获取图片 */
	// 图片名称
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * URL from the latest successful upload; it is also copied into ima at that upload's slot.
	 */
	private String photourl;

	/**
	 * Builds the add-driver JSON and posts it. It runs on a worker thread, so all UI work goes
	 * through runOnUiThread.
	 */
	private void submitDriver() {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// 定义服务器资源的位置
			HttpPost httpPost = new HttpPost(
					HttpUrlConstant.ADDDRIVER_DATA);

			JSONObject json = new JSONObject();
			JSONObject user = new JSONObject();
			try {
				// 设置请求参数项
				json.put("driver_name", driver_name);
				json.put("mobile", tell);
				json.put("idCard", idCard);
				json.put("qualificationCertificate", qualificationCertificate);
				json.put("drivingLicense", drivingLicense);

				// Only non-empty URLs are added. Putting null removes the key in org.json, so an
				// absent photo is simply left out of the request.
				if (TJSJ.ima[0]!= null && !TJSJ.ima[0].equals("")) {
					json.put("idCard_correctSide", TJSJ.ima[0]);
				} else {
					json.put("idCard_correctSide", null);
				}
				if (TJSJ.ima[1]!= null && !TJSJ.ima[1].equals("")) {
					json.put("idCard_oppositeSide", TJSJ.ima[1]);
				} else {
					json.put("idCard_oppositeSide", null);
				}
				if (ima[0] != null && !ima[0].equals("")) {
					json.put("qualificationCertificate_correctSide", ima[0]);
				} else {
					json.put("qualificationCertificate_correctSide", null);
				}
				if (ima[1] != null && !ima[1].equals("")) {
					json.put("qualificationCertificate_oppositeSide", ima[1]);
				} else {
					json.put("qualificationCertificate_oppositeSide", null);
				}
				if (ima[2] != null && !ima[2].equals("")) {
					json.put("drivingLicense_correctSide", ima[2]);
				} else {
					json.put("drivingLicense_correctSide", null);
				}
				if (ima[3] != null && !ima[3].equals("")) {
					json.put("drivingLicense_oppositeSide", ima[3]);
				} else {
					json.put("drivingLicense_oppositeSide", null);
				}
				// The logged-in account's mobile goes in a nested "user" object, separate from the
				// driver's own "mobile" key.
				user.put("mobile", mobile);
				json.put("user", user);
				System.out.println("============driver_name================="
						+ driver_name);
				System.out.println("=============tell================" + tell);
				System.out.println("==============idCard===============" + idCard);
				System.out
						.println("=============qualificationCertificate================"
								+ qualificationCertificate);
				System.out
						.println("==============drivingLicense===============" + drivingLicense);
				System.out.println("==============TJSJ.ima[0]===============" + TJSJ.ima[0]);
				System.out.println("===============TJSJ.ima[1]==============" + TJSJ.ima[1]);
				System.out.println("==============ima[0]===============" + ima[0]);
				System.out.println("================ima[1]=============" + ima[1]);
				System.out.println("=============ima[2]================" + ima[2]);
				System.out.println("===============ima[3]==============" + ima[3]);
				System.out.println("==============mobile===============" + mobile);
				System.out.println("json:" + json.toString());
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			StringEntity se = null;
			try {
				se = new StringEntity(json.toString(), "utf-8");
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			// Encoding of the response data content
			se.setContentEncoding("UTF-8");
			// 发送json数据参数
			se.setContentType("application/json");
			httpPost.setEntity(se);

			// 发出HTTP request
			HttpResponse httpResponse = httpclient.execute(httpPost);
			// 取得responce的状态码
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			System.out.println("statusCode===" + statusCode);
			// Only a 200 response is parsed; any other status ends with just the log line.
			if (statusCode == 200) {
				// 获取返回数据
				HttpEntity entity = httpResponse.getEntity();
				InputStream is = entity.getContent();
				// The body is read into a string and parsed as JSON with an integer "code" and a
				// string "msg".
				String result = IOUtil.isToStr(is);
				System.out.println("result@@@@" + result);
				JSONObject obj = new JSONObject(result);
				// 获得数据
				int code = obj.getInt("code");
				String msg = obj.getString("msg");

				System.out.println("=========code===========" + code);
				System.out.println("=========msg===========" + msg);

				// The server's msg is shown as a toast either way; only code 1 closes the screens.
				if (code == 1) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg, 1000).show();
						}
					});
					// On success, both the activity held in TJSJ.instance_add and this one are
					// finished, leaving the whole add-driver flow.
					TJSJ.instance_add.finish();
					finish();
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg, 1000).show();
						}
					});
				}

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// 关闭连接
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}

	}
}
