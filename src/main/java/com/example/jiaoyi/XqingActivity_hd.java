/*
 * Shows one order's details fetched from the server and lets the user attach up to two photos and
 * move the order to its next state. onStart loads the order into the views and sets
 * order_state_id, which decides the button's label and action and whether photo slots open.
 * Tapping a photo slot records photoIndex and opens a popup; camera or gallery results go through
 * the system cropper, and the cropped bitmap is uploaded on a worker thread. The returned URL is
 * stored in the static ima array under that index. The button then either opens payment (state 1)
 * or posts the order id, the user from shared preferences and the ima URLs to advance the order.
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
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.example.huigaoer.MainActivity;
import com.example.util.HttpUrlConstant;
import com.example.util.GetImage;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.IOUtil;
import com.example.util.RequestTask;
import com.example.zhaohuo.ZhifuActivity;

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
 * 货源详情
 *
 */
public class XqingActivity_hd extends Activity implements View.OnClickListener {
	/**
	 * Read from the intent extras in onCreate; it is used in the detail query, the payment bundle
	 * and the state-update JSON.
	 */
	String order_id;
	
	/* 用来标识请求照相功能的activity */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	/* 用来标识请求gallery的activity */
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	/* 用来标识请求裁剪图片后的activity */
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/* 拍摄的照片存储位置 */
	private File tempFile;
	/**
	 * The same name is used when the camera intent sets EXTRA_OUTPUT and when the camera result is
	 * read back, so both paths point at one file.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private Button btn_pick_photo;
	private Button btn_take_photo;
	private Button btn_cancel;
	/**
	 * Filled from the crop result's "data" extra; upload compresses this bitmap, so it must be set
	 * before upload runs.
	 */
	private Bitmap bitmap;
	String telephone;
	String user_id;
	/**
	 * Set to true once the camera or gallery has been launched; while it is false, upload shows a
	 * prompt instead of posting. Nothing in this class sets it back to false.
	 */
	private boolean pickerOpened=false;
	/**
	 * Static reference to the latest instance, assigned in onCreate.
	 */
	public static XqingActivity_hd instance_hdxq = null;
	private ImageButton backButton;

	

	private TextView tv_ddh;
	private TextView tv_name;
	private TextView tv_zt;
	private TextView tv_zl;
	private TextView tv_tj;
	private TextView tv_address;
	private TextView tv_address2;
	private TextView tv_time;
	private TextView tv_lxr;
	private TextView tv_phone;
	private TextView cz_name;
	private TextView driver_name;
	private TextView chepaihao;
	private TextView chellx;
	private TextView cz_weight;
	private TextView cz_tj;
	private TextView tv_tel;
	private Button btn_qrth;
	private TextView tv_xxf;
	private TextView start_xq;
	private TextView end_xq;
	private ImageView iv_tx;//司机请求头像
	private ImageView ima2;//司机照片2
	private ImageView ima3;//司机照片1
	
