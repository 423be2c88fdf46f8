/*
 * Shows one transport order's details, lets the user attach up to two photos and then submits the
 * order's next state to the server. onCreate binds the views, resets the shared photo arrays and
 * requests the details by the intent's order_id; the response callback fills the text views, loads
 * the order images and sets the action button's label and enabled state from order_state_id.
 * Tapping a photo slot opens a camera/gallery popup, whose result goes through crop and back into
 * onActivityResult, which shows the bitmap and uploads it on a worker thread into ima[photoIndex].
 * The action button starts a thread that posts the user, order_id and the joined photo URLs.
 */
package com.example.tuoyunz;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own back button, both photo slots and the action button, and
 * tells them apart by view id in onClick.
 */
public class TyxqActivity_hd extends Activity implements OnClickListener {
	private Context mContext = null;
	private ImageButton ibt;
	private ImageView iv_tx, ima2, ima3;
	private TextView tv_ddh, tv_name, tv_zt, tv_zl, tv_tj, tv_address,
			tv_address2, tv_lxr, tv_time, tv_phone, tv_tel, tv_xxf;
	//住址详情，结束地详细地址，承运人，车牌号，车型，车载重量，车体积
	private TextView start_xq,end_xq,cz_name,driver_name,chepaihao,chellx,cz_weight,cz_tj;
	private Button btn_cancel, btn_pick_photo, btn_take_photo, btn_qrth;
	private LinearLayout lay;
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
	/**
	 * crop starts its activity with the literal request code 3, so this constant must stay 3 for
	 * the cropped image to reach the upload branch of onActivityResult.
	 */
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * The camera writes to this name at the root of external storage, and onActivityResult
	 * rebuilds the same path to crop it, so both must use this constant.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Assigned only when a camera result arrives; the crop branch deletes the file after
	 * uploading.
	 */
	private File tempFile;
	/**
	 * The last cropped image; upload compresses this field, so it must be set before upload runs.
	 */
	private Bitmap bitmap;
	/**
	 * Slot for the next crop result: 0 for ima2 (view iv_xj2), 1 for ima3 (view iv_xj1). It is set
	 * before the picker opens and read again when the crop result returns.
	 */
	int photoIndex;
	private boolean pickerOpened = false;//判断当前是否选择图片
	/**
	 * These arrays are static and emptied in onCreate, so each order starts with none. ima holds
	 * uploaded URLs by photoIndex: slot 0 is ima2 and slot 1 is ima3. o_Photo
	 * holds the URLs from the server in the same order.
	 */
	public static String[] ima = new String[2];
	public static String[] o_Photo = new String[2];
	
