/*
 * Shows one freight order, found by the "order_id" extra of the launching intent, and lets the
 * user move it to its next state. onCreate binds the views and clears the static photo and driver
 * fields. onStart fetches the order each time the screen starts, fills the views, labels the
 * confirm button by order_state_id and attaches the button's click handler. Tapping a photo slot
 * opens a picker popup; the camera or gallery result goes through the system crop, and upload()
 * posts the bitmap and stores the returned URL in ima. Confirm in state 3 posts the driver picked
 * in Leisure_driver through assignDriver, and other states post ima's URLs through
 * updateOrderState; both run on worker threads and close the screen when the server answers code
 * 1.
 */
package com.example.jiaoyi;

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
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.chezhugrzx.wdsj.Leisure_driver;
import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.GetImage;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.IOUtil;
import com.example.util.RequestTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back button and the two photo slots; the confirm button gets its own
 * listener only after order data arrives.
 */
public class XqingActivity_cd extends Activity implements OnClickListener{

	private TextView tv_name, tv_zt, tv_zl, tv_tj, tv_address, tv_address2,
			tv_time, tv_lxr, tv_phone, tv_ddh;
	private ImageView ima2, ima3, iv_tx;
	/**
	 * Uploaded photo URLs, indexed by photoIndex. Emptied in onCreate, so each order starts with
	 * none.
	 */
	public  static String[]ima = new String[2];
	/**
	 * Photo URLs the server already holds for this order, filled from the order_photo array in the
	 * fetch callback; these, not ima, are what get loaded back into ima2 and ima3.
	 */
	public  static String[]o_Photo = new String[2];
	private ImageButton ibt;
	private Button btn_qrdd, btn_cancel, btn_take_photo, btn_pick_photo;
	String order_id;
	/**
	 * Set to 1 when the driver field is touched in state 3, so that Leisure_driver puts its pick in
	 * edt_driver and sj; Leisure_driver resets it.
	 */
	public static int pickingDriver;
	/**
	 * Set on the camera result path to the temp_photo.jpg file, and deleted after the cropped
	 * image is handed to upload().
	 */
	private File tempFile;
	/**
	 * Becomes true once the camera or gallery is launched and is not reset in this class; upload()
	 * refuses to post while it is false.
	 */
	private boolean pickerOpened = false;

	private TextView start_xq;
	private TextView end_xq;
	private TextView cz_name;
	public static EditText edt_driver;

