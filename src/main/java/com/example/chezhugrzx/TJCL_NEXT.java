/*
 * Collects the second step of a vehicle registration (two photos plus a usual start and end route)
 * and posts everything to a server. Each province spinner drives its city spinner: getcity and
 * getEndCity rebuild a city adapter from provinceList at the selected position. A photo button
 * records photoIndex and opens a popup, and the camera or gallery result goes through crop. The
 * cropped bitmap is shown and passed to upload, whose worker thread stores the returned URL in
 * photoUrls[photoIndex]. The submit button copies the previous screen's extras and the spinner
 * choices into fields, then submitVehicle posts them as JSON off the main thread.
 */
package com.example.chezhugrzx;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.fadan.BaseActivity;
import com.example.fadan.CityModel;
import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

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
 * Handles its own clicks for the back, submit and two photo buttons; the popup buttons get their
 * own anonymous listeners.
 */
public class TJCL_NEXT extends BaseActivity implements
		View.OnClickListener {
/**
 * Camera output file name under external storage root; the capture step and the result handling
 * must use the same name so the result can find the file.
 */
private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
private static final int PHOTO_REQUEST_CAMERA = 1;
private static final int PHOTO_REQUEST_CUT = 3;
private static final int PHOTO_REQUEST_GALLERY = 2;
private ImageButton backButton;
private  Button btn_take_photo, btn_pick_photo, btn_cancel, btn_qr;

private ImageButton vehiclePhotoButton;
private ImageButton policyPhotoButton;

private LinearLayout contentLayout;

private Bitmap bitmap;
private File tempFile;
/**
 * Set as soon as the camera or gallery is launched; upload refuses to send anything while it is
 * still false.
 */
private boolean photoSelected = false;
private Context mContext = null;
/**
 * Slot 0 receives the URL for the imageB photo and is sent as transportCardPhotoUrl, slot 1 the
 * imageB2 photo sent as drivingLicensePhotoUrl; a slot stays null until its upload succeeds.
 */
String[] photoUrls = new String[2];
/**
 * Defaults only; the submit click overwrites both routes from the spinners before submitVehicle
 * reads them.
 */
String oftenRouteStart = "江苏省-南京市" ;
String oftenRouteEnd = "江苏省-徐州市" ;
/**
 * 0 or 1, chosen by which photo button was tapped; it selects the preview button, the upload
 * endpoint and the photoUrls slot.
 */
int photoIndex;
private String photourl;
Integer vehicle_type_id;
String plate_number;
String vehicle_name;
Double vehicleLength;
Double loadWeight;
Double loadVolume;
String insurancePolicyNumber;
String vehiclePhotoUrl;
String policyPhotoUrl;
String transportCardPhotoUrl;
String drivingLicensePhotoUrl;
SharedPreferences sharedPreferences;
SharedPreferences.Editor editor;
String mobile;


@Override
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
protected void onCreate(Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.tjcl_next);
	mContext = this;
	findId();
	bindClickListeners();
	// The province adapter must be set before getcity runs, because getcity indexes provinceList
	// with the spinner's selected position, which is 0 right after setAdapter on a non-empty list.
	initProvinceDatas();
	adapter = new ArrayAdapter<String>(this, R.layout.spinner_out, mProvinceDatas);
	adapter.setDropDownViewResource(R.layout.spinner_out);
	provinceSpinner.setAdapter(adapter);
	getcity();
	// Both province spinners share one adapter, so they list the same provinces in the same order
	// as provinceList.
	endProvinceSpinner.setAdapter(adapter);
	// Listeners are attached after the first city fill, so the city spinners already have data
	// before any selection event arrives.
	provinceSpinner.setOnItemSelectedListener(selectListener);
	getEndCity();
	endProvinceSpinner.setOnItemSelectedListener(endSelectListener);

}
ArrayAdapter<String> adapter;
ArrayAdapter<String> adapter2;