	/**
	 * Filled by the detail callback and 0 until then. onClick compares it with 9, and the callback
	 * maps it to the button label.
	 */
	int order_state_id;
		//图片的路径
	String order_Photo,user_name,user_id;
	private String photourl;
	private SharedPreferences sharedPreferences;
	/**
	 * Taken from the launching intent and sent back in updateOrderState.
	 */
	String order_id;
	/**
	 * Comma-joined photo URLs built in updateOrderState.
	 */
	String order_photo;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xqhd);

		mContext = this;
		findId();
		// Needs findId first, because it sets listeners on the views found there.
		initListeners();
		ima = new String[2];
		// Both resets must happen before getJyxqhdData, whose callback writes o_Photo.
		o_Photo = new String[2];

		// The launching intent must carry extras with an order_id string; getExtras returns null
		// when there are none.
		order_id = getIntent().getExtras().getString("order_id");
		tv_ddh.setText(order_id);

		// The request returns at once; the views are filled later in its callback.
		getJyxqhdData(order_id);

	}

	private void findId() {
		ibt = (ImageButton) findViewById(R.id.imageButton1);
		iv_tx = (ImageView) findViewById(R.id.iv_tx);
		// ima2 binds iv_xj2 and ima3 binds iv_xj1, so the id numbers run opposite to the field
		// names; onClick and the slot mapping follow this pairing.
		ima2 = (ImageView) findViewById(R.id.iv_xj2);
		ima3 = (ImageView) findViewById(R.id.iv_xj1);
		tv_ddh = (TextView) findViewById(R.id.tv_ddh);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_zt = (TextView) findViewById(R.id.tv_zt);
		tv_zl = (TextView) findViewById(R.id.tv_zl);
		tv_tj = (TextView) findViewById(R.id.tv_tj);
		tv_address = (TextView) findViewById(R.id.tv_address);
		
		//住址详情
		start_xq=(TextView)findViewById(R.id.start_xq);
		tv_address2 = (TextView) findViewById(R.id.tv_address2);
		//结束地详细地址
		end_xq=(TextView)findViewById(R.id.end_xq);
		tv_time = (TextView) findViewById(R.id.tv_time);

		tv_lxr = (TextView) findViewById(R.id.tv_lxr);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		//承运人
		cz_name=(TextView)findViewById(R.id.cz_name);
		driver_name=(TextView)findViewById(R.id.driver_name);
		//车牌号
		chepaihao=(TextView)findViewById(R.id.chepaihao);
		chellx=(TextView)findViewById(R.id.chellx);
		//车载重量
		cz_weight=(TextView)findViewById(R.id.cz_weight);
		cz_tj=(TextView)findViewById(R.id.cz_tj);
		
		
		// Its label and enabled state are set from order_state_id in the detail callback.
		btn_qrth = (Button) findViewById(R.id.button1);
		
		tv_xxf = (TextView) findViewById(R.id.tv_xxf);
	}

	private void initListeners() {

		ibt.setOnClickListener(this);
		ima2.setOnClickListener(this);
		ima3.setOnClickListener(this);
		btn_qrth.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1:
			finish();
			break;
		case R.id.iv_xj1:
			// State 9 is labelled 交易完成 by the detail callback; in it a tap disables the slot
			// instead of opening the picker. Before the details arrive the state is 0, so the
			// picker opens.
			if (order_state_id != 9) {
				// iv_xj1 is ima3, which is slot 1.
				photoIndex = 1;
				showPopupWindow(v);
			} else {
				ima3.setEnabled(false);
			}

			break;
		case R.id.iv_xj2:
			if (order_state_id != 9) {
				photoIndex = 0;
				showPopupWindow(v);
			} else {
				ima2.setEnabled(false);
			}
			break;

		case R.id.button1:

			// The network call runs off the main thread. updateOrderState therefore shows its
			// toasts through runOnUiThread.
			new Thread() {

				@Override
				public void run() {
					updateOrderState();

				};
			}.start();

			break;

		default:
			break;
		}
	}