	private TextView cz_weight;
	private TextView cz_tj;
	private TextView tv_tel;
	private TextView chepaihao;
	private TextView chellx;
	/**
	 * State from the last fetch. It picks the confirm button's label and action, and in states 3
	 * and 9 it locks both photo slots.
	 */
	int order_state_id;
	int order_state_id_tx;
	String driver_id;
	String user_id;
	String user_name;
	/**
	 * The confirm button acts only when this is non-empty: the order's driver, or the pick from
	 * Leisure_driver. Emptied in onCreate.
	 */
	public static String sj = "";
	private LinearLayout lay;
	String order_photo;
	/**
	 * 使用照相机拍照获取图片
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	/**
	 * 使用相册中的图片
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/**
	 * 裁剪后的结果
	 */
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * 调用照相机返回图片文件
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private String photourl;
	private Bitmap bitmap;
	private SharedPreferences sharedPreferences;
	String order_Photo;
	/**
	 * Chooses the slot (0 or 1) that both the crop result and the upload response write to. The
	 * crop result reads it when it arrives; the upload takes it when it starts.
	 */
	int photoIndex;
	private Context mContext = null;
	String driver_name;
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findId must run before edt_driver is touched. The static arrays and sj are reset here
		// because static fields outlive the activity and would otherwise carry a previous order's
		// photos or driver. The launching intent must carry extras with "order_id".
		super.onCreate(savedInstanceState);
		//隐藏标题
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chedanxqing_main);
		mContext = this;
		//初始化控件，注册监听
		findId();
		bindClickListeners();
		ima = new String[2];
		o_Photo = new String[2];
		sj = "";
		// TYPE_NULL keeps the soft keyboard away, so the driver can only be set through the
		// Leisure_driver screen, which the state 3 touch listener opens.
		edt_driver.setInputType(InputType.TYPE_NULL);

		//接收传入的订单号
		order_id = getIntent().getExtras().getString("order_id");
		tv_ddh.setText(order_id);
	

}


	/**
	 * Looks up every view that the click handlers and the fetch callback write to, so it must run
	 * before bindClickListeners and before any fetch result arrives.
	 */
	private void findId() {
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		iv_tx = (ImageView) findViewById(R.id.iv_tx);// 图像
		ima2 = (ImageView) findViewById(R.id.iv_xj2);// 晒单图片上传
		ima3 = (ImageView) findViewById(R.id.iv_xj1);// 晒单图片上传
		tv_ddh = (TextView) findViewById(R.id.tv_ddh);// 订单号
		tv_name = (TextView) findViewById(R.id.tv_name);// 货主名称
		tv_zt = (TextView) findViewById(R.id.tv_zt);// 状态
		tv_zl = (TextView) findViewById(R.id.tv_zl);// 重量
		tv_tj = (TextView) findViewById(R.id.tv_tj);// 体积
		tv_address = (TextView) findViewById(R.id.tv_address);// 提货地址
		start_xq = (TextView) findViewById(R.id.start_xq);
		tv_address2 = (TextView) findViewById(R.id.tv_address2);// 收货地址
		end_xq = (TextView) findViewById(R.id.end_xq);
		tv_time = (TextView) findViewById(R.id.tv_time);// 下单时间
		tv_lxr = (TextView) findViewById(R.id.tv_lxr);// 联系人
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		cz_name = (TextView) findViewById(R.id.cz_name);
		edt_driver = (EditText) findViewById(R.id.edt_driver);// 指派司机
		// 车主基本信息
		chepaihao = (TextView) findViewById(R.id.chepaihao);
		chellx = (TextView) findViewById(R.id.chellx);
		cz_weight = (TextView) findViewById(R.id.cz_weight);// 车主重量
		cz_tj = (TextView) findViewById(R.id.cz_tj);// 车主体积
		btn_qrdd = (Button) findViewById(R.id.button1);//确定订单
	}

	/**
	 * The confirm button is left out here; getJyxqcdData binds it once the order state is known,
	 * because its action depends on that state.
	 */
	private void bindClickListeners() {
		
		ibt.setOnClickListener(this);
		ima2.setOnClickListener(this);
		ima3.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
	// In states 3 and 9 a tap disables the slot instead of opening the picker. Otherwise
	// photoIndex is set before the popup opens, so that the crop result and upload land in the
	// right slot: iv_xj2 (ima2) is slot 0 and iv_xj1 (ima3) is slot 1. Before the first fetch
	// returns, order_state_id is 0, so taps open the picker.
	switch (v.getId()) {
	case R.id.imageButton1:
		finish();
		break;
	case R.id.iv_xj1:
		if (order_state_id == 9|| order_state_id == 3) {
			ima3.setEnabled(false);
		} else {
			photoIndex = 1;
			showPopupWindow(v); // 显示相片选择列表
		}
		break;
	case R.id.iv_xj2:
		if (order_state_id == 9 || order_state_id == 3) {
			ima2.setEnabled(false);
		} else {
			photoIndex = 0;
			showPopupWindow(v); // 显示相片选择列表
		}

		break;
	default:
		break;
	}
	}
	

	@Override
	protected void onStart() {
		// Runs on every start, including the return from Leisure_driver or from the picker, so the
		// order is fetched again and the views and confirm handler are rebuilt each time.
		super.onStart();
		this.getJyxqcdData(order_id);
	}

	// 显示popupWindow
	private void showPopupWindow(View view) {
		// Each call inflates a fresh alert_dialog layout with its own three buttons. The popup is
		// created focusable (the last constructor argument), so it takes input ahead of the
		// activity while it is shown.
		View mview = LayoutInflater.from(mContext).inflate(
				R.layout.alert_dialog, null);
		/******** 为弹出框的三个按钮控件赋值 **********/
		Button btn_pick_photo = (Button) mview.findViewById(R.id.btn_pick_photo);
		Button btn_take_photo = (Button) mview.findViewById(R.id.btn_take_photo);
		Button btn_cancel = (Button) mview.findViewById(R.id.btn_cancel);

		/******** 创建PopupWindow **********/
		final PopupWindow popupWindow = new PopupWindow(mview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(mview, Gravity.BOTTOM, 0, 0);
		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});

		popupWindow.showAsDropDown(mview);

		/************* 弹出框点击事件 ****************/
		btn_take_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When storage is mounted, the camera writes the full image to temp_photo.jpg at
				// the external storage root, the same path the PHOTO_REQUEST_CAMERA branch reads
				// back; without storage no output location is passed.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可用，存储照片文件
				if (hasSdcard()) {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									PHOTO_FILE_NAME)));
				}

				startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				// Setting this flag at launch is what later lets upload() post.
				pickerOpened = true;
				Toast.makeText(getApplicationContext(), "拍照", 1000).show();
				popupWindow.dismiss();
			}
		});

		btn_pick_photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				pickerOpened = true;
				Toast.makeText(getApplicationContext(), "相册", 1000).show();
				popupWindow.dismiss();
			}
		});

		popupWindow.showAsDropDown(mview);

		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 销毁弹出框
				popupWindow.dismiss();
			}

		});

		// 触摸弹出框内容时关闭PopupWindow
		mview.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;

			}
		});

	}

	/**
	 * 结果回调方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every source ends in the crop activity, whose result returns as PHOTO_REQUEST_CUT.
		// resultCode is not read: the gallery branch stops only when data is null, and the camera
		// branch sends the temp file to crop whenever storage is mounted.
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				Uri uri = data.getData();// 获得图片在SD卡中的uri
				crop(uri);// 裁剪
			}

			break;
		case PHOTO_REQUEST_CAMERA:
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case PHOTO_REQUEST_CUT:

			try {
				// Because crop() asks for return-data, the 250x250 bitmap comes back in the "data"
				// extra. If data is null the call throws, the catch below swallows it, and nothing
				// is shown or uploaded.
				bitmap = data.getParcelableExtra("data");// 通过getParcelableExtra()获得返回的由intent进行传递的对象实例
				
					if (photoIndex == 0) {
						ima2.setImageBitmap(bitmap);

					} else if (photoIndex == 1) {
						ima3.setImageBitmap(bitmap);
					}
					upload();
					boolean delete = tempFile.delete();
					System.out.println("delete = " + delete);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 在服务器上传图片code
	public void upload() {
		// pickerOpened is the only guard here; the alert's button only closes the dialog.
		if (pickerOpened == false) {
			new AlertDialog.Builder(XqingActivity_cd.this)
					.setTitle("提示").setMessage("请选择晒单图片!")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();

		} else {
			String url = HttpUrlConstant.XQPIC_DATA;
			System.out.println("posturl----" + url);
			HttpPost request = new HttpPost(url);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Quality 100 keeps the cropped JPEG as large as the encoder allows before it is sent.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			byte[] buffer = out.toByteArray();
			// Base64 turns every 3 bytes into 4 characters, and DEFAULT adds a line break after
			// every 76 characters, so a 30,000-byte JPEG becomes 40,000 characters plus the
			// breaks. The body is this bare text, labelled application/json.
			byte[] encode = Base64.encode(buffer, Base64.DEFAULT);
			String photo = new String(encode);
			StringEntity entity;
			try {
				entity = new StringEntity(photo.toString(),
						HTTP.UTF_8);
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				request.setEntity(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			final HttpClient client = new DefaultHttpClient();
			// The request runs off the main thread. The slot is the one this photo was picked for,
			// even if the user switches slots before the response arrives. Its old URL goes now, so
			// a failed upload leaves it empty.
			final int index = photoIndex;
			ima[index] = null;
			new Thread() {
				@Override
				public void run() {

					try {
						HttpResponse response = client.execute(request);
						System.out.println("返回的结果码----"
								+ response.getStatusLine().getStatusCode());
						if (response.getStatusLine().getStatusCode() == 200) {
							HttpEntity responseEntity = response.getEntity();
							String responseData = EntityUtils
									.toString(responseEntity);

							JSONObject jb = new JSONObject(responseData);
							System.out.println("data=responseData===="
									+ responseData);
							int code = jb.getInt("code");
							System.out.println("=========code==========="
									+ code);
							// Only code 1 stores the URL.
							if (code == 1) {
								photourl = jb.getString("url");
								ima[index] = photourl; 
								System.out.println("=========photourl==========="
										+ photourl);
							}
						}
					} catch (ClientProtocolException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					} catch (JSONException e) {

						e.printStackTrace();
					}
					// Any other code, a non-200 status, a network or JSON error: the slot stays
					// empty.
					if (ima[index] == null) {
						// Toast只能在主线程中显示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(XqingActivity_cd.this,
										"上传失败", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}.start();
		}
	}

	/**
	 * 裁剪图片方法实现,xqingActivity类
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {

		// Uses the camera app's crop action with return-data, so the result is a small bitmap
		// inside the intent rather than a file. The 1:1 aspect ratio and 250x250 output give both
		// slots square images.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		// 设置输出的格式
		intent.putExtra("outputFormat", "JPEG");
		// 取消人脸识别
		intent.putExtra("noFaceDetection", true);
		// 设置有返回值
		intent.putExtra("return-data", true);
		// PHOTO_REQUEST_CUT sends the result to the branch that shows the image in its slot and
		// uploads it.
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}

	/**
	 * 判断sdcard是否存在，[当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
	 */
	// XqingActivity中判断卡是否存在
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 查看订单信息
	 */
	public void getJyxqcdData(final String order_id) {
		// Does nothing without network access, so the screen keeps its blank fields and no confirm
		// handler. The order id is URL-encoded into the query string; for example, an id of "A 1"
		// becomes ?order_id=A+1. The callback sets views directly.
		Context context = XqingActivity_cd.this;
		if (HttpUtil.getInstance().isNetWorkAccess(context)) {
			try {
				String url = HttpUrlConstant.ORDERXQ_DATA;
				StringBuffer sb = new StringBuffer();
				sb.append("?order_id=");
				sb.append(URLEncoder.encode(order_id, "UTF-8"));
				url = url + sb.toString();
				RequestTask.getInstance().requestBase(url, null,
						new IHandlerBack() {

							@Override
							public void iHandlerBack(String result) {
								try {
									// Each key is read with a throwing getter, so one missing key
									// raises JSONException, and the catch then skips everything
									// after it, including the button labels and the confirm
									// handler.
									JSONObject jb = new JSONObject(result);
									JSONObject order = jb.getJSONObject("order");
									System.out.println("----------order---------"+ order);
									String start_place = order.getString("start_place");
									String driver_user_name=order.getString("driver_user_name");
									driver_name=order.getString("driver_name");
									String end_place = order.getString("end_place");
									JSONObject order_state=order.getJSONObject("order_state");
									String order_state_name = order_state.getString("order_state_name");
									// Stored in the field, not a local, because the photo-slot
									// clicks and the confirm handler read it later.
									order_state_id = order_state.getInt("order_state_id");
									String contact_person = order.getString("contact_person");
									String order_id = order.getString("order_id");
									String photo= order.getString("photo");
									Double driver_weight= order.getDouble("driver_weight");
									Double driver_volume= order.getDouble("driver_volume");
									Double goods_weight= order.getDouble("goods_weight");
									Double goods_volume= order.getDouble("goods_volume");
									String plate_number= order.getString("plate_number");
									String goods_user_name= order.getString("goods_user_name");
									String end_place_information= order.getString("end_place_information");
									String order_time= order.getString("order_time");
									String vehicle_type_name= order.getString("vehicle_type_name");
									JSONObject user = order.getJSONObject("user");
									String user_name= user.getString("user_name");
									String user_id= user.getString("user_id");
									String telephone = order.getString("telephone");
									String start_place_information= order.getString("start_place_information");
									JSONArray order_photo=order.getJSONArray("order_photo");
									// Entries fill o_Photo from slot 0 upward; with one entry only
									// slot 0 is set, so only ima2 gets a server image.
									for (int i = 0; i < order_photo.length(); i++) {
										JSONObject jbob = order_photo.getJSONObject(i);
										order_Photo = jbob.getString("order_Photo");
										o_Photo[i]=order_Photo;
										System.out.println("==============order_Photo============"+ order_Photo);

									}
									tv_name.setText(goods_user_name);
									tv_zt.setText(order_state_name);
									tv_zl.setText("重量" + goods_weight + "吨");
									tv_tj.setText("体积" + goods_volume + "立方米");
									tv_lxr.setText(contact_person);
									tv_phone.setText(telephone);
							
									tv_address.setText(start_place);
									start_xq.setText(start_place_information);
									
									tv_address2.setText(end_place);
									end_xq.setText(end_place_information);
									
									tv_time.setText(order_time);
									cz_name.setText(user_name);
									System.out.println("====================driver_name==================="+driver_name);
									// An empty driver_name leaves sj as it was, so a driver just
									// picked in Leisure_driver survives the refetch in onStart; a
									// non-empty name overwrites both sj and the field.
									if (driver_name.length() != 0) {
										edt_driver.setText(driver_name);
										sj = driver_name;
									}
								
									
									// States 2, 4, 8 and 9 disable the button; states 3, 5, 6 and
									// 7 relabel it and keep it enabled; any other state keeps the
									// layout's label.
									if (order_state_id == 2) {
										btn_qrdd.setText("等待货主支付运费");
										btn_qrdd.setEnabled(false);
									} else if (order_state_id == 3) {
										// Only state 3 attaches this listener. pickingDriver is
										// set on every touch event, but the picker opens only on
										// ACTION_UP, and returning false lets the EditText handle
										// the touch as well.
										edt_driver
												.setOnTouchListener(new OnTouchListener() {
													@Override
													public boolean onTouch(
															View v,
															MotionEvent event) {
														switch (v.getId()) {
														case R.id.edt_driver:
															pickingDriver = 1;
															if (event.getAction() == MotionEvent.ACTION_UP) {
																Intent intent = new Intent(
																		getApplicationContext(),
																		Leisure_driver.class);
																startActivity(intent);
															}
															break;

														default:
															break;
														}
														return false;
													}
												});

										btn_qrdd.setText("确认订单");
									} else if (order_state_id == 4) {
										btn_qrdd.setEnabled(false);
										btn_qrdd.setText("等待货主确认交货");
									} else if (order_state_id == 5) {

										btn_qrdd.setText("确认提货");
									} else if (order_state_id == 6) {
										btn_qrdd.setText("确认运输完成");
									} else if (order_state_id == 7) {
										btn_qrdd.setText("确认交货");
									} else if (order_state_id == 8) {
										btn_qrdd.setEnabled(false);
										btn_qrdd.setText("等待货主确认收货");
									} else if (order_state_id == 9) {
										btn_qrdd.setText("交易完成");
										btn_qrdd.setEnabled(false);
									}
									chepaihao.setText(plate_number);// 车牌号
									chellx.setText(vehicle_type_name);// 车辆类型
									// 车主基本信息下的
									cz_weight.setText("重量" + driver_weight + "吨");// 车辆重量
									cz_tj.setText("体积" + driver_volume + "立方米");// 车辆体积

									// getString does not return null, so this branch runs whenever
									// the key exists. Backslashes become slashes; for example,
									// img\x.jpg becomes img/x.jpg.
									if (photo != null) {
										String imageUrl = photo.replace('\\','/');
										System.out.println(imageUrl + "========imageUrl");
										GetImage getlmage = new GetImage();
										getlmage.getData(iv_tx, imageUrl);
									}
									System.out.println("================o_Photo[0]==================="+ o_Photo[0]);
									System.out.println("==================o_Photo[1]================="+ o_Photo[1]);
									if (o_Photo[0] != null) {
										String imageUrl = o_Photo[0].replace('\\','/');
										System.out.println(imageUrl + "========imageUrl");
										GetImage getlmage = new GetImage();
										getlmage.getData(ima2, imageUrl);
									}
									if (o_Photo[1] != null) {
										String imageUrl = o_Photo[1].replace('\\','/');
										System.out.println(imageUrl + "========imageUrl");
										GetImage getlmage = new GetImage();
										getlmage.getData(ima3, imageUrl);
									}
									// 确认交易
									btn_qrdd.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if(sj.length()==0){
												Toast.makeText(getApplicationContext(), "请先指派司机！",1000).show();
											}else {
												if(order_state_id==3){
													new Thread(){
														public void run() {
															assignDriver();
														};
													}.start();
												}else {
													new Thread(){
														public void run() {
															updateOrderState();
														};
													}.start();
													
												}
											}
										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
									System.out.println("==========抛出异常===========");
								}
							}

						});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}


	// 上传交易数据（指派司机）
	// order_state == 3
	private void assignDriver() {
		// Posts the user, the order id and a driver to SELECT_DATA, as
		// {"user":{"user_id","user_name"},"order_id","driver":{"driver_id"}}. user_id is read from
		// the "name" key of the "itcast" preferences, and a missing key gives an empty string.
		String httpUrl = HttpUrlConstant.SELECT_DATA;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(httpUrl);
			JSONObject jsonParam = new JSONObject();
			
			try {
				// 获取存储在文件中的用户id
				sharedPreferences = getSharedPreferences("itcast",Context.MODE_PRIVATE);
				user_id = sharedPreferences.getString("name", "");
				user_name = sharedPreferences.getString("user_name", "");
				// Taken from Leisure_driver's static field when the request is sent, not from sj
				// or edt_driver.
				driver_id = Leisure_driver.driver_id;
				
				// 用户信息
				JSONObject user = new JSONObject();				
				user.put("user_id", user_id);
				user.put("user_name", user_name);
				jsonParam.put("user", user);
				
				// 订单ID
				jsonParam.put("order_id", order_id);

				JSONObject driver = new JSONObject();
				driver.put("driver_id", driver_id);
				jsonParam.put("driver", driver);
				System.out.println("================user_id================"+ user_id);
				System.out.println("===============user_name================="+ user_name);
				System.out.println("================order_id================"+ order_id);
				System.out.println("===============driver_id================="+ driver_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			StringEntity entity = null;
			try {
				entity = new StringEntity(jsonParam.toString(), HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			HttpResponse response = httpclient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("statusCode===" + statusCode);
			// A non-200 status ends with no toast and the screen stays open. With 200, msg is
			// shown for any code, and only code 1 closes the screen.
			if (statusCode == 200) {
				HttpEntity getEntity = response.getEntity();
				InputStream is = getEntity.getContent();
				String result = IOUtil.isToStr(is);
				System.out.println("result@@@@" + result);
				JSONObject jasonObject = new JSONObject(result);
				int code = jasonObject.getInt("code");
				String msg = jasonObject.getString("msg");
				System.out.println("=========code===========" + code);
				System.out.println("=========msg===========" + msg);
				if (code == 1) {
					// The toast is shown on the main thread, so this thread ends and the finally
					// block shuts the connection down.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg, 1000).show();
						}
					});
					// The toast uses the application context, so it does not depend on this
					// activity staying open.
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
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();

			}
		}
	}

	// 其他状态下更新订单状态并提交晒单图片

	private void updateOrderState() {
		// Builds the same request as assignDriver, but with order_photo in place of driver, and
		// sends it to the same URL.
		String httpUrl = HttpUrlConstant.SELECT_DATA;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(httpUrl);
			JSONObject jsonParam = new JSONObject();
			
			try {
				// 获取存储在文件中的用户id
				sharedPreferences = getSharedPreferences("itcast",Context.MODE_PRIVATE);
				user_id = sharedPreferences.getString("name", "");
				user_name = sharedPreferences.getString("user_name", "");
				
				// 用户信息
				JSONObject user = new JSONObject();
				
				user.put("user_id", user_id);
				user.put("user_name", user_name);
				jsonParam.put("user", user);
				
				// 订单ID
				jsonParam.put("order_id", order_id);
				//拍单图
				if(ima[0]==null && ima[1]==null){
					order_photo="";
				}else if(ima[0] == null && ima[1]!=null){
					order_photo = ima[1];
				}else if(ima[1] == null && ima[0]!=null){
					order_photo = ima[0];
				}else{
					order_photo = ima[0] + "," + ima[1];
				}
				jsonParam.put("order_photo", order_photo);
				System.out.println("================ORDER_photo================"+ order_photo);
				
				System.out.println("================user_id================"+ user_id);
				System.out.println("===============user_name================="+ user_name);
				System.out.println("================order_id================"+ order_id);
				System.out.println("===============driver_id================="+ driver_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			StringEntity entity = null;
			try {
				entity = new StringEntity(jsonParam.toString(), HTTP.UTF_8);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			HttpResponse response = httpclient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("statusCode===" + statusCode);
			if (statusCode == 200) {
				HttpEntity getEntity = response.getEntity();
				InputStream is = getEntity.getContent();
				String result = IOUtil.isToStr(is);
				System.out.println("result@@@@" + result);
				JSONObject jasonObject = new JSONObject(result);
				int code = jasonObject.getInt("code");
				String msg = jasonObject.getString("msg");
				System.out.println("=========code===========" + code);
				System.out.println("=========msg===========" + msg);
				// As in assignDriver, msg is shown for any code, and only code 1 closes the
				// screen.
				if (code == 1) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg, 1000).show();
						}
					});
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
			// Each call builds its own client, and this shuts its connections down whatever the
			// outcome, including after an exception.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();

			}
		}
	}

}