private Spinner provinceSpinner;
private Spinner citySpinner;
private Spinner endProvinceSpinner;
private Spinner endCityspinner;
// tip:provinceSpinner cityspinner 这两个变量垮越了整个类，所以声明在方法外面。方便提取数据。
// 有利于使用不同时被调用的方法之间的变量。
private void findId() {
	backButton = (ImageButton) this.findViewById(R.id.imageButton1);
	vehiclePhotoButton = (ImageButton) this.findViewById(R.id.imageB);
	policyPhotoButton = (ImageButton) this.findViewById(R.id.imageB2);
	contentLayout = (LinearLayout) findViewById(R.id.lay);
	btn_qr = (Button) this.findViewById(R.id.button1);
	provinceSpinner = (Spinner) this.findViewById(R.id.spinner1);
	citySpinner = (Spinner) this.findViewById(R.id.spinner2);
	endProvinceSpinner = (Spinner)this.findViewById(R.id.spinner3);
	endCityspinner = (Spinner)this.findViewById(R.id.spinner4);
}
private OnItemSelectedListener selectListener = new OnItemSelectedListener() {

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1,
			int arg2, long arg3) {
		getcity();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
};
private OnItemSelectedListener endSelectListener = new OnItemSelectedListener() {

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1,
							   int arg2, long arg3) {
		getEndCity();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
};

/**
 * 下面这个方法，
 * 使用选中的spinner中的省的条目，在将要被改变的cityspinner中找到这个省里面的所有城市，用selectindex标记省
 *     	                                                                    这样就得到了那个省段的所有城市的数组。
 *     	                                                                并赋给了一个新的适配器。即adapter2
 *                                        这就是cityspinner需要调用的适配器
 */
void getcity(){
	// The spinner position is used directly as an index into provinceList, so the province entries
	// shown must stay in the same order as provinceList.
	int selectindex=provinceSpinner.getSelectedItemPosition();
	List<CityModel> city=provinceList.get(selectindex).getCityList();
	// A fresh array is built on every call, so the adapter of the other city spinner keeps its own
	// earlier array even though both methods assign mCityDatas.
	mCityDatas=new String[city.size()];
	for(int i=0;i<city.size();i++){
		mCityDatas[i]=city.get(i).getName();
	}
	adapter2 = new ArrayAdapter<String>(this, R.layout.spinner_out, mCityDatas);
	adapter2.setDropDownViewResource(R.layout.spinner_out);
	citySpinner.setAdapter(adapter2);

}
void getEndCity(){
	// Same as getcity but for the destination pair; e.g. choosing position 2 in endProvinceSpinner
	// fills endCityspinner with provinceList.get(2)'s city names.
	int selectindex=endProvinceSpinner.getSelectedItemPosition();
	List<CityModel> city=provinceList.get(selectindex).getCityList();
	mCityDatas=new String[city.size()];
	for(int i=0;i<city.size();i++){
		mCityDatas[i]=city.get(i).getName();
	}
	adapter2 = new ArrayAdapter<String>(this, R.layout.spinner_out, mCityDatas);
	adapter2.setDropDownViewResource(R.layout.spinner_out);
	endCityspinner.setAdapter(adapter2);

}


private void bindClickListeners() {
	backButton.setOnClickListener(this);
	vehiclePhotoButton.setOnClickListener(this);
	policyPhotoButton.setOnClickListener(this);
	btn_qr.setOnClickListener(this);
}
		
@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.imageButton1:
		finish();
		break;
		case R.id.button1:

			// Missing numeric extras come back as 0 or 0.0 from Bundle, so an absent vehicleLength
			// is submitted as 0.0.
			Bundle bundle = TJCL_NEXT.this.getIntent().getExtras();
			vehicle_type_id = bundle.getInt("vehicle_type_id");
			plate_number = bundle.getString("plate_number");
			vehicle_name = bundle.getString("vehicle_name");
			vehicleLength = bundle.getDouble("vehicleLength");
			loadWeight = bundle.getDouble("loadWeight");
			loadVolume = bundle.getDouble("loadVolume");
			insurancePolicyNumber = bundle.getString("insurancePolicyNumber");
			// These two bundle values are stored but submitVehicle sends TJCL.ima[0] and
			// TJCL.ima[1] for the vehicle and policy photo URLs instead.
			vehiclePhotoUrl = bundle.getString("vehiclePhotoUrl");
			policyPhotoUrl = bundle.getString("policyPhotoUrl");
			transportCardPhotoUrl = photoUrls[0];
			drivingLicensePhotoUrl = photoUrls[1];
			sharedPreferences = getSharedPreferences("itcast", MODE_PRIVATE);
			// The mobile number is read from the "itcast" preferences under key "name"; it falls
			// back to an empty string when absent.
			mobile = sharedPreferences.getString("name","");
			// Builds "province-city", e.g. 江苏省 and 南京市 give "江苏省-南京市", the same shape as the
			// defaults.
			oftenRouteStart  = provinceSpinner.getSelectedItem().toString() +
					"-" + citySpinner.getSelectedItem().toString();
			oftenRouteEnd = endProvinceSpinner.getSelectedItem().toString() + "-" +
					endCityspinner.getSelectedItem().toString();

			// Network access must not run on the main thread, so the submission runs on a new
			// thread; submitVehicle posts its toasts back through runOnUiThread.
			new Thread(){
				@Override
				public void run() {
					submitVehicle();
				}
			}.start();

		break;
	case R.id.imageB:
		// photoIndex must be set before the popup opens, because onActivityResult and upload read
		// it later to decide where the photo goes.
		photoIndex = 0;
		showPopupWindow(v);
		break;
	case R.id.imageB2:
		photoIndex = 1;
		showPopupWindow(v);
		break;
	}
}

