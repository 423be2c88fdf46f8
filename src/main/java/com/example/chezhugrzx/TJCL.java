/*
 * Collects a vehicle's plate, type, size, load limits, policy number and two photos, then hands
 * them to TJCL_NEXT in a Bundle. On creation it fetches the vehicle type list into a spinner whose
 * last item is a hidden prompt. Each photo button sets photoIndex, opens a bottom popup for camera
 * or gallery, and the chosen image goes through a system crop before upload() posts it as Base64
 * on a background thread. The returned image URL lands in ima[photoIndex], and the next button
 * later reads both slots. photoIndex is shared state, so it must stay unchanged between choosing a
 * source and the crop result arriving.
 */
package com.example.chezhugrzx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.huigaocz.R;
import com.example.util.HttpUrlConstant;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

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

@SuppressLint("NewApi")
public class TJCL extends Activity implements OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart;
	 * the crop code is reached only through crop().
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * The camera writes here in the external storage root, and the camera branch of
	 * onActivityResult rebuilds the same path to crop it.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	private Button btn_pick_photo;
	private Button btn_take_photo;
	private Button btn_cancel;
	private File tempFile;
	private Bitmap bitmap;
	private EditText edt_cph;
	private EditText edt_lengh;
	private EditText edt_weight;
	private EditText edt_volume;
	private EditText edt_bdh;
	private Button btn_next;
	Integer vehicle_type_id;
	String plate_number;
	String vehicle_name;
	Double vehicleLength;
	Double loadWeight;
	Double loadVolume;
	String vehiclePhotoUrl;
	String policyPhotoUrl;
	String insurancePolicyNumber;
	private Spinner vehicleTypeSpinner;
	/**
	 * Server type ids in the same order as the spinner's names, so a spinner position indexes
	 * straight into this array.
	 */
	public static int[] vehicleTypeIds;
	private LinearLayout outermost;
	private ImageButton backButton;

	/**
	 * 0 means the vehicle photo and 1 means the policy photo; it selects the button, the upload
	 * URL and the ima slot.
	 */
	int photoIndex;
	private ImageButton policyPhotoButton;
	private ImageButton vehiclePhotoButton;
	/**
	 * Uploaded image URLs, with slot 0 for the vehicle and slot 1 for the policy; a slot stays
	 * null until the server confirms an upload.
	 */
	public static String[] ima = new String[2];
	public static TJCL instance_add = null;
	private ArrayAdapter<String> adapter;
	private LinearLayout contentLayout;
	private String photoUrl;
	/**
	 * Set when a camera or gallery intent is launched; upload() refuses to post while it is false.
	 */
	private boolean photoSelected = false;
	private Context mContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cztjcl);
		findUI();
		TJCL.instance_add = this;
		// Clears both URL slots, because the array is static and would otherwise keep URLs from an
		// earlier screen.
		ima = new String[2];
		// The request starts before the listeners are attached; until its callback sets the
		// adapter, the next button treats the type as unselected.
		getCllxData();
		mContext = this;
		outermost.setOnClickListener(this);
		backButton.setOnClickListener(this);
		vehiclePhotoButton.setOnClickListener(this);
		policyPhotoButton.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	public void findUI() {
		outermost = (LinearLayout) findViewById(R.id.outermost);
		backButton = (ImageButton) findViewById(R.id.imageButton1);
		edt_cph = (EditText) findViewById(R.id.edt_cph);
		vehicleTypeSpinner = (Spinner) findViewById(R.id.spinner1);
		edt_lengh = (EditText) findViewById(R.id.edt_lengh);
		edt_weight = (EditText) findViewById(R.id.edt_weight);
		edt_volume = (EditText) findViewById(R.id.edt_volume);
		edt_bdh = (EditText) findViewById(R.id.edt_bdh);
		btn_next = (Button) findViewById(R.id.btn_next);
		vehiclePhotoButton = (ImageButton) findViewById(R.id.imageB);
		policyPhotoButton = (ImageButton) findViewById(R.id.imageB2);
		contentLayout = (LinearLayout) findViewById(R.id.lay);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.outermost: // 获取焦点，隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.imageButton1:
			finish();
			break;
		case R.id.btn_next:
			// Only length, weight and volume are required; the plate and policy number may be
			// empty.
			if (edt_lengh.length() == 0 || edt_weight.length() == 0
					|| edt_volume.length() == 0) {
				Toast.makeText(this, "请填写完整", 1000).show();
			} else if (adapter == null
					|| vehicleTypeSpinner.getSelectedItemPosition() == adapter.getCount()) {
				Toast.makeText(this, "请选择车辆类型", 1000).show();
			} else {
				// ArrayAdapter item ids equal positions, so picking position 1 reads
				// vehicleTypeIds[1].
				vehicle_type_id = vehicleTypeIds[(int) vehicleTypeSpinner
						.getSelectedItemId()];
				plate_number = edt_cph.getText().toString();
				vehicle_name = vehicleTypeSpinner.getSelectedItem().toString();
				try {
					vehicleLength = Double.valueOf(edt_lengh.getText().toString());
					loadWeight = Double.valueOf(edt_weight.getText().toString());
					loadVolume = Double.valueOf(edt_volume.getText().toString());
				} catch (NumberFormatException e) {
					Toast.makeText(this, "请填写完整", 1000).show();
					// Leaves the switch so that no activity starts when a field does not parse as
					// a number, for example "12a".
					break;
				}
				insurancePolicyNumber = edt_bdh.getText().toString();
				// These may still be null if no upload has finished or succeeded; the null values
				// go into the Bundle as they are.
				vehiclePhotoUrl = ima[0];
				policyPhotoUrl = ima[1];
				Intent intent = new Intent(this, TJCL_NEXT.class);
				Bundle bundle = new Bundle();
				bundle.putInt("vehicle_type_id", vehicle_type_id);
				bundle.putString("plate_number", plate_number);
				bundle.putString("vehicle_name", vehicle_name);
				bundle.putDouble("vehicleLength", vehicleLength);
				bundle.putDouble("loadWeight", loadWeight);
				bundle.putDouble("loadVolume", loadVolume);
				bundle.putString("vehiclePhotoUrl", vehiclePhotoUrl);
				bundle.putString("policyPhotoUrl", policyPhotoUrl);
				bundle.putString("insurancePolicyNumber", insurancePolicyNumber);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.imageB:
			photoIndex = 0;
			showPopupWindow(v);
			break;
		case R.id.imageB2:
			photoIndex = 1;
			showPopupWindow(v);
			break;
		default:
			break;
		}

	}

	@SuppressWarnings({ "deprecation" })
	private void showPopupWindow(View view) {
		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.alert_dialog, null);
		Button btn_pick_photo = (Button) contentView.findViewById(R.id.btn_pick_photo);
		Button btn_take_photo = (Button) contentView.findViewById(R.id.btn_take_photo);
		Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		// The last argument makes the popup focusable, so touches outside it and the back key can
		// dismiss it.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		contentLayout.getHeight();
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		// 设置PopupWindow是否能响应点击事件
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
				return false;
			}
		});
		// 显示PopupWindow
		popupWindow.showAsDropDown(contentView);
		btn_take_photo.setOnClickListener(new OnClickListener() {
			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View arg0) {

				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可用，存储照片文件
				if (hasSdcard()) {

					// Only when storage is mounted does the camera write the full image to the
					// shared file; otherwise no output location is given.
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									PHOTO_FILE_NAME)));
				}
				startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAMERA);
				// Set when the intent launches, not when a result returns, so a cancelled capture
				// still counts as selected.
				photoSelected = true;
				Toast.makeText(getApplicationContext(), "拍照", 1000).show();
				popupWindow.dismiss();

			}
		});
		btn_pick_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
				intentFromGallery.setType("image/*"); // 设置文件类型
				startActivityForResult(intentFromGallery, PHOTO_REQUEST_GALLERY);
				photoSelected = true;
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
		// Any touch on the popup's own content closes it, in addition to the explicit cancel
		// button.
		contentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((popupWindow != null) && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
	}

	@SuppressLint("ShowToast")
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results from all three requests end here, so the crop and the upload
		// never run.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				// Gallery images go straight to cropping by their content URI, and tempFile is
				// left untouched.
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME);
				// Rebuilds the same path that the camera intent was given, because the camera
				// result does not carry it back.
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// 从剪切图片返回的数据
			try {
				// Works because crop() asks for return-data, so the 250x250 bitmap arrives in the
				// "data" extra instead of a file.
				bitmap = data.getParcelableExtra("data");
				if (photoIndex == 0) {
					vehiclePhotoButton.setImageBitmap(bitmap);
				} else if (photoIndex == 1) {
					policyPhotoButton.setImageBitmap(bitmap);
				}

				// Runs after the preview is set and reads the bitmap field just assigned.
				upload();

				// tempFile is assigned only in the camera branch; the catch below absorbs any
				// exception raised in this block.
				boolean result = tempFile.delete();
				System.out.println("delete = " + result);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void upload() {

		// Guards against a crop result arriving without a source having been chosen on this
		// screen.
		if (!photoSelected) {

			new AlertDialog.Builder(TJCL.this)
					.setTitle("提示").setMessage("请选择晒单图片!")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();

		} else {

			String url = null;

			// photoIndex picks the endpoint: 0 for the vehicle photo URL and 1 for the policy
			// photo URL.
			if (photoIndex == 0) {
				url = HttpUrlConstant.CLPIC_DATA;
				System.out.println("posturl----" + url);
			} else if (photoIndex == 1) {
				url = HttpUrlConstant.BDPIC_DATA;
				System.out.println("posturl----" + url);
			}
			final HttpPost request = new HttpPost(url);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Quality 100 keeps the JPEG as close to the cropped bitmap as the format allows; the
			// bytes collect in memory.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			try {
				out.flush();
				out.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			byte[] bytes = out.toByteArray();
			// The body is the Base64 text itself, sent with a JSON content type rather than as a
			// JSON object.
			bytes = Base64.encode(bytes, Base64.DEFAULT);
			String uploadBuffer = new String(bytes);
			StringEntity se;
			try {
				se = new StringEntity(uploadBuffer, "utf-8");
				se.setContentEncoding("UTF-8");
				se.setContentType("application/json");
				request.setEntity(se);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			final HttpClient client = new DefaultHttpClient();
			// Captures the slot now, so a later tap on the other photo button cannot redirect this
			// response.
			final int index = photoIndex;
			// Clearing the slot first means any failure path below leaves it null, which is the
			// condition for the failure toast.
			ima[index] = null;

			// Network work runs off the main thread, because Android forbids network access on the
			// UI thread.
			new Thread() {
				public void run() {
					try {
						HttpResponse response = client.execute(request);
						System.out.println("返回的结果码----"
								+ response.getStatusLine().getStatusCode());
						if (response.getStatusLine().getStatusCode() == 200) {
							String data = EntityUtils.toString(response
									.getEntity());
							JSONObject jsonObject = new JSONObject(data);
							System.out.println("data=responseData====" + data);
							int code = jsonObject.getInt("code");
							System.out.println("=========code===========" + code);
							// Only HTTP 200 together with a body code of 1 counts as success, and
							// only then is the "url" field stored.
							if (code == 1) {
								photoUrl = jsonObject.getString("url");
								ima[index] = photoUrl;
								System.out.println("=========photourl==========="
										+ photoUrl);
							}
						}

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached both after exceptions and after a non-success response, since none
					// of those paths fill the slot.
					if (ima[index] == null) {
						// Toast 只能在主线程显示
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(TJCL.this, "上传失败", Toast.LENGTH_LONG)
										.show();
							}
						});
					}
				};
			}.start();

		}

	}

	@SuppressLint("SdCardPath")
	private void crop(Uri uri) {

		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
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
		// Asks the crop activity to return the bitmap in the result Intent, which onActivityResult
		// reads under PHOTO_REQUEST_CUT.
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only a mounted, writable state counts; read-only or absent storage returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public void getCllxData() {

		// Without network access nothing is requested, so the adapter stays null and the next
		// button keeps asking for a type.
		if (HttpUtil.getInstance().isNetWorkAccess(this)) {

			String baseURL = HttpUrlConstant.CLLX_DATA;
			RequestTask.getInstance().requestBase(baseURL, null,
					new IHandlerBack() {

						@Override
						public void iHandlerBack(String response) {

							try {
								JSONObject payload = new JSONObject(response);
								JSONArray array = payload.getJSONArray("list");

								// Sized two beyond the server list; the extra slots stay zero and
								// sit beyond every real type position.
								vehicleTypeIds = new int[array.length() + 2];
								adapter = new ArrayAdapter<String>(
										getApplicationContext(),
										R.layout.spinner_layout1) {
									@Override
									public View getView(int position,
											View convertView, ViewGroup parent) {
										View v = super.getView(position,
												convertView, parent);
										return v;
									}

									@Override
									public int getCount() {
										// Hides the last added item, the prompt, from the dropdown
										// while it stays selectable by position.
										return super.getCount() - 1; // 不需要显示最后一项
									}
								};
								adapter.setDropDownViewResource(R.layout.spinner_layout1);
								for (int i = 0; i < array.length(); i++) {
									int vehicle_type_id = array.getJSONObject(i)
											.getInt("vehicle_type_id");
									String vehicle_type_name = array
											.getJSONObject(i).getString(
													"vehicle_type_name");
									// Ids and names are added in the same order, keeping the
									// position-to-id mapping that onClick relies on.
									vehicleTypeIds[i] = vehicle_type_id;
									adapter.add(vehicle_type_name);
									System.out
											.println("----------vehicle_type_id---------"
													+ vehicle_type_id);
									System.out
											.println("----------vehicle_type_name---------"
													+ vehicle_type_name);
								}
								// Added last so that it falls just past the visible count and is
								// hidden from the list.
								adapter.add("请选择车辆类型");
								vehicleTypeSpinner.setAdapter(adapter);
								// Selecting position getCount() shows the hidden prompt as the
								// initial value; with 3 types this is setSelection(3).
								vehicleTypeSpinner.setSelection(adapter
										.getCount()); // 显示提示
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

		}
	}

}