//--------------------------------选择图片-------------------------------
	/**
	 * 展示选择图片的菜单
	 * 
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindow(View view) {
		// The popup content is inflated with no parent; its size comes from the PopupWindow
		// constructor below.
		View view1 = LayoutInflater.from(mContext).inflate(
				R.layout.alert_dialog, null);
		Button btn_pick_photo = (Button) view1.findViewById(R.id.btn_pick_photo);
		Button btn_take_photo = (Button) view1.findViewById(R.id.btn_take_photo);
		Button btn_cancel = (Button) view1.findViewById(R.id.btn_cancel);

		// Full width, content height; the last argument makes the popup focusable.
		final PopupWindow popupWindow = new PopupWindow(view1,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);// 显示在父控件底部
		popupWindow.setTouchable(true);
		// Returning false lets every touch go on to the popup's normal handling.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.showAsDropDown(view1);// 显示在锚点控件下方

		// 监听拍照按钮
		btn_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				// EXTRA_OUTPUT is added only when storage is mounted, so the camera writes to
				// PHOTO_FILE_NAME, the file onActivityResult crops.
				if (hasSdcard()) {
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), 
									PHOTO_FILE_NAME)));
				}

				startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				// Lets upload go ahead instead of showing its prompt.
				pickerOpened = true;
				Toast.makeText(getApplicationContext(), "拍照", 1000).show();
				popupWindow.dismiss();
			}
		});

		// 监听选择图片按钮
		btn_pick_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Gallery pick; the chosen image comes back as the result intent's data Uri.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
				pickerOpened = true;
				Toast.makeText(getApplicationContext(), "相册", 1000).show();
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(view1);// 显示在锚点控件下方

		// 选择取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});

		// Touches that reach the content view itself, not one of its buttons, dismiss the popup;
		// returning false leaves the event unconsumed.
		view1.setOnTouchListener(new OnTouchListener() {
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
	 * 覆盖Activity类的onActivityResult(int requestCode, int resultCode,Intent
	 * data)方法 获取图片并进行裁剪
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; a cancelled gallery pick returns null data and nothing
		// happens.
		if (requestCode == PHOTO_REQUEST_GALLERY) {// 从相册
			if (data != null) {
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {// 从相机
			// The camera branch crops the fixed file path instead of reading the result intent.
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(TyxqActivity_hd.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {// 裁剪
			try {
				// Because crop asks for return-data, the cropped bitmap arrives in the "data"
				// extra.
				bitmap = data.getParcelableExtra("data");
				if (photoIndex == 0) {
					ima2.setImageBitmap(bitmap);
				} else if (photoIndex == 1) {
					ima3.setImageBitmap(bitmap);
				}
				// Upload follows showing the bitmap so the user sees the image while it uploads.
				upload();
				boolean delete = tempFile.delete();
				System.out.println("delete = " + delete);
			} 
			catch (Exception e) {
				// Any exception in this branch is printed, and whatever steps come after it are
				// skipped.
				e.printStackTrace();
			}

		}
		// The superclass call comes after each branch, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
	// 上传裁剪后的图片，返回的地址存入ima[photoIndex]
	public void upload() {
		// pickerOpened only becomes true once a camera or gallery picker has been launched. Without that,
		// no bitmap is uploaded and a prompt is shown instead.
		if (pickerOpened == false) {
			// The dialog's only button just closes it; nothing is uploaded.
			new AlertDialog.Builder(TyxqActivity_hd.this)
					.setTitle("提示")
					.setMessage("请选择晒单图片!")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		} else {
			String posturl = HttpUrlConstant.XQPIC_DATA;
			System.out.println("posturl----" + posturl);
			final HttpPost request = new HttpPost(posturl);
			ByteArrayOutputStream boas = new ByteArrayOutputStream();
			// Quality 100 writes the whole bitmap as JPEG into memory.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, boas);
			try {
				boas.flush();
				boas.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			byte[] imgbyte = boas.toByteArray();
			// Base64 grows the data by 4 characters per 3 bytes, so 30000 bytes give 40000
			// characters; the DEFAULT flag also inserts line breaks.
			imgbyte = Base64.encode(imgbyte, Base64.DEFAULT);
			String imgcode = new String(imgbyte);
			StringEntity entity;
			try {
				// The body is the bare Base64 text with no JSON wrapper; its content type header
				// is set to application/json.
				entity = new StringEntity(imgcode.toString(), "utf-8");
				entity.setContentEncoding("UTF-8");
				entity.setContentType("application/json");
				request.setEntity(entity);
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}
			final HttpClient client = new DefaultHttpClient();
			// The slot is taken now, when the upload starts, and its old URL goes: a failed upload
			// leaves it empty.
			final int index = photoIndex;
			ima[index] = null;

			new Thread() {// 新建一个图片上传线程

				public void run() {
					try {
						// Blocking network call, kept off the main thread by this worker thread.
						HttpResponse response = client.execute(request);
						System.out.println("返回的结果码----"
								+ response.getStatusLine().getStatusCode());
						// Only a 200 response is parsed; any other status leaves the slot null.
						if (response.getStatusLine().getStatusCode() == 200) {
							String data = null;
							data = EntityUtils.toString(response.getEntity());
							JSONObject jsonObject = new JSONObject(data);
							System.out.println("data=responseData====" + data);
							int code = jsonObject.getInt("code");
							System.out.println("=========code===========" + code);

							// The server signals success with code 1 and returns the stored image
							// URL in "url".
							if (code == 1) {
								photourl = jsonObject.getString("url");// 晒单图片
								ima[index] = photourl;
								System.out.println("=========ima[p]===========" + photourl);
							}
						}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Any other code, a non-200 status, a network or JSON error leaves the slot
					// empty.
					if (ima[index] == null) {
						// Toast只能在主线程显示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(TyxqActivity_hd.this, "上传失败", Toast.LENGTH_LONG)
										.show();
							}
						});
					}

				};
			}.start();

		}
	}
	//---------------------------------------    裁剪图片   --------------------------------------------------
	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// Asks the system crop activity for a 1:1 crop scaled to 250 by 250.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		// return-data makes the cropped bitmap come back in the result intent rather than as a
		// file.
		intent.putExtra("return-data", true);
		// Literal 3 equals PHOTO_REQUEST_CUT, which routes the result to the upload branch.
		startActivityForResult(intent, 3);
	}

	/*
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		// Only the MEDIA_MOUNTED state counts; a read-only mount reports a different state and
		// gives false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}

	}

	// 根据订单号查询“交易详情”
	public void getJyxqhdData(String order_id) {

		// Without network access the method returns silently and the screen keeps its layout
		// defaults.
		boolean isnetok = HttpUtil.getInstance().isNetWorkAccess(TyxqActivity_hd.this);
		if (isnetok) {
			String url = HttpUrlConstant.ORDERXQ_DATA;
			String pa = null;
			try {
				// URLEncoder turns a space into '+', so order_id "A 1" becomes "?order_id=A+1".
				pa = "?" + "order_id=" + URLEncoder.encode(order_id, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return;
			}
			url += pa;
			RequestTask.getInstance().requestBase(url, null,
					new IHandlerBack() {
						@Override
						public void iHandlerBack(String result) {
							// Every getX call throws JSONException on a missing key, which jumps
							// to the catch, so views and button state after the failing key stay
							// unset.
							try {
								JSONObject jsonObject = new JSONObject(result);
								JSONObject order = jsonObject.getJSONObject("order");
								System.out.println("----------order---------"+ order);
								//住址
								String start_place = order.getString("start_place");
								//司机名字
								String driver_user_name = order.getString("driver_user_name");
								//目的地
								String end_place = order.getString("end_place");
								//订单状态
								JSONObject order_state= order.getJSONObject("order_state");
								String order_state_name = order_state.getString("order_state_name");
								// Stored in the field that onClick reads to decide whether the
								// photo slots open the picker.
								order_state_id = order_state.getInt("order_state_id");
								String contact_person = order.getString("contact_person");
								// The value is discarded, but the call still throws if the key is
								// missing.
								order.getString("order_id");
								
								String photo = order.getString("photo");
								
								Double driver_weight=order.getDouble("driver_weight");
								Double driver_volume=order.getDouble("driver_volume");
								Double goods_weight=order.getDouble("goods_weight");
								Double goods_volume=order.getDouble("goods_volume");
								String plate_number =order.getString("plate_number");
								
								//托运人
								String goods_user_name = order.getString("goods_user_name");
								
								//结束地详细地址
								String end_place_information=order.getString("end_place_information");
								String order_time = order.getString("order_time");
								//车型
								String vehicle_type_name=order.getString("vehicle_type_name");
								JSONObject user =order.getJSONObject("user");
								String user_name = user.getString("user_name");
								user.getString("user_id");
								String telephone = order.getString("telephone");
								
								//住址详情
								String start_place_information = order.getString("start_place_information");
								JSONArray order_photo =order.getJSONArray("order_photo");
								// Entry i lands in o_Photo[i], which has two slots; entry 0 feeds
								// ima2 and entry 1 feeds ima3 below.
								for(int i=0;i<order_photo.length();i++){
									JSONObject para = order_photo.getJSONObject(i);
									order_Photo = para.getString("order_Photo");
									o_Photo[i] = order_Photo;
									System.out.println("==============order_Photo============" + order_Photo);
								}
								
								//第一部分
								tv_name.setText(goods_user_name);
								tv_zt.setText(order_state_name);
								// A Double concatenates with a decimal point, so a weight of 12
								// shows as "重量12.0kg".
								tv_zl.setText("重量" + goods_weight + "kg");
								tv_tj.setText("体积" + goods_volume + "立方米");
								//第二部分
								tv_lxr.setText(contact_person);
								tv_phone.setText(telephone);
								tv_address.setText(start_place);
								start_xq.setText(start_place_information);//详细地址
								tv_address2.setText(end_place);
								end_xq.setText(end_place_information);
								tv_time.setText(order_time);
								//第三部分
								cz_name.setText(user_name);
								driver_name.setText(driver_user_name);
								chepaihao.setText(plate_number);
								chellx.setText(vehicle_type_name);
								cz_weight.setText("重量" + driver_weight + "kg");
								cz_tj.setText("体积" + driver_volume + "立方米");

								if (photo != null) {
									// Backslashes become forward slashes before loading, so
									// a\b.jpg becomes a/b.jpg.
									photo = photo.replace('\\', '/');
									System.out.println(photo+ "========imageUrl");
									GetImage getlmage = new GetImage();// 创建对象
									getlmage.getData(iv_tx, photo);// 获取接口图片
								}

								System.out.println("================o_Photo[0]==================="
												+ o_Photo[0]);
								System.out.println("==================o_Photo[1]================="
												+ o_Photo[1]);
								// A slot stays null when the server returned fewer than two
								// photos, and its image view keeps its default.
								if (o_Photo[0] != null) {
									String imageUrl = o_Photo[0].replace('\\', '/');
									System.out.println(imageUrl
											+ "========imageUrl");
									GetImage getlmage = new GetImage();// 创建对象
									getlmage.getData(ima2, imageUrl);// 获取接口图片

								}

								if (o_Photo[1] != null) {
									String imageUrl = o_Photo[1].replace('\\', '/');
									System.out.println(imageUrl
											+ "========imageUrl");
									GetImage getlmage = new GetImage();// 创建对象
									getlmage.getData(ima3, imageUrl);// 获取接口图片

								}

								// States 2, 4, 8 and 9 disable the button; 5, 6 and 7 leave it
								// enabled with an action label; any other state keeps the layout's
								// default label.
								if (order_state_id == 2) {
									btn_qrth.setEnabled(false);
									btn_qrth.setText("等待货主支付运费");
								} else if (order_state_id == 4) {
									btn_qrth.setEnabled(false);
									btn_qrth.setText("等待货主确认交货");
								} else if (order_state_id == 5) {
									btn_qrth.setText("确认提货");
								} else if (order_state_id == 6) {
									btn_qrth.setText("确认运输完成");
								} else if (order_state_id == 7) {
									btn_qrth.setText("确认交货");
								} else if (order_state_id == 8) {
									btn_qrth.setEnabled(false);
									btn_qrth.setText("等待货主确认收货");
								} else if (order_state_id == 9) {
									btn_qrth.setText("交易完成");
									btn_qrth.setEnabled(false);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("==========抛出异常===========");
							}
						}
					});
		}
	}



//--------------------------------------提交修改--------------------------------------------
// 提交订单状态更新及回单图片
private void updateOrderState() {
	// A new client per call; the finally block shuts down its connections.
	HttpClient httpclient = new DefaultHttpClient();
try {
	HttpPost httpPost = new HttpPost(
			HttpUrlConstant.SELECT_DATA);
	
	JSONObject jsonParam = new JSONObject();

	try {
		//*-----------------------------获取用户信息----------------------------------*
		sharedPreferences = getSharedPreferences("itcast", MODE_PRIVATE);
		// user_id is read from the key "name" in preferences "itcast"; both values default to an
		// empty string.
		user_id = sharedPreferences.getString("name", "");
		user_name=sharedPreferences.getString("user_name", "");
		JSONObject user = new JSONObject();
		user.put("user_id", user_id);
		user.put("user_name", user_name);
		jsonParam.put("user", user);//--------存入user数据
		//*-----------------------------------------------------------------*
		jsonParam.put("order_id", order_id);//--------存入订单号
		//存取图片url，多张以逗号隔开
		     if(ima[0] == null && ima[1] == null){
			  order_photo = "";
		}else if(ima[0] == null && ima[1] != null){
			  order_photo = ima[1];
		}else if(ima[1] == null && ima[0] != null){
			  order_photo = ima[0];
		}else{
			  order_photo = ima[0]+","+ima[1];
		}
		jsonParam.put("order_photo",order_photo);

		System.out.println("================ORDER_PHOTO================" + order_photo);
		System.out.println("================user_id================" + user_id);
		System.out.println("===============user_name=================" + user_name);
	} catch (JSONException e2) {
		e2.printStackTrace();
	}
	StringEntity entity = null;
	try {
		entity = new StringEntity(jsonParam.toString(), "utf-8");
	} catch (UnsupportedEncodingException e2) {
		e2.printStackTrace();
	}
	entity.setContentEncoding("UTF-8");
	entity.setContentType("application/json");
	httpPost.setEntity(entity);
	// Blocks the calling worker thread until the server answers.
	HttpResponse httpResponse = httpclient.execute(httpPost);
	// 响应
	int statusCode = httpResponse.getStatusLine().getStatusCode();
	System.out.println("statusCode===" + statusCode);
	// A non-200 status shows no message and leaves the screen open.
	if (statusCode == 200) {
		// 获取服务器响应
		HttpEntity httpEntity = httpResponse.getEntity();
		InputStream is = httpEntity.getContent();
		String result = IOUtil.isToStr(is);
		System.out.println("result@@@@" + result);
		JSONObject jsonObject = new JSONObject(result);

		int code = jsonObject.getInt("code");
		// A missing "msg" throws JSONException, so no toast is shown for that response.
		String msg = jsonObject.getString("msg");
		System.out.println("=========code===========" + code);
		System.out.println("=========msg===========" + msg);

		if (code == 1) {
			// This runs on the worker thread started from onClick, so the toast is shown on the
			// main thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(TyxqActivity_hd.this.getApplicationContext(), msg, 1000).show();
				}
			});
			// On code 1 the screen closes after the toast is posted.
			finish();
		} else {
			// Any other code shows the server's message and keeps the screen open.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(TyxqActivity_hd.this.getApplicationContext(), msg, 1000).show();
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
	// Runs on success and on every caught exception, freeing the client's connections.
	if (httpclient != null) {
		// 关闭资源
		httpclient.getConnectionManager().shutdown();
	}
}
}
}
