/*
 * Screen for publishing a new vehicle departure listing, or editing an existing one when the
 * launching intent carries a "bj" id. Province and city spinners, picker-driven text fields and an
 * optional photo are gathered. On publish, a JSON body is posted on a background thread to one of
 * two endpoints, chosen by whether depart_id is null. The photo goes through camera or gallery,
 * then the system crop activity, then onActivityResult, and is then uploaded as Base64. The
 * address the server returns is kept in photourl and sent with the next submission. In edit mode,
 * getZcxqData fetches the stored listing and fills every field, including the spinners through
 * start1.
 */
package com.example.wdcd;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.chezhugrzx.Leisure_car;
import com.example.fadan.BaseActivity;
import com.example.fadan.CityModel;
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
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
 * The activity is its own click listener for the image buttons and its own touch listener for the
 * picker-backed text fields.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public class Mychedanxq extends BaseActivity implements OnClickListener,OnTouchListener{
	/**
	 * The camera writes its full image to this name in the external storage root, and
	 * onActivityResult rebuilds the same path to crop it.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Request codes let onActivityResult tell the three returning activities apart: camera,
	 * gallery, and crop.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	private Button btn_pick_photo;
	private Button btn_take_photo;
	private Button btn_cancel;
	/**
	 * Cleared when an upload starts and set only when the upload thread gets code 1 from the
	 * server; submitDeparture sends it as driver_photo when it is non-empty.
	 */
	private String photourl;// 记录头像路径
	private File tempFile;
	String user_id;
	String user_name;
	int count=0;int index=0;
	SharedPreferences sharedPreferences;
	ImageButton ibt_fabu, ibt_photo, ibt_cancel;
	SharedPreferences.Editor editor;
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> adapter2;
	private Spinner sp, sp2, sp3, sp4;
	private EditText edt_xzcl, edt_weight, edt_volume, edt_name, edt_tell,edt_price,edt_yxrq,
			edt_time, edt_date;
	private Context context;
	private RadioGroup rgp;
	private RadioButton rb1,rb2;
	private LinearLayout lay;
	private Bitmap bitmap;
	/**
	 * Becomes true once camera or gallery has been launched; upload shows a prompt instead of
	 * posting while it is false.
	 */
	private boolean photoRequested = false;
	            //------------------发布需要的值-----------------

            String driver_photo;
            String plate_number;
            Integer vehicle_type_id;
            Double depart_weight;
            Double depart_volume;
            String telephone;
            String contact_person;
            String start_place;
            String end_place;
            String start_time_str;
            /**
             * When null, the screen creates a new listing: nothing is preloaded and
             * submitDeparture posts to FBCY_DATA instead of GXCD_DATA.
             */
            String depart_id;
            Double depart_price;
            String validity_period_str;
            /**
             * Starts at 1, and onClick sets it to 0 when rb2 is checked.
             */
            Integer invoice_state=1;



	/**
	 * Holds the most recently created instance, assigned in onCreate.
	 */
	public static Mychedanxq mychedanxq = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-bar feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.czfb);
		mContext = this;
		mychedanxq = this;// 赋值
		// Views must be looked up before listeners are bound, and the province data must be loaded
		// before the adapter below reads mProvinceDatas.
		findUI();
		bindListeners();
		initProvinceDatas();

        depart_id=getIntent().getStringExtra("bj");//获取要修改或发货的departId
		// The same province adapter backs both the start spinner sp and the end spinner sp3.
		adapter = new ArrayAdapter<String>(this, R.layout.spinner_out,
				mProvinceDatas);
		adapter.setDropDownViewResource(R.layout.spinner_out);
		sp.setAdapter(adapter);
		// Fills the start city spinner for the province that is currently selected. On a fresh
		// adapter that is position 0, and the listener is attached only afterwards.
		getcity();
		sp3.setAdapter(adapter);
		sp.setOnItemSelectedListener(selectListener);
		getcity1();
		sp3.setOnItemSelectedListener(selectListener1);
        
        // Loads the stored listing asynchronously; its callback overwrites the fields and spinner
        // selections made above.
        if (depart_id != null) getZcxqData(depart_id);//没有 bj 时是发布新车单（CheZhuFB）

		// TYPE_NULL keeps the soft keyboard from opening, because these values come from the date,
		// time and vehicle pickers opened in onTouch.
		edt_date.setInputType(InputType.TYPE_NULL);
		edt_time.setInputType(InputType.TYPE_NULL);
		edt_xzcl.setInputType(InputType.TYPE_NULL);
		edt_yxrq.setInputType(InputType.TYPE_NULL);
		edt_weight.setInputType(InputType.TYPE_NULL);
		edt_volume.setInputType(InputType.TYPE_NULL);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again when the Leisure_car screen closes. If its static flag is 1, the
		// chosen vehicle's type, plate, weight and volume are copied here.
		if (Leisure_car.itemSelected ==1) {
			System.out.println(Leisure_car.itemSelected);
			vehicle_type_id=Leisure_car.vehicle_type_id;
			edt_xzcl.setText(Leisure_car.plate_number);
			edt_weight.setText(Leisure_car.loadWeight+"");
			edt_volume.setText(Leisure_car.loadVolume+"");
			// Resetting the flag makes a selection apply only once, so later restarts don't
			// overwrite edits.
			Leisure_car.itemSelected =0;
		} 
	}
	private Context mContext = null;

	public void findUI() {
		sp = (Spinner) findViewById(R.id.spinner1);
		sp2 = (Spinner) findViewById(R.id.spinner2);
		sp3 = (Spinner) findViewById(R.id.spinner3);
		sp4 = (Spinner) findViewById(R.id.spinner4);
		ibt_photo = (ImageButton) findViewById(R.id.imageButton3);
		ibt_cancel = (ImageButton) findViewById(R.id.imageButton1);
		ibt_fabu = (ImageButton) findViewById(R.id.ibt_fabu);
		edt_time = (EditText) findViewById(R.id.edt_time);
		edt_date = (EditText) findViewById(R.id.edt_date);
		edt_xzcl = (EditText) findViewById(R.id.edt_xzcl);
		edt_weight = (EditText) findViewById(R.id.edt_weight);
		edt_volume = (EditText) findViewById(R.id.edt_volume);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_tell = (EditText) findViewById(R.id.edt_tell);
		edt_price=(EditText) findViewById(R.id.edt_price);
		edt_yxrq=(EditText) findViewById(R.id.edt_yxrq);
		rgp = (RadioGroup) findViewById(R.id.radioGroup1);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		lay = (LinearLayout) findViewById(R.id.LinearLayout1);  //主布局
		
	}

	private void bindListeners() {
		ibt_photo.setOnClickListener(this);
		ibt_cancel.setOnClickListener(this);
		ibt_fabu.setOnClickListener(this);
		edt_xzcl.setOnTouchListener(this);
		edt_weight.setOnTouchListener(this);
		edt_volume.setOnTouchListener(this);
		edt_time.setOnTouchListener(this);
		edt_date.setOnTouchListener(this);
		edt_yxrq.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton1: // 取消
			finish();
			break;
		case R.id.imageButton3: // 选择照片
			showPopupWindow(v);
			break;
		case R.id.ibt_fabu:
			 //------------------- 把值赋给发布需要的值-----------
			{
					// Weight, volume and price must be non-empty before they are parsed with
					// Double.valueOf. The Toast duration of 1000 is passed where Toast expects
					// LENGTH_SHORT or LENGTH_LONG.
					if (edt_weight.getText().toString().length() == 0 || edt_volume.getText().toString().length() == 0
							|| edt_price.getText().toString().length() == 0) {
						Toast.makeText(this, "车辆和运费不能为空！", 1000).show();
						break;
					}
					plate_number=edt_xzcl.getText().toString();
					depart_weight=Double.valueOf(edt_weight.getText().toString());
					depart_volume=Double.valueOf(edt_volume.getText().toString());
					depart_price=Double.valueOf(edt_price.getText().toString());	
				
					//以下是日期合并在一起了
					start_time_str=edt_date.getText().toString()+" "+edt_time.getText().toString()+":"+"00";//发货时间
					telephone=edt_tell.getText().toString();
					// Places are stored as "province-city", which start1 splits on "-" to restore
					// both spinners.
					start_place=sp.getSelectedItem().toString() + "-" + sp2.getSelectedItem().toString();
					end_place=sp3.getSelectedItem().toString() + "-" + sp4.getSelectedItem().toString();
					contact_person=edt_name.getText().toString();
					validity_period_str=edt_yxrq.getText().toString()+" "+"00:00:00";//有效时间
					// Reads the invoice choice from the radio buttons at the moment publish is
					// pressed.
					invoice_state = rb2.isChecked() ? 0 : 1;
					//发票的状态
					rgp.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					  public void onCheckedChanged(RadioGroup group, int checkedId) {	
					    int radioButtonId = group.getCheckedRadioButtonId();
					    switch(radioButtonId){
					    case R.id.rb1:
					    	
					    	invoice_state=1;
					        break;
					        
					    case R.id.rb2:
					    	
					    	invoice_state=0;
					        break; 
	
					  }
				   }
			});
					
			    driver_photo=photourl;
				// The HTTP POST runs off the main thread, because Android forbids network access
				// on the UI thread.
				new Thread(){
					@Override
					public void run() {
					  submitDeparture();
				  }
				 }.start();
			
			}
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Intent intent;
		// Each field reacts only to ACTION_UP, so one tap opens exactly one picker. Returning
		// false lets the EditText still handle the touch itself.
		switch (v.getId()) {
		case R.id.edt_xzcl:
		case R.id.edt_weight:
		case R.id.edt_volume:
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Sets the picker mode and passes the listing id before opening Leisure_car; the
				// chosen vehicle is read back in onStart.
				Leisure_car.pickMode = 2 ;
				intent = new Intent(Mychedanxq.this, Leisure_car.class);
				intent.putExtra("bj", depart_id);
				startActivity(intent);
			}
			break;
		case R.id.edt_date: {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(Mychedanxq.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								// The picker's month is zero-based, so 1 is added. Single digits
								// get a leading zero, so monthOfYear 2 with day 5 gives "03" and
								// "05".
								String month=String.valueOf((monthOfYear + 1));
								String day=String.valueOf(dayOfMonth);
								
								if(day.length()==1){
									day="0"+day;
									
								}
								if(month.length()==1){
									month="0"+month;
								
								}
								
								edt_date.setText(year + "-"+ month+ "-"
										+day);
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c

						.get(Calendar.DAY_OF_MONTH)).show();

			}
			break;
		}
		case R.id.edt_time: {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Calendar c = Calendar.getInstance();
				new TimePickerDialog(Mychedanxq.this,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
									int minute) {

								
								// Pads both parts to two digits, so hour 9 and minute 5 become
								// "09:05", matching the "HH:mm" slice read back in getZcxqData.
								String hour=String.valueOf(hourOfDay);
								String min=String.valueOf(minute);
								if(hour.length()==1){
									hour="0"+hour;
									
								}
								if(min.length()==1){
									min="0"+min;
								
								}

								edt_time.setText(hour + ":" + min);
							}
						}, c.get(Calendar.HOUR), c.get(Calendar.MINUTE), false)
				// true代表24小时
						.show();

			}
			break;
		}
		
		case R.id.edt_yxrq:
		{
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(Mychedanxq.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								// Same zero-based month and padding as the departure date, but the
								// result is written to the validity field.
								String month=String.valueOf((monthOfYear + 1));
								String day=String.valueOf(dayOfMonth);
								
								if(day.length()==1){
									day="0"+day;
									
								}
								if(month.length()==1){
									month="0"+month;
								
								}
								
								edt_yxrq.setText(year + "-"+ month+ "-"
										+day);
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c

						.get(Calendar.DAY_OF_MONTH)).show();

			}
			break;
		}
		}
		return false;
	}

	/**
	 * Rebuilds the start city spinner sp2 from the province at sp's position. The array and
	 * adapter are replaced each time, so the city list always matches the province.
	 */
	void getcity() {
		int i = sp.getSelectedItemPosition();
		List<CityModel> CityList = provinceList.get(i).getCityList(); // 将每个省的数据赋给cityList
		// mCityDatas and adapter2 are shared with getcity1; each call replaces them, so only the
		// latest list stays in those fields.
		mCityDatas = new String[CityList.size()];
		for (int j = 0; j < CityList.size(); j++) {
			mCityDatas[j] = CityList.get(j).getName();
		}
		adapter2 = new ArrayAdapter<String>(this, R.layout.spinner_out,
				mCityDatas);
		adapter2.setDropDownViewResource(R.layout.spinner_out);
		sp2.setAdapter(adapter2);
	}

	void getcity1() {
		// Mirror of getcity for the destination pair: province from sp3, cities into sp4.
		int i = sp3.getSelectedItemPosition();
		List<CityModel> CityList = provinceList.get(i).getCityList(); // 将每个省的数据赋给cityList
		mCityDatas = new String[CityList.size()];
		for (int j = 0; j < CityList.size(); j++) {
			mCityDatas[j] = CityList.get(j).getName();
		}
		adapter2 = new ArrayAdapter<String>(this, R.layout.spinner_out,
				mCityDatas);
		adapter2.setDropDownViewResource(R.layout.spinner_out);
		sp4.setAdapter(adapter2);
	}

	/**
	 * Any change of start province reloads its cities. start1 relies on this running before it
	 * posts the city selection.
	 */
	private OnItemSelectedListener selectListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView arg0, View arg1, int arg2,
				long arg3) {
			getcity();
		}

		@Override
		public void onNothingSelected(AdapterView arg0) {
		}
	};
	private OnItemSelectedListener selectListener1 = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView arg0, View arg1, int arg2,
				long arg3) {
			getcity1();
		}

		@Override
		public void onNothingSelected(AdapterView arg0) {
		}
	};

	/**
	 * Shows a bottom sheet with take-photo, pick-from-gallery and cancel buttons; each choice
	 * dismisses it.
	 */
	private void showPopupWindow(View arg0) {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.alert_dialog, null);
		// 设置按钮的点击事件
		Button btn_pick_photo = (Button) contentView.findViewById(R.id.btn_pick_photo);
		Button btn_take_photo = (Button) contentView.findViewById(R.id.btn_take_photo);
		Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);

		// The last argument makes the popup focusable, so it receives touches and the back key.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, //左右占满
				ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		int xPos = lay.getHeight();//主布局高度
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		popupWindow.showAsDropDown(contentView);
		btn_take_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (hasSdcard()) {
					// A full-size output file is requested only when external storage is mounted;
					// onActivityResult checks the same condition before cropping.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),PHOTO_FILE_NAME)));
				}
				startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
				photoRequested=true;
				Toast.makeText(getApplicationContext(), "拍照", 1000).show();
				popupWindow.dismiss();
			}
		});

		btn_pick_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 打开相册
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
				// Restricts the gallery pick to images; the chosen URI comes back in the result
				// intent's data.
				intentFromGallery.setType("image/*"); // 设置文件类型
				startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
				photoRequested=true;
				Toast.makeText(getApplicationContext(), "相册", 1000).show();
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(contentView);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});

		// Any touch on the sheet's own background dismisses it. Returning false still lets the
		// buttons receive their clicks.
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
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
		// Gallery and camera results both go to crop, and only the crop result carries the final
		// bitmap.
		if (requestCode == PHOTO_REQUEST_GALLERY) {				
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				// A null intent, as with a cancelled pick, skips cropping.
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			// The camera saved to the fixed temp file, so that path is rebuilt here and passed to
			// crop as a file URI.
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			try {
				 // The crop request asked for return-data, so the 250x250 bitmap arrives in the
				 // "data" extra. It is shown on the photo button and uploaded right away, and any
				 // exception is only printed.
				 bitmap = data.getParcelableExtra("data");
				ibt_photo.setImageBitmap(bitmap);  //将头像放进图片
				upload();  //上传照片
				boolean delete = tempFile.delete();  //删除临时文件
				System.out.println("delete = "+delete);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

		
	/**
	 * Sends the cropped bitmap to CZFBPIC_DATA on a new thread and stores the returned address in
	 * photourl for submitDeparture.
	 */
	public void  upload(){
		if(!photoRequested){
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("请选择晒单图片!")
			.setPositiveButton("确定", new
			DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
			int which) {
			}
			}).show();
		}else{
			// Clearing it first means a publish made before this upload finishes carries no photo
			// rather than the previous one.
			photourl = null;// 新选的照片未上传成功前，不再发布上一张的地址
			String posturl = HttpUrlConstant.CZFBPIC_DATA;

			System.out.println("posturl----" + posturl);
			final HttpPost request = new HttpPost(posturl);
			// 创建新的输出流
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			// 将位图压缩为JPEG编码，品质为100%，并写入提供的流
			bitmap.compress(CompressFormat.JPEG, 100, byteArrayOutputStream);
			try {
				byteArrayOutputStream.flush();
				byteArrayOutputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The JPEG bytes are Base64-encoded and sent as the whole request body as text,
			// labelled application/json.
			byte[] b = Base64.encode(byteArrayOutputStream.toByteArray(),
					Base64.DEFAULT);
			String img = new String(b);

			try {
				StringEntity se = new StringEntity(img, "utf-8");
				se.setContentEncoding("UTF-8");
				se.setContentType("application/json");
				request.setEntity(se);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			final HttpClient client = new DefaultHttpClient();
			new Thread() {

				public void run() {
					try {
						// 发送Post,并返回一个HttpResponse对象
						HttpResponse response = client.execute(request);
						int resultCode = response.getStatusLine().getStatusCode();
						System.out.println("返回的结果码----" + resultCode);
						// Only status 200 is parsed. Other statuses end silently, and a JSON error
						// is only printed, with no toast.
						if (resultCode == 200) {
							String responseData = EntityUtils.toString(response.getEntity());
							JSONObject jsonObject = new JSONObject(responseData);

							System.out.println("data=responseData===="
									+ responseData);
							int code =  (jsonObject).getInt("code");
							System.out.println("=========code===========" + code);
							if (code == 1) {

								 // The server's "url" becomes the photo address used by the next
								 // publish.
								 photourl =  (jsonObject).getString("url");
								System.out
										.println("=========photourl===========" + photourl);
							} else {
								// Toast 只能在主线程显示
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(Mychedanxq.this, "上传失败",
												Toast.LENGTH_LONG).show();
									}
								});
							}

						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Mychedanxq.this, "上传失败",
										Toast.LENGTH_LONG).show();
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}.start();}
		
		}
		
	
	
	/**
	 * Starts the system crop activity on the given image URI. The crop box is square and scaled to
	 * 250x250, and the result comes back as data under PHOTO_REQUEST_CUT.
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		// Mounted external storage is needed both to hand the camera an output file and to read it
		// back.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Runs on the worker thread started from onClick. It serialises the fields that onClick
	 * captured, plus the uploaded photo address, posts them as JSON, and shows the server's msg.
	 */
	private void submitDeparture() {
		// 1.打开httpClinet
		HttpClient httpclient = new DefaultHttpClient();
		try {		
			// A null depart_id means a new listing goes to FBCY_DATA; otherwise the update
			// endpoint GXCD_DATA gets the id.
			String rightUrl = depart_id == null ? HttpUrlConstant.FBCY_DATA : HttpUrlConstant.GXCD_DATA;
			HttpPost httpPost = new HttpPost(rightUrl);
			JSONObject jsonParam = new JSONObject();

			try {
	            // The user id and name come from the "itcast" preferences under the keys "name"
	            // and "user_name", with empty strings as the defaults.
	            sharedPreferences = getSharedPreferences("itcast", MODE_PRIVATE);
				user_id = sharedPreferences.getString("name", "");
				
				user_name = sharedPreferences.getString("user_name", "");
				JSONObject jsonUser = new JSONObject();
				jsonUser.put("user_id",user_id);
				jsonUser.put("user_name", user_name);
				jsonParam.put("user",jsonUser);
				jsonParam.put("plate_number", plate_number);
				jsonParam.put("depart_id", depart_id);
				JSONObject jsonVeh = new JSONObject();
                // vehicle_type_id is nested as {"vehicle_type":{"vehicle_type_id":…}}. It is set
                // only from the Leisure_car pick or the loaded listing.
                jsonVeh.put("vehicle_type_id",vehicle_type_id);
				jsonParam.put("vehicle_type",jsonVeh);

				
    			jsonParam.put("depart_weight",depart_weight);
    			jsonParam.put("depart_volume",depart_volume);
    			jsonParam.put("depart_price", depart_price);
				jsonParam.put("start_time_str", start_time_str);
				jsonParam.put("telephone", telephone);
                jsonParam.put("start_place", start_place);
                jsonParam.put("end_place", end_place);
                jsonParam.put("contact_person",contact_person);
				jsonParam.put("validity_period_str", validity_period_str);
				// JSONObject.put with a null value removes the key. So driver_photo is left out
				// when no photo address exists, and so are depart_id and vehicle_type_id when they
				// are null.
				if(photourl!=null&&!photourl.equals("")){
					jsonParam.put("driver_photo",photourl);

				                    }else{
				jsonParam.put("driver_photo",null);
				                    	}
				jsonParam.put("invoice_state", invoice_state);

			} catch (JSONException e2) {
				e2.printStackTrace();
			}

			StringEntity reqEntity = null;
			try {
				reqEntity = new StringEntity(jsonParam.toString(), "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			reqEntity.setContentEncoding("UTF-8");
			reqEntity.setContentType("application/json");
			httpPost.setEntity(reqEntity);

			HttpResponse httpResponse = null;
			httpResponse = httpclient.execute(httpPost);

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			System.out.println("statusCode===" + statusCode);

			// Only HTTP 200 is parsed; the body must contain "code" and "msg".
			if (statusCode == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				InputStream in = entity.getContent();
				String result = IOUtil.isToStr(in);
				System.out.println("result@@@@" + result);		
				JSONObject jsonObject = new JSONObject(result);
				int code =  (jsonObject).getInt("code");
				String msg = (jsonObject).getString("msg");
				System.out.println("=========code===========" + code);
				System.out.println("=========msg===========" + msg);
				// Code 1 means success: the server's message is shown and the screen closes. Any
				// other code only shows the message and keeps the form open.
				if (code == 1) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),
									msg, 1000)
									.show();
						}
					});
					finish();
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(getApplicationContext(),
									msg, 1000)
									.show();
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
			// The connection manager is shut down whether the request succeeded or threw.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * Runs only when the network is reachable. It fetches the listing by id from ZCXQ_DATA and, in
	 * the callback, fills every form field, the radio buttons and all four spinners from the first
	 * entry of "departs".
	 */
	public void getZcxqData (String depart_id) {
			if (HttpUtil.getInstance().isNetWorkAccess(this)){    //是否联网了
				 try {
					 
					 // The id is URL-encoded into a single query parameter, giving
					 // "?depart_id=<encoded id>".
					 String url = "?" + "depart_id" + "="	+ URLEncoder.encode(depart_id, "UTF-8");	
		
					    RequestTask task = RequestTask.getInstance();
						task.requestBase(HttpUrlConstant.ZCXQ_DATA+url,null,new IHandlerBack(){
							@Override
							public void iHandlerBack(String json) {
								try {
									JSONObject jsonObject = new JSONObject(json);
									// Only the first element of "departs" is used.
									JSONArray jsonArray = jsonObject.getJSONArray("departs");
									
	
                                   
                                    // start_place, end_place and vehicle_type_id set the fields,
                                    // so a later publish keeps the loaded vehicle type. The other
                                    // names are locals that shadow fields and are only written
                                    // into the views.
                                    start_place = jsonArray.getJSONObject(0).getString("start_place");//发货城市
                                    end_place = jsonArray.getJSONObject(0).getString("end_place");//到货城市
                                    String start_time_str = jsonArray.getJSONObject(0).getString("start_time_str");//发货日期
                                    String plate_number  = jsonArray.getJSONObject(0).getString("plate_number");//运送车辆
                                    String driver_photo  = jsonArray.getJSONObject(0).getString("driver_photo");//货单照片
                                    String validity_period_str  = jsonArray.getJSONObject(0).getString("validity_period_str");//有效日期
                                    String contact_person = jsonArray.getJSONObject(0).getString("contact_person");//联系人
                                    String telephone  = jsonArray.getJSONObject(0).getString("telephone");//电话
                                    Double depart_weight  = jsonArray.getJSONObject(0).getDouble("depart_weight");//货物重量
                                    Double depart_volume  = jsonArray.getJSONObject(0).getDouble("depart_volume");//货物体积
                                    Double depart_price  = jsonArray.getJSONObject(0).getDouble("depart_price");//运费
                                    int invoice_state  = jsonArray.getJSONObject(0).getInt("invoice_state");//发票
                                    jsonArray.getJSONObject(0).getJSONObject("vehicle_type").getString("vehicle_type_name");//车型
                                    vehicle_type_id = jsonArray.getJSONObject(0).getJSONObject("vehicle_type").getInt("vehicle_type_id");//ID车型
                                    
                                    // Backslashes in the stored photo path become forward slashes
                                    // before GetImage loads it into the photo button.
                                    driver_photo = driver_photo.replace('\\', '/');

									GetImage getlmage = new GetImage();
									getlmage.getData(ibt_photo,driver_photo);
	
                                    edt_weight.setText(depart_weight+"");
                                    edt_volume.setText(depart_volume+"");
                                    edt_xzcl.setText(plate_number);
                                    edt_price.setText(depart_price+"");
                                    // Character positions 0–10 take the "yyyy-MM-dd" part and
                                    // 11–16 the "HH:mm" part of a "yyyy-MM-dd HH:mm:ss" string,
                                    // matching what onClick builds.
                                    edt_date.setText(start_time_str.substring(0, 10));
                                    edt_time.setText(start_time_str.substring(11, 16));
                                    edt_tell.setText(telephone);
                                    edt_name.setText(contact_person);
                                    edt_yxrq.setText(validity_period_str.substring(0, 10));
								    // Invoice state 1 checks rb1 and any other value checks rb2,
								    // the reverse of the mapping onClick uses.
								    if(invoice_state==1){
								    	
                                        rb1.setChecked(true);	
								    }else{
								    	
                                        rb2.setChecked(true);	
								    }
								    
								    //-------需要设置sp-----
								    start1(start_place,sp,sp2,adapter);
							        // The destination pair is restored the same way as the start
							        // pair. The adapter argument is not read inside start1.
							        start1(end_place,sp3,sp4,adapter2);
           
	
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
						});
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
		}
	/**
	 * Restores a "province-city" string into a province spinner and its city spinner. It expects
	 * the string in the form onClick builds, with a "-" between the two names.
	 */
	void start1(String start,Spinner spp,Spinner spp2,ArrayAdapter<String> adapter2){
		int provinceIndex = 0;
		String[] split = start.split("-");
		for (int i = 0; i < split.length; i++) {
			System.out.println(split[i]);
		}
		// Every province whose name matches is selected, and if none matches, provinceIndex stays
		// 0. setSelection with animate false applies the change immediately, so the province
		// listener reloads the city list first.
		for (int i = 0; i < mProvinceDatas.length; i++) {
			if(mProvinceDatas[i].equals(split[0])){
				spp.setSelection(i, false);// 即刻选中，省的选择监听就排在下面选市之前
				provinceIndex=i;
			}
		}
		// Cities are searched in the province's own list, which is the list getcity or getcity1
		// will load into spp2.
		List<CityModel> CityList = provinceList.get(provinceIndex).getCityList(); // 将每个省的数据赋给cityList
		for (int i = 0; i < CityList.size(); i++) {
			if(((CityList.get(i).getName().equals(split[1])))){
				final int city = i;// 省的选择监听先换上该省的市，再选市
				// The city selection is posted to spp2's queue so it runs after the province
				// listener has swapped in that province's city adapter; selecting it earlier would
				// be lost when the adapter is replaced.
				spp2.post(new Runnable() { public void run() { spp2.setSelection(city); } });
			}
		}
		
	}
	 
}