	/**
	 * Uploaded photo URLs by slot: index 0 comes from iv_xj2 (ima2) and index 1 from iv_xj1
	 * (ima3). null means the slot has no successful upload. The array is static, so onCreate
	 * replaces it so that one screen's URLs do not carry into the next.
	 */
	public static String[] ima=new String[2];
	private String photourl;
	private Context mContext = null;// 上下文
	private SharedPreferences sharedPreferences; // 存储器
	String user_name;
	/**
	 * Set by the order fetch and passed to the payment screen with putDouble.
	 */
	Double information_fee;//信息费
	/**
	 * Stays 0 until the fetch callback sets it. It picks the button's label and click action, and
	 * the value 9 keeps the photo slots from opening the picker.
	 */
	int order_state_id;//订单状态id
	String order_Photo;//司机上传照片
	private LinearLayout layout;
	String order_photo;
	/**
	 * Set in onClick before the popup opens, then read when the crop result arrives (which
	 * ImageView to fill) and when upload starts (which ima slot to write).
	 */
	int photoIndex;//第几张照片
	/**
	 * Photo URLs already stored on the order, written by index in the fetch loop. Entry 0 is shown
	 * in ima2 and entry 1 in ima3.
	 */
	public static String [] o_Photo=new String[2];//货主上传照片
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.xqhd);
		instance_hdxq=this;
		mContext=this;
		// The views must be looked up before bindListeners attaches click handlers to them.
		findId();
		bindListeners();
		// Fresh arrays on every create, so the null checks in updateOrderState and the fetch
		// callback see only this screen's photos.
		ima = new String[2];
		o_Photo = new String[2];
		//获取货源详情data
		Bundle bundle = getIntent().getExtras();
		// The caller must supply an "order_id" extra. Every request on this screen depends on it.
		order_id=bundle.getString("order_id");
		tv_ddh.setText(order_id);
		
	}

	/**
	 * Caches the layout views that the fetch callback fills and onClick reacts to.
	 */
	private void findId() {
		backButton = (ImageButton)findViewById(R.id.imageButton1);
		iv_tx=(ImageView) findViewById(R.id.iv_tx);
		ima2 = (ImageView)findViewById(R.id.iv_xj2);
		ima3 = (ImageView)findViewById(R.id.iv_xj1);
		tv_ddh = (TextView) findViewById(R.id.tv_ddh);
		tv_name = (TextView) findViewById(R.id.tv_name);//物品名称
		tv_zt = (TextView) findViewById(R.id.tv_zt);
		tv_zl = (TextView) findViewById(R.id.tv_zl);
		tv_tj = (TextView) findViewById(R.id.tv_tj);
		
		tv_address = (TextView) findViewById(R.id.tv_address);//起始地点
		start_xq = (TextView) findViewById(R.id.start_xq);//起始详情
		tv_address2 = (TextView) findViewById(R.id.tv_address2);//结束地点
		end_xq = (TextView) findViewById(R.id.end_xq);//结束详情
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_lxr = (TextView) findViewById(R.id.tv_lxr);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
        cz_name = (TextView) findViewById(R.id.cz_name);//货主名称
		driver_name = (TextView) findViewById(R.id.driver_name);//司机名称
		chepaihao = (TextView) findViewById(R.id.chepaihao);//车牌号
		chellx=(TextView) findViewById(R.id.chellx);//车辆类型
		cz_weight=(TextView) findViewById(R.id.cz_weight);//车载重量
		cz_tj=(TextView) findViewById(R.id.cz_tj);//车载体积
		btn_qrth = (Button) findViewById(R.id.button1);
		tv_xxf=(TextView) findViewById(R.id.tv_xxf);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);	
		ima2.setOnClickListener(this);	
		ima3.setOnClickListener(this);
		btn_qrth.setOnClickListener(this);
	}
	@Override
	protected void onStart() {
		// Runs each time the screen becomes visible, including on return from payment, camera or
		// cropper, so the state, button and photos are reloaded each time.
		getJyxqhdData(order_id);
		super.onStart();
	}
	@Override
	public void onClick(View v) {
		// Routes clicks by view id: back closes the screen, the two image views pick photos, and
		// button1 pays or advances the order.
		switch (v.getId()) {	
		case R.id.imageButton1:
			XqingActivity_hd.this.finish();
			break;
		case  R.id.iv_xj1:
			// State 9 is the one labelled "交易完成". In that state a tap only disables the slot and
			// no picker opens.
			if(order_state_id!=9){
				 // iv_xj1 is slot 1, so its crop result goes to ima3 and its URL to ima[1].
				 photoIndex=1;
			  showPopupWindow(v);
			}else{
				ima3.setEnabled(false);
			}
		  break;
		case  R.id.iv_xj2:
			if(order_state_id!=9){
				 photoIndex=0;
			  showPopupWindow(v);
			}else{
				ima2.setEnabled(false);
			}
		  break;
		case R.id.button1:
			// State 1 opens ZhifuActivity with the order id, telephone and fee.
			// MainActivity.paySource is set to 2 before the screen starts.
			if(order_state_id==1){
				MainActivity.paySource=2;
				Intent intent=new Intent(XqingActivity_hd.this,ZhifuActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("order_id", order_id);
				bundle.putString("depart_telephone", telephone);
				bundle.putDouble("information_fee", information_fee);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{	
			
		     // The HTTP post runs off the main thread, because Android forbids network calls on
		     // the UI thread. The button is disabled in states 2, 4, 8 and 9, so this path is
		     // reached from states 5, 6 and 7 or from any other value, including 0 before the
		     // fetch returns.
		     new Thread(){
				public void run() {
					updateOrderState();	
					}
			}.start();
			}
		break;	
		}
	}
	/**
	 * Builds a bottom popup from alert_dialog with take-photo, pick-photo and cancel buttons. Each
	 * choice dismisses the popup after acting.
	 */
	private void showPopupWindow(View view) {
		// 利用layoutInflater获得View
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.alert_dialog, null);
		Button btn_pick_photo = (Button) contentView
				.findViewById(R.id.btn_pick_photo);
		Button btn_take_photo = (Button) contentView
				.findViewById(R.id.btn_take_photo);
		Button btn_cancel = (Button) contentView
				.findViewById(R.id.btn_cancel);

		// The fourth argument makes the popup focusable, so it takes touches and back presses
		// before the activity does.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		// 设置SelectPicPopupWindow弹出窗体可点击
		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popupWindow.showAsDropDown(contentView);

		// 拍照照片上传
		btn_take_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// When external storage is mounted, the camera writes its full image to
				// PHOTO_FILE_NAME in the storage root. The PHOTO_REQUEST_CAMERA branch reads that
				// same file back.
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可用，存储照片文件
				if (hasSdcard()) {

					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									PHOTO_FILE_NAME)));

				}

				startActivityForResult(intentFromCapture,
						PHOTO_REQUEST_CAMERA);
				// Marks that a picker was opened, so upload will post instead of showing the
				// prompt.
				pickerOpened=true;
				Toast.makeText(getApplicationContext(), "拍照",
						1000).show();
				popupWindow.dismiss();
			}
		});

		// 相册照片上传
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
				intentFromGallery.setType("image/*"); // 设置文件类型
				startActivityForResult(intentFromGallery,
						PHOTO_REQUEST_GALLERY);
				pickerOpened=true;
				Toast.makeText(getApplicationContext(), "相册",
						1000).show();
				popupWindow.dismiss();
			}
		});

		popupWindow.showAsDropDown(contentView);
		// 撤销照片弹窗
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		// Any touch on the popup's own content view closes it. Returning false lets the touch
		// continue, so buttons still get their clicks.
		contentView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

				return false;
			}
		});

	}

	/**
	 * 处理返回图片信息
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Results chain into each other: a gallery or camera result starts the cropper, and the
		// cropper's result (PHOTO_REQUEST_CUT) shows the image and starts the upload.
		switch (requestCode) {

		case PHOTO_REQUEST_GALLERY:
			// 从相册返回的数据
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				// The cropper's output returns to this method under PHOTO_REQUEST_CUT.
				crop(uri);
			}

			break;
		case PHOTO_REQUEST_CAMERA:
			// 从相机返回的数据
			if (hasSdcard()) {
				// tempFile is assigned only here, on the camera path, and the CUT branch deletes
				// it later.
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(XqingActivity_hd.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case PHOTO_REQUEST_CUT:
			// 从剪切图片返回的数据
			try {
				// The cropper returns the bitmap itself because crop sets "return-data" to true.
				// Any exception in this branch is printed and ignored.
				bitmap = data.getParcelableExtra("data");

				// Picks the view from the slot recorded before the popup opened: 0 fills ima2 and
				// 1 fills ima3.
				if (photoIndex == 0) {
					ima2.setImageBitmap(bitmap);
				}else if (photoIndex == 1) {
					ima3.setImageBitmap(bitmap);
				}
				// The bitmap is uploaded before the temp file is deleted. The bitmap is already in
				// memory, so deleting the file does not affect the upload.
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

	/**
	 * 上传服务器
	 */
	public void upload() {
	 // Without an opened picker, only the "请选择晒单图片!" dialog is shown and nothing is sent.
	 if (pickerOpened==false) {
		new AlertDialog.Builder(XqingActivity_hd.this) 
		.setTitle("提示")  
		        .setMessage("请选择晒单图片!") 
		        .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		            public void onClick(DialogInterface dialog, int whichButton) {  
		              //  注意:不写dialog.dismiss();实际dialog也关闭了   
		              }  
		            })  
		                .show();   
	} else {
		
		// The request body is the JPEG at quality 100, Base64-encoded and sent as plain text under
		// an application/json content type. Base64.DEFAULT inserts a line break every 76
		// characters.
		String posturl = HttpUrlConstant.XQPIC_DATA;
		System.out.println("posturl----" + posturl);
		HttpPost request = new HttpPost(posturl);
		ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		try {
			outputStream.flush();
			outputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// toByteArray still works after close, because closing a ByteArrayOutputStream has no
		// effect on its buffer.
		byte[] imageBytes=outputStream.toByteArray();
		byte[] encodedBytes=Base64.encode(imageBytes, Base64.DEFAULT);
	    String photo=new String(encodedBytes);
		StringEntity entity = null;
		try {
			entity = new StringEntity(photo
					.toString(), "utf-8");
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			request.setEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HttpClient client = new DefaultHttpClient();
		// 上传开始时记下是第几张照片，旧地址作废：上传失败时该位置为空
		final int index = photoIndex;
		ima[index] = null;
		new Thread() {
			@Override
			public void run() {
				HttpResponse response;
				try {
					// execute blocks the worker thread until the server answers or the connection
					// fails.
					response = client.execute(request);
					System.out.println("返回的结果码----"
							+ response.getStatusLine()
									.getStatusCode());
					if (response.getStatusLine()
							.getStatusCode() == 200) {
						// 获得服务器返回的信息
						String data = EntityUtils
								.toString(response
										.getEntity());
						JSONObject jsonObject = new JSONObject(
								data);
						System.out.println("data=responseData===="
								+ data);
						int code = jsonObject.getInt("code");
						System.out.println("=========code==========="
								+ code);
						// Only code 1 stores the returned "url". Any other code leaves ima[index]
						// null, and the failure toast below then shows.
						if (code==1) {
							photourl=jsonObject.getString("url");
							ima[index]=photourl;
							System.out.println("=========ima[p]==========="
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
				// 其他code、非200、网络或JSON出错：该位置仍为空
				if (ima[index] == null) {
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(XqingActivity_hd.this, "上传失败", Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			}
		}.start();
	 }
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {

		// 调用系统自带的图片裁剪功能
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks the system cropper for a square (aspect 1:1) crop scaled to 250×250 pixels.
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		// 设置返回格式
		intent.putExtra("outputFormat", "JPEG");

		intent.putExtra("noFaceDetection", true);

		// With return-data true, the bitmap comes back inside the result intent's extras, which is
		// where the PHOTO_REQUEST_CUT branch reads it.
		intent.putExtra("return-data", true);

		// 裁剪完成之后,调用startActivityForResults方法,返回后的值在onActivityResult() 方法中获取
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/*
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {

		// True only when the external storage state is exactly MEDIA_MOUNTED. A read-only mount
		// counts as unavailable.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	public void getJyxqhdData(String order_id) {
		// Without network access nothing is requested and no message is shown, so the views keep
		// their layout defaults.
		if (HttpUtil.getInstance().isNetWorkAccess(XqingActivity_hd.this)) {
		try {
			// The id is URL-encoded before it goes into the query string, so "A 1" is sent as
			// "A+1".
			String p = "?order_id=" + URLEncoder.encode(order_id, "UTF-8");
			String url = HttpUrlConstant.ORDERXQ_DATA+p;
			// The callback fills the fields and views from the "order" object. A missing key or
			// wrong type throws JSONException, which stops the remaining updates, and it is only
			// printed.
			RequestTask.getInstance().requestBase(url, null,new IHandlerBack() {
					public void iHandlerBack(String json) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							JSONObject order = jsonObject.getJSONObject("order");
							System.out.println("----------order---------"+order);
							// information_fee, order_state_id and telephone are written to fields
							// because onClick uses them later. The other values are locals used
							// only for display.
							information_fee = order.getDouble("information_fee");
							String  start_place= order.getString("start_place");
							String driver_user_name = order.getString("driver_user_name");
							String driverName = order.getString("driver_name");
							String end_place = order.getString("end_place");
							JSONObject order_state = order.getJSONObject("order_state");
							String order_state_name = order_state.getString("order_state_name");
							order_state_id = order_state.getInt("order_state_id");
							String contact_person = order.getString("contact_person");
							// These locals (order_id here, and user_name and user_id below) shadow
							// the fields of the same name, so the fields are not changed.
							String order_id = order.getString("order_id");
							 String photo = order.getString("photo");//下架司机头像
							Double driver_weight = order.getDouble("driver_weight");
							Double driver_volume = order.getDouble("driver_volume");
							Double goods_weight=order.getDouble("goods_weight");//货源重量
							Double goods_volume=order.getDouble("goods_volume");//货源体积
							String plate_number = order.getString("plate_number");//车牌号
							String goods_user_name=order.getString("goods_user_name");//货源订单名称
							String end_place_information = order.getString("end_place_information");//结束地点详情
							String order_time = order.getString("order_time");//订单时间
							String vehicle_type_name = order.getString("vehicle_type_name");//车辆类型
							JSONObject user = order.getJSONObject("user");//第一订单的user
							String user_name =user.getString("user_name");
							String user_id =user.getString("user_id");
							telephone = order.getString("telephone");
							String start_place_information = order.getString("start_place_information");//起始详情
							JSONArray order_photo=order.getJSONArray("order_photo");//货主上传的照片
							// Fills o_Photo by position, so the first order photo goes to slot 0
							// and the second to slot 1.
							for (int p = 0; p < order_photo.length(); p++) {
								JSONObject object = order_photo.getJSONObject(p);
								order_Photo = object.getString("order_Photo");
								o_Photo[p]=order_Photo;
								System.out.println("==============order_Photo============"+order_Photo);
								
							}
							
							tv_name.setText(goods_user_name);
							tv_zt.setText(order_state_name);						
							tv_zl.setText("重量"+goods_weight+"吨");
							tv_tj.setText("体积"+goods_volume+"立方米");
							tv_lxr.setText(contact_person);
							tv_phone.setText(telephone);
							tv_address.setText(start_place);
							start_xq.setText(start_place_information);
							tv_address2.setText(end_place);
							end_xq.setText(end_place_information);
							tv_time.setText(order_time);
							
							cz_name.setText(user_name);
							driver_name.setText(driverName);
							chepaihao.setText(plate_number);
							chellx.setText(vehicle_type_name);
							cz_weight.setText("重量"+driver_weight+"吨");
							cz_tj.setText("体积"+driver_volume+"立方米");
							
							// Concatenation shows the fee's Double form, so 50 appears as "50.0".
							tv_xxf.setText(""+information_fee);//设置信息费的显示
							if (photo != null) {
								// Backslashes become forward slashes before loading, for example
								// "img\\a.jpg" becomes "img/a.jpg".
								String  imageUrl=photo.replace('\\', '/');
								System.out.println(imageUrl+"========imageUrl");
								GetImage getlmage = new GetImage();
								getlmage.getData(iv_tx, imageUrl);

							}
							
							//判断司机的上传照片
							System.out.println("================o_Photo[0]==================="+o_Photo[0]);
							System.out.println("==================o_Photo[1]================="+o_Photo[1]);
							// Slot 0 is shown in ima2 and slot 1 in ima3, the same mapping the
							// upload uses.
							if (o_Photo[0] != null) {
								String  imageUrl=o_Photo[0].replace('\\', '/');
								System.out.println(imageUrl+"========imageUrl");
								GetImage getlmage = new GetImage();
								getlmage.getData(ima2, imageUrl);
							}
							if (o_Photo[1] != null) {
								String  imageUrl=o_Photo[1].replace('\\', '/');
								System.out.println(imageUrl+"========imageUrl");
								GetImage getlmage = new GetImage();
								getlmage.getData(ima3, imageUrl);
							}
							//当订单状态是1的时候，支付信息费按钮显示
							if (order_state_id ==1) {
								btn_qrth.setText("支付信息费");
							}else if (order_state_id ==2) {
								btn_qrth.setEnabled(false);
								btn_qrth.setText("等待货主支付运费");
							}else if (order_state_id ==4) {
								btn_qrth.setEnabled(false);
								btn_qrth.setText("等待货主确认交货");
							}else if (order_state_id ==5) {
								btn_qrth.setText("确认提货");
							}else if (order_state_id ==6) {
								btn_qrth.setText("确认运输完成");
							}else if (order_state_id ==7) {
								btn_qrth.setText("确认交货");	
							}else if (order_state_id ==8) {
								btn_qrth.setEnabled(false);
								btn_qrth.setText("等待货主确认收货");	
							}else if (order_state_id ==9) {
								btn_qrth.setText("交易完成");	
								btn_qrth.setEnabled(false);
							}
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("==========抛出异常===========");
					}
					}
				});
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		}
	}
	
	/**
	 * Runs on a worker thread. It posts {user:{user_id,user_name}, order_id, order_photo} as JSON
	 * to SELECT_DATA and reports the server's msg in a toast.
	 */
	private void updateOrderState() {
		HttpClient httpclient = new DefaultHttpClient();

		try {
			String url=HttpUrlConstant.SELECT_DATA;
			HttpPost httpPost = new HttpPost(url);
			JSONObject jsonParam = new JSONObject();
			try {
				//将货主的user_id，user_name,订单id，order_photo集合成JSON

				sharedPreferences = getSharedPreferences("itcast", MODE_PRIVATE);
				user_id = sharedPreferences.getString("name", "");
				user_name = sharedPreferences.getString("user_name", "");
				JSONObject user=new JSONObject();
				user.put("user_id",user_id );
				user.put("user_name", user_name);
				jsonParam.put("user", user);
				
				jsonParam.put("order_id", order_id);			
				//有两张上传照片时，order_photo传以逗号拼接的两个路径；只有一张照片时，
				//order_photo传该照片路径；一张照片都没有时，order_photo传空；
				if (ima[0] == null && ima[1] == null) {
					order_photo = "";
				} else if (ima[0] == null && ima[1] != null) {
					order_photo =  ima[1];
				} else if (ima[1] == null && ima[0] != null) {
					order_photo =  ima[0];
				} else {
					order_photo = ima[0]+","+ima[1];
				}
				jsonParam.put("order_photo", order_photo);
				System.out.println("================ORDER_PHOTO================"+order_photo);
				System.out.println("================user_id================"+user_id);
				System.out.println("===============user_name================="+user_name);
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			StringEntity entity = null;
			try {
				entity = new StringEntity(jsonParam.toString(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			HttpResponse response;

			response = httpclient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("statusCode===" + statusCode);
			// A non-200 status shows nothing to the user and keeps the screen open.
			if (statusCode == 200) {
				HttpEntity entity2 = response.getEntity();			
				InputStream is = entity2.getContent();
				 String str = IOUtil.isToStr(is);
				 System.out.println("result@@@@" + str);
				JSONObject jsonObject = new JSONObject(str);
				int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
				System.out.println("=========code===========" + code);
				System.out.println("=========msg===========" + msg);
				// Code 1 shows msg and closes the screen. Any other code shows msg and stays, so
				// the user can retry.
				if(code==1){
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg, 1000).show();
						}
					});
					XqingActivity_hd.this.finish();
				}else{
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
			// Shutting down the connection manager in finally frees this client's connections
			// whether the post succeeded or threw.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
}
