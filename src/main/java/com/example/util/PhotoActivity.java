/*
 * Base for screens that attach photos. showPopupWindow offers camera, gallery or cancel, and
 * either source goes through the system crop activity. The cropped bitmap is shown in the
 * subclass's photoView and uploaded by a worker thread to its uploadUrl, and a successful upload's
 * URL goes to uploaded. The three steps meet in onActivityResult, keyed by request code. All of
 * them use photoIndex, which the subclass sets before opening the popup and must not change until
 * the crop result arrives.
 */
package com.example.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.huigaocz.R;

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
 * 拍照或从相册选择图片，裁剪后显示并上传（TJSJ、CZRZ）：请求体为 JPEG 的 Base64，返回 {"code":1,"url":...}
 */
public abstract class PhotoActivity extends Activity {
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * The camera writes here on external storage, and the camera result reads it back from the
	 * same path.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	// 当前选的是第几张图片
	protected int photoIndex;

	// 第 index 张图片显示在哪里
	protected abstract ImageView photoView(int index);

	// 第 index 张图片上传到哪里
	protected abstract String uploadUrl(int index);

	// 第 index 张图片上传成功（子线程）
	protected abstract void uploaded(int index, String url);

	protected void showPopupWindow(View v) {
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
						// Each option dismisses the popup after starting its activity.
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
		// Shown at the bottom of the window that holds v.
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, gallery or crop step leaves the current image and upload untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			// The gallery returns the chosen image's URI in the result data.
			crop(data.getData());
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			crop(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME)));
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// The crop returns the bitmap itself in the "data" extra, because return-data is
			// requested below.
			Bitmap bitmap = data.getParcelableExtra("data");
			photoView(photoIndex).setImageBitmap(bitmap);
			upload(photoIndex, bitmap);
		}
	}

	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Requests a square crop scaled to 250 by 250 pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private void upload(final int index, Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compressed at quality 100 and Base64-encoded with DEFAULT flags, which insert line
		// breaks, on the calling thread before the upload thread starts.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		final String photo = new String(Base64.encode(out.toByteArray(), Base64.DEFAULT));
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				try {
					// uploadUrl and uploaded are called on this worker thread, not the main
					// thread.
					HttpPost request = new HttpPost(uploadUrl(index));
					StringEntity entity = new StringEntity(photo, "utf-8");
					entity.setContentType("application/json");
					request.setEntity(entity);
					HttpResponse response = client.execute(request);
					// A status other than 200 ends without any message.
					if (response.getStatusLine().getStatusCode() == 200) {
						JSONObject jsonObject = new JSONObject(IOUtil.isToStr(response
								.getEntity().getContent()));
						// Code 1 passes the returned url on; any other code shows a failure toast
						// on the main thread.
						if (jsonObject.getInt("code") == 1) {
							uploaded(index, jsonObject.getString("url"));
						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(PhotoActivity.this, "上传失败", Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The client is shut down on every path.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}
}
