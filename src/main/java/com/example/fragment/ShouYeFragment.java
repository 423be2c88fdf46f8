/*
 * Home screen with shortcut buttons and an auto-scrolling advertisement banner. onCreateView wires
 * the buttons to onClick and starts getGgData, whose network callback fills imgUrlArray,
 * mImageViews and tips, then attaches a page listener and MyAdapter to the ViewPager. Between
 * onStart and onStop a single-thread scheduler runs ViewPagerTask every two seconds; it advances
 * currentItem off the main thread and posts to handler, which moves the pager. currentItem is
 * shared by that task and the page listener, and both write it under a lock on the fragment. Most
 * shortcuts show a login toast instead of opening a screen when MainActivity.userType is zero.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.chezhugrzx.cldw.CZCLDW;
import com.example.fadan.CheZhuFB;
import com.example.huigaocz.MyApplication;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.example.jiaoyi.DealActivity;
import com.example.util.HttpUrlConstant;
import com.example.util.GetImage;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;
import com.example.zhaohuo.ZhaoHuo1;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouYeFragment extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	ViewGroup group;
	ImageButton ibtn1, ibtn2, ibtn3, ibtn4;
	/**
	 * Holds one banner page per advertisement, filled in the request callback and read by
	 * MyAdapter and the page code.
	 */
	private ImageView[] mImageViews;
	/**
	 * Holds the picture URLs as received; after loading, only its length is used, as the
	 * wrap-around bound for auto-advance.
	 */
	private String[] imgUrlArray;
	/**
	 * Holds the dot indicators under the banner, the same length as mImageViews.
	 */
	private ImageView[] tips;
	private LinearLayout l1, l2, l3, l4;
	private ViewPager viewPager;
	private int oldPosition = 0;
	/**
	 * Index of the banner page to show; written from the scheduler thread and from the page
	 * listener.
	 */
	private int currentItem;
	private ScheduledExecutorService scheduledExecutorService;
	
	/**
	 * Copied from MyApplication when imageButton1 is clicked.
	 */
	Double longitude, latitude;
	
	/**
	 * Sent as the range_id query parameter of the banner request.
	 */
	int range_id = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.czsy, container, false);
		l1 = (LinearLayout) rootView.findViewById(R.id.l1);
		l2 = (LinearLayout) rootView.findViewById(R.id.l2);
		l3 = (LinearLayout) rootView.findViewById(R.id.l3);
		l4 = (LinearLayout) rootView.findViewById(R.id.l4);
		ibtn1 = (ImageButton) rootView.findViewById(R.id.imageButton1);
		ibtn2 = (ImageButton) rootView.findViewById(R.id.imageButton2);
		ibtn3 = (ImageButton) rootView.findViewById(R.id.imageButton3);
		ibtn4 = (ImageButton) rootView.findViewById(R.id.imageButton4);
		// Clicks on all eight views go to onClick, which switches on the view id.
		l1.setOnClickListener(this);
		l2.setOnClickListener(this);
		l3.setOnClickListener(this);
		l4.setOnClickListener(this);
		ibtn1.setOnClickListener(this);
		ibtn2.setOnClickListener(this);
		ibtn3.setOnClickListener(this);
		ibtn4.setOnClickListener(this);
		group = (ViewGroup) rootView.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		
		try {
			// The banner arrays imgUrlArray, mImageViews and tips stay null until the request
			// callback has run.
			getGgData(this.range_id);
		} catch (UnsupportedEncodingException e) {
			// URLEncoder throws this only for an unsupported charset name, and UTF-8 is a charset
			// every Java platform must support.
			e.printStackTrace();
		}

		return rootView;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// Maps the page position to a dot index; for example, position 7 with 3 pictures selects
		// dot 1.
		setImageBackground(position % mImageViews.length);
	}

	/**
	 * Gives dot selectItems the bj background and resets every other dot to bjyi.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.bj);
			} else {
				tips[i].setBackgroundResource(R.drawable.bjyi);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Ids without a case fall to default and do nothing.
		switch (view.getId()) {
		case R.id.imageButton1:
			Intent intentzh = new Intent(getActivity(), ZhaoHuo1.class);
			
			// The location is read from MyApplication on each click, so ZhaoHuo1 gets the values
			// stored at that moment under the keys longitude and latitude.
			longitude = MyApplication.longitude;
			latitude = MyApplication.latitude;
			
			Bundle bundle = new Bundle();
			bundle.putDouble("longitude", longitude);
			bundle.putDouble("latitude", latitude);
			intentzh.putExtras(bundle);
			startActivity(intentzh);
			break;
		case R.id.imageButton2:
			// A userType of 0 counts as not logged in; any other value opens CheZhuFB.
			if (MainActivity.userType != 0) {
				Intent intentfb = new Intent(getActivity(), CheZhuFB.class);
				startActivity(intentfb);
			} else {
				Toast.makeText(getActivity(), "请先登录", 1000).show();
			}
			break;
		case R.id.imageButton3:
			if (MainActivity.userType != 0) {
				Intent intentjy = new Intent(getActivity(), DealActivity.class);
				startActivity(intentjy);
			} else {
				Toast.makeText(getActivity(), "请先登录", 1000).show();
			}
			System.out.println("=========MainActivity.userType===========" + MainActivity.userType);
			break;
		case R.id.imageButton4:
			// The other buttons accept any nonzero MainActivity.userType, but this one opens only when it
			// equals 1.
			if (MainActivity.userType == 1) {
				Intent intent_dw = new Intent(getActivity(), CZCLDW.class);
				startActivity(intent_dw);
			} else {
				Toast.makeText(getActivity(), "请先登录！",1000).show();
			}
			break;
		// l2 and l3 repeat the behaviour of imageButton2 and imageButton3.
		case R.id.l2:
			if (MainActivity.userType != 0) {
				Intent intentfb1 = new Intent(getActivity(), CheZhuFB.class);
				startActivity(intentfb1);
			} else {
				Toast.makeText(getActivity(), "请先登录", 1000).show();
			}

			break;
		case R.id.l3:
			if (MainActivity.userType != 0) {
				Intent intentjy1 = new Intent(getActivity(), DealActivity.class);
				startActivity(intentjy1);
			} else {
				Toast.makeText(getActivity(), "请先登录", 1000).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * handleMessage runs on the looper of the thread that constructed the fragment, not on the
	 * scheduler thread, so ViewPagerTask reaches the ViewPager only through this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			viewPager.setCurrentItem(currentItem);
		}
	};

	/**
	 * Runs on the scheduler thread, two seconds after the previous run ends.
	 */
	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// 广告数据尚未加载时跳过，避免异常终止定时任务
			if (imgUrlArray == null || imgUrlArray.length == 0) {
				return;
			}
			synchronized (ShouYeFragment.this) {
				// Wraps around the banner: with 3 pictures the sequence is 0, 1, 2, 0.
				currentItem = (currentItem + 1) % imgUrlArray.length;
			}
			// Each of these two messages makes handleMessage apply the then-current currentItem to
			// the pager.
			handler.sendEmptyMessage(0);
			handler.obtainMessage().sendToTarget();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new executor is made on each start because the one shut down in onStop accepts no new
		// tasks.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

		// The first run has no delay, and each later run starts 2 seconds after the previous one
		// finishes.
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 0,
				2, TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		// shutdown cancels the periodic task, so the banner stops advancing until the next
		// onStart.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * Requests the banner list only when HttpUtil reports network access; otherwise nothing is
	 * requested and the banner fields stay null. With range_id 1 the URL is
	 * HttpUrlConstant.GG_DATA followed by ?range_id=1.
	 */
	public void getGgData(int range_id) throws UnsupportedEncodingException {
		// 是否连接网络的判断
		if (HttpUtil.getInstance().isNetWorkAccess(getActivity()) == true) {
			String params = "?"+ "range_id="
					+ URLEncoder.encode(Integer.toString(range_id), "UTF-8");
			String url = HttpUrlConstant.GG_DATA + params;
			RequestTask.getInstance()
			.requestBase(url, null, new IHandlerBack() {
				// Parses the advertisement array of the response; a JSONException is printed and
				// the rest of the banner setup is skipped.
				public void iHandlerBack(String result) {
					try {
						System.out.println("--------------result---------------"+result);
						JSONObject jsonObject = new JSONObject(result);
						JSONArray ja = jsonObject
								.getJSONArray("advertisement");
						// ids is final so the click listeners below can capture it, and its index
						// matches the page index.
						final String[] ids = new String[ja.length()];
						imgUrlArray = new String[ja.length()];
						mImageViews = new ImageView[imgUrlArray.length];

								for (int i = 0; i < ja.length(); i++) {
									String uri = ja.getJSONObject(i)
											.getString("advertisement_front_picture");
									
									String id = ja.getJSONObject(i).getString("advertisement_id");
									ids[i] = id;
									imgUrlArray[i] = uri;
									ImageView imageView = new ImageView(
											getActivity());
									mImageViews[i] = imageView;
									imageView
											.setOnClickListener(new View.OnClickListener() {

												// Opens GGXQActivity with the id of the page shown,
												// since pager position i holds advertisement i.
												public void onClick(View arg0) {
													Intent ggintent = new Intent(
															getActivity(),
															GGXQActivity.class);
													ggintent.putExtra("gg",
															ids[viewPager.getCurrentItem()]);
													startActivity(ggintent);
												}

											});
									// Only the URI passed to GetImage is converted to forward
									// slashes. imgUrlArray keeps the string as received.
									uri = uri.replace('\\', '/');
									GetImage getlmage = new GetImage();
									imageView
											.setScaleType(ImageView.ScaleType.FIT_XY);
									getlmage.getData(imageView, uri);
								}
							viewPager.setCurrentItem(mImageViews.length * 100);

						// Creates one dot per picture, 10 by 10 pixels with 5-pixel side margins,
						// and adds it to group; dot 0 starts highlighted to match the first page.
						tips = new ImageView[imgUrlArray.length];
						for (int i = 0; i < tips.length; i++) {
							ImageView imageView = new ImageView(getActivity());
							imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
							tips[i] = imageView;
							if (i == 0) {
								tips[i].setBackgroundResource(R.drawable.bj);
							} else {
								tips[i].setBackgroundResource(R.drawable.bjyi);
							}

							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.WRAP_CONTENT,
											ViewGroup.LayoutParams.WRAP_CONTENT));
							layoutParams.leftMargin = 5;
							layoutParams.rightMargin = 5;
							group.addView(imageView, layoutParams);
						}

						// Keeps the dots and currentItem in step with swipes, so after a manual
						// swipe to page 2 the next automatic step goes to page 3, or wraps to 0.
						viewPager
								.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

									@Override
									public void onPageSelected(int position) {
										for (int i = 0; i < tips.length; i++) {
											if (i == position) {
												tips[i].setBackgroundResource(R.drawable.bj);
											} else {
												tips[i].setBackgroundResource(R.drawable.bjyi);
											}
										}
										oldPosition = position;
										synchronized (ShouYeFragment.this) {
											currentItem = position;
										}
									}

									@Override
									public void onPageScrolled(
											int arg0,
											float arg1,
											int arg2) {

									}

									@Override
									public void onPageScrollStateChanged(
											int arg0) {

									}
								});

						// The adapter is set last, after mImageViews and tips are filled, because
						// getCount and the page listener read them.
						viewPager.setAdapter(new MyAdapter());

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	/**
	 * Serves the advertisement ImageViews, giving the same instance for a position each time it is
	 * shown.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count equals the number of pictures, so positions run from 0 to length-1 and the
			// modulo in the other methods leaves them unchanged.
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {

			view.removeView(mImageViews[position % mImageViews.length]);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Adds the page view at index 0 of the container and returns the same view as its key.
			view.addView(mImageViews[position % mImageViews.length], 0);
			return mImageViews[position % mImageViews.length];
		}
	}

}