/**
 * 
 * 弹出选择提示框
 * 
 */
private void showPopupWindow(View view) {

	// 一个自定义的布局，作为显示的内容
	View contentView = LayoutInflater.from(mContext).inflate(
			R.layout.alert_dialog, null);
	btn_pick_photo = (Button) contentView
			.findViewById(R.id.btn_pick_photo);
	btn_take_photo = (Button) contentView
			.findViewById(R.id.btn_take_photo);
	btn_cancel = (Button) contentView
			.findViewById(R.id.btn_cancel);
	
	// The final true makes the popup focusable, so it takes key and touch focus while shown.
	final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
    contentLayout.getHeight();
    popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    popupWindow.setTouchable(true);
    // Returning false lets every touch pass on to the popup normally instead of being consumed
    // here.
    popupWindow.setTouchInterceptor(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return false;
      }
    });
    popupWindow.showAsDropDown(contentView);
	btn_take_photo.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可用，存储照片文件
			if (hasSdcard()) {				
				// The output file is requested only when storage is mounted; onActivityResult
				// checks the same condition before reading that file.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
			}			
			startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAMERA);

			// The flag is set when the picker starts, not when a photo actually returns.
			photoSelected = true;
			Toast.makeText(getApplicationContext(), "拍照", 1000).show();

			popupWindow.dismiss();
			
	        
		}
	});
	
	btn_pick_photo.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
			intentFromGallery.setType("image/*"); // 设置文件类型			
			// The gallery returns a content Uri in the result Intent, which onActivityResult hands
			// straight to crop.
			startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
			photoSelected = true;
			Toast.makeText(getApplicationContext(), "相册", 1000).show();
			popupWindow.dismiss();
		}
	});
    popupWindow.showAsDropDown(contentView);
	btn_cancel.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {	
			
			popupWindow.dismiss();
		}
	});

	// Any touch that reaches the popup's own content view dismisses it; returning false keeps the
	// event unconsumed.
	contentView.setOnTouchListener(new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			return false;
		}
	});
}	

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	// A cancelled camera, gallery or crop returns here before any state changes, and this early
	// exit also skips the super call below.
	if (resultCode != RESULT_OK) {
		return;
	}
	if (requestCode == PHOTO_REQUEST_GALLERY) {
		// 从相册返回的数据
		if (data != null) {
			// 得到图片的全路径
			Uri uri = data.getData();
			crop(uri);
		}

	} else if (requestCode == PHOTO_REQUEST_CAMERA) {
		// 从相机返回的数据
		if (hasSdcard()) {
			// Rebuilds the same temp_photo.jpg path used when launching the camera and keeps it in
			// tempFile so it can be deleted after cropping.
			tempFile = new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME);
			crop(Uri.fromFile(tempFile));
		} else {
			Toast.makeText(TJCL_NEXT.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
		}

	} else if (requestCode == PHOTO_REQUEST_CUT) {
		// 从剪切图片返回的数据
		try {
			 // crop requests return-data, so the cropped 250x250 bitmap arrives in the "data"
			 // extra rather than as a file.
			 bitmap = data.getParcelableExtra("data");
			if(photoIndex == 0) {
				vehiclePhotoButton.setImageBitmap(bitmap);
			} else {
				policyPhotoButton.setImageBitmap(bitmap);
				}
			// upload compresses the bitmap synchronously before starting its thread, so deleting
			// the camera file next does not affect what gets sent.
			upload();
			boolean delete = tempFile.delete();
			System.out.println("delete = " + delete);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	super.onActivityResult(requestCode, resultCode, data);
}
    
	
    /**
     * Uploads the current bitmap for the current photoIndex and records the returned URL; it must
     * run on the main thread because it may show a dialog.
     */
    public void upload() {
		
    	String posturl;
    	
    	if (!photoSelected) {
    		new AlertDialog.Builder(this)
    		.setTitle("提示")
			.setMessage("请选择晒单图片!")
			.setPositiveButton("确定",
       				new DialogInterface.OnClickListener() {
       					public void onClick(DialogInterface dialog,int which) {
    					}}).show();
    	} else {

			if (photoIndex == 0) {

				// photoIndex 0 posts to YSPIC_DATA and 1 to XSZPIC_DATA, matching which photoUrls
				// slot receives the result.
				posturl = HttpUrlConstant.YSPIC_DATA;
				System.out.println("posturl----" + posturl);

			} else {
				posturl = HttpUrlConstant.XSZPIC_DATA;
				System.out.println("posturl----" + posturl);

			}
			final HttpPost request = new HttpPost(posturl);
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		// Quality 100 keeps the full JPEG; the bytes are then Base64-encoded with DEFAULT
    		// flags, which wraps lines, and sent as the whole request body.
    		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    		try {
				baos.flush();
				baos.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
    		byte[] base = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
    		String photo = new String(base);
    		try {
				StringEntity entity = new StringEntity(photo,"utf-8");
				    //解决中文乱码问题 
				    entity.setContentEncoding("UTF-8");
				    entity.setContentType("application/json");
				    request.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
			}
    		final HttpClient client = new DefaultHttpClient();
    		// The index is copied into a final local so a later tap on the other photo button
    		// cannot redirect where this thread stores its result.
    		final int index = photoIndex;
    		// Clearing the slot first means a failed upload leaves null, so submitVehicle sends no
    		// URL rather than a previous photo's URL.
    		photoUrls[index] = null;
    		new Thread(){
    			@Override
    			public void run() {
    				try {
    					HttpResponse response = client.execute(request);
    					System.out.println("返回的结果码----"+response.getStatusLine().getStatusCode());
    					// A URL is stored only when the status is 200 and the JSON code is 1; any
    					// other status, code or exception leaves the slot null.
    					if (response.getStatusLine().getStatusCode() == 200) {
    						String data = EntityUtils.toString(response.getEntity());
    						JSONObject jsonObject = new JSONObject(data);
    						System.out.println("data=responseData===="+data);
    						int code = jsonObject.getInt("code");
    						System.out.println("=========code==========="+code);
    						if (code == 1) {
								photourl = jsonObject.getString("url");
								System.out.println("=========photourl==========="+photourl);
								photoUrls[index] = photourl;
    						}
    					}
    				} catch (ClientProtocolException e) {	
    					e.printStackTrace();
    				} catch (IOException e) {
    					e.printStackTrace();
    				} catch (JSONException e) {
						e.printStackTrace();
					}
					// A null slot here covers every failure path above, so a single check triggers
					// the failure toast.
					if (photoUrls[index] == null) {
						// Toast 只能在主线程中显示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(TJCL_NEXT.this,"上传失败",Toast.LENGTH_LONG).show();
							}
						});
					}
    				
    			}
    		}.start();
    	}
		
	}
    /**
     * 剪切图片
     * 
     * @param uri
     */
    @SuppressWarnings("deprecation")
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Uses the camera app's crop action on the given image Uri; devices without a handler for
		// this action cannot reach the PHOTO_REQUEST_CUT result.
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
		// return-data true is what makes onActivityResult read the bitmap from the "data" extra.
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
    /**
	 * 判断sdcard是否被挂载
	 */
    private boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts; a read-only mount returns a different state string and is
		// treated as no card.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
    
    /**
	 * 提交车辆认证信息
	 */
	private void submitVehicle() {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(HttpUrlConstant.ADDCAR_DATA);
			// 创建一个空JSON对象
			JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("plate_number", plate_number);
				// The vehicle type id and the mobile number are nested in their own objects,
				// "vehicle_type" and "user", rather than sent as top-level keys.
				JSONObject vehicle_type = new JSONObject();
				vehicle_type.put("vehicle_type_id", vehicle_type_id);
				jsonParam.put("vehicle_type", vehicle_type);
				jsonParam.put("vehicle_name",vehicle_name);
				jsonParam.put("vehicleLength", vehicleLength);
				jsonParam.put("loadWeight", loadWeight);
				jsonParam.put("loadVolume", loadVolume);
				jsonParam.put("insurancePolicyNumber", insurancePolicyNumber);
				jsonParam.put("oftenRouteStart", oftenRouteStart);
				jsonParam.put("oftenRouteEnd", oftenRouteEnd);
				if (TJCL.ima[0] == null || TJCL.ima[0].equals("")) {
					// Android's JSONObject.put with a null value removes the key, so an empty or
					// missing URL is omitted from the JSON instead of being sent as null.
					jsonParam.put("vehiclePhotoUrl", null);
				} else {
					jsonParam.put("vehiclePhotoUrl", TJCL.ima[0]);
				}
				if (TJCL.ima[1] == null || TJCL.ima[1].equals("")) {
					jsonParam.put("policyPhotoUrl", null);
				} else {
					jsonParam.put("policyPhotoUrl", TJCL.ima[1]);
				}
				// photoUrls[0] is null until the imageB upload succeeds, so a submit made before
				// that upload finishes omits transportCardPhotoUrl.
				if (photoUrls[0] == null || photoUrls[0].equals("")) {
					jsonParam.put("transportCardPhotoUrl", null);
				} else
					{
						jsonParam.put("transportCardPhotoUrl",
								photoUrls[0]);
					}
				if (photoUrls[1] == null || photoUrls[1].equals("")) {
					jsonParam.put("drivingLicensePhotoUrl", null);
				} else
					{
						jsonParam.put("drivingLicensePhotoUrl",
								photoUrls[1]);
				}
				JSONObject user = new JSONObject();
				user.put("mobile", mobile);
				jsonParam.put("user", user);
				System.out.println("============mobile================="+mobile);
				System.out.println("=============plate_number================"+plate_number);
				System.out.println("==============vehicle_type_id==============="+vehicle_type_id);
				System.out.println("=============vehicleLength================"+vehicleLength);
				System.out.println("==============loadVolume==============="+loadVolume);
				System.out.println("==============loadWeight==============="+loadWeight);
				System.out.println("===============insurancePolicyNumber=============="+insurancePolicyNumber);
				System.out.println("==============oftenRouteStart==============="+oftenRouteStart);
				System.out.println("================oftenRouteEnd============="+oftenRouteEnd);
				System.out.println("=============TJCL.ima[0]================"+TJCL.ima[0]);
				System.out.println("===============TJCL.ima[1]=============="+TJCL.ima[1]);
				System.out.println("===============ima[0]=============="+photoUrls[0]);
				System.out.println("==============ima[1]==============="+photoUrls[1]);
				System.out.println("==============vehicle_name==============="+vehicle_name);
				System.out.println("json:" + jsonParam.toString());
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			StringEntity entity = null;
			try {
				entity = new StringEntity(jsonParam.toString(), "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// 解决中文乱码问题
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");
			httpPost.setEntity(entity);
			HttpResponse response = httpclient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();

			System.out.println("statusCode===" + statusCode);

			// Only a 200 response is parsed; any other status is logged and nothing is shown to
			// the user.
			if (statusCode == 200) {
				HttpEntity httpEntity = response.getEntity();
				InputStream is = httpEntity.getContent();
				String result = IOUtil.isToStr(is);

				System.out.println("result@@@@" + result);

				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// msg is read before branching so both outcomes can show the server's own message
				// text in the toast.
				String msg = jsonObject.getString("msg");

				System.out.println("=========code==========="+code);
				System.out.println("=========msg==========="+msg);

				if (code == 1) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(), msg, 1000).show();
						}
					});
					// On success both TJCL.instance_add and this activity are finished, so the
					// user leaves both registration screens.
					TJCL.instance_add.finish();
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
			// Runs on every path, including exceptions, so the client's connections are always
			// released after one submission.
			if (httpclient != null) {
				// When HttpClient instance is no longer needed,
				// shut down the connection manager to ensure
				// immediate deallocation of all system resources
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
    
    }
