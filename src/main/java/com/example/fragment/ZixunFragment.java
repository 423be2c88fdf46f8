/*
 * Builds a news page with an auto-rotating ad carousel above a paged news list, all inside a
 * pull-to-refresh scroll view. onCreateView starts the ad request and the first news page. The ad
 * callback fills imgUrlArray, mImageViews and tips, adds dot indicators and attaches the pager
 * adapter. onStart schedules ViewPagerTask on a background thread; the task advances currentItem
 * under a lock on the fragment and posts to handler, which moves the pager on the thread that
 * created the fragment. onStop shuts the executor down. Pull-to-refresh loads more news pages with
 * the same page arithmetic as the message grid.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.example.huigaocz.MyListView;
import com.example.huigaocz.R;
import com.example.mgr.Xwlb_Mgr;
import com.example.util.HttpUrlConstant;
import com.example.util.GetImage;
import com.example.util.HttpUtil;
import com.example.util.IHandlerBack;
import com.example.util.RequestTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZixunFragment extends Fragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	private ScheduledExecutorService scheduledExecutorService;
	ViewGroup group;
	private ViewPager viewPager;
	/**
	 * Stays null until the ad callback fills it with one view per ad.
	 */
	private ImageView[] mImageViews;// 图片组
	private ImageView[] tips;
	private int currentItem;// 当前图片的索引号
	/**
	 * ViewPagerTask reads null or zero length here as no ads loaded yet.
	 */
	private String[] imgUrlArray;
	private PullToRefreshScrollView scrollView;
	private Xwlb_Mgr xwlb_Mgr;
	private MyListView lvw = null;
	List<Map<String, Object>> listitems = new ArrayList<>();
	MyAdapterZixun myadapterz;

	/**
	 * Last news page index requested; it starts at 0 for the first page.
	 */
	int count;
	int pagenumber = 10;
	private int oldPosition = 0;
	/**
	 * Sent as range_id to the ad endpoint.
	 */
	int range_id = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.news, container, false);
		scrollView = (PullToRefreshScrollView)v.findViewById(R.id.scrollView1);
		group = (ViewGroup) v.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		try {
			getGgData(range_id);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 新闻列表
		lvw = (MyListView) v.findViewById(R.id.lvwz);
		myadapterz = new MyAdapterZixun(getActivity(), listitems);
		xwlb_Mgr = new Xwlb_Mgr(getActivity(), myadapterz, listitems);
		xwlb_Mgr.getXwlbData(count, pagenumber, null);
		lvw.setAdapter(myadapterz);
		lvw.setFocusable(false);
		lvw.setOnItemClickListener(this);
		// 上拉加载刷新
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Sum 25 with page size 10 gives 3 pages, so three pulls request pages 1, 2 and 3,
				// and later pulls only show the toast.
				int count = xwlb_Mgr.sum;
				System.out.println("count=" + count);
				int pages;
				if (count % pagenumber == 0) {
					pages = count / pagenumber;
				} else {
					pages = count / pagenumber + 1;
				}
				System.out.println("pages==" + pages);
				if (ZixunFragment.this.count < pages) {
					ZixunFragment.this.count++;
					System.out.println("当前页==" + ZixunFragment.this.count);
					xwlb_Mgr.getXwlbData(ZixunFragment.this.count, pagenumber, null);

				} else {
					Toast.makeText(getActivity(), "已加载所有数据了", Toast.LENGTH_LONG).show();
				}
				scrollView.onRefreshComplete(); // 停止刷新；

			}
		});
		return v;
	}

	/**
	 * Built without a Looper argument, so it is bound to the thread that constructs the fragment;
	 * this is how the scheduled task's page change reaches that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 销毁Item
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			// The modulo maps any position onto the array; with getCount equal to the array
			// length, positions 0 to n-1 pass through unchanged.
			view.removeView(mImageViews[position % mImageViews.length]);
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Adds the ad view at index 0 and returns that same view as the key, which
			// isViewFromObject matches by identity.
			view.addView(mImageViews[position % mImageViews.length], 0);
			return mImageViews[position % mImageViews.length];
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Wraps the position into range before highlighting; with 3 tips, position 4 highlights
		// tip 1.
		setImageBackground(position % mImageViews.length);
	}

	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// Exactly the tip at selectItems gets the selected background; an out-of-range value
		// leaves every tip unselected.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.bj);// 选中

			} else {
				tips[i].setBackgroundResource(R.drawable.bjyi);// 未选中
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// A new executor is made on each start because one shut down in onStop can't be reused;
		// the task runs at once and then two seconds after each run ends.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 每2秒切换一张图片
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 0, 2, TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		// Stops further runs; a run already under way can still post to handler.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Expects news_id to be stored as a String; another type makes this cast throw.
		String news = (String) listitems.get(position).get("news_id");
		Intent intent = new Intent(getActivity(), ZiXQ.class);
		intent.putExtra("news", news);
		startActivity(intent);

	}

	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// 广告数据尚未加载时跳过，避免异常终止定时任务
			if (imgUrlArray == null || imgUrlArray.length == 0) {
				return;
			}
			// This lock pairs with the one in the pager listener, which also writes currentItem.
			// With 3 ads, currentItem 2 becomes (2 + 1) % 3 = 0.
			synchronized (ZixunFragment.this) {
				currentItem = (currentItem + 1) % (imgUrlArray.length);
			}
			handler.sendEmptyMessage(0);
			handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
		}
	}

	public void getGgData(int range_id)
			throws UnsupportedEncodingException {
		
		// Without network no ad request is made, so imgUrlArray stays null and the rotation task
		// keeps returning early.
		if (HttpUtil.getInstance().isNetWorkAccess(this.getActivity())) {
			String params = "?range_id="
					+ URLEncoder.encode(Integer.toString(range_id), "UTF-8");
			RequestTask.getInstance().requestBase(
					HttpUrlConstant.GG_DATA + params, null,
					new IHandlerBack() {
						@Override
						public void iHandlerBack(String result) {
							try {
								System.out.println("--------------result---------------"+result);
								JSONObject jsons = new JSONObject(result);
								JSONArray advertisement = jsons.getJSONArray("advertisement");
								// All three arrays are sized from the response, so index i refers
								// to the same ad in each.
								String[] advertisementIds = new String[advertisement.length()];
								imgUrlArray = new String[advertisement.length()];
								mImageViews = new ImageView[imgUrlArray.length];
									for(int i=0;i<advertisement.length();i++){
										String advertisement_front_picture = advertisement.getJSONObject(i).getString("advertisement_front_picture");
										String advertisement_id=advertisement.getJSONObject(i).getString("advertisement_id");
										advertisementIds[i]=advertisement_id;
										imgUrlArray[i]=advertisement_front_picture;
										ImageView imageView = new ImageView(getActivity());
										mImageViews[i] = imageView;
										// The click ignores which view was tapped and uses the
										// pager's current item to choose the ad id sent to
										// GGXQActivity.
										imageView.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(getActivity(),GGXQActivity.class);
												intent.putExtra("gg", advertisementIds[viewPager.getCurrentItem()]);
												startActivity(intent);
												Toast.makeText(getActivity(), "点击了:"+viewPager.getCurrentItem(), 1000).show();
											}
										});
										// Backslashes in the picture path become forward slashes
										// before GetImage loads it into the view.
										advertisement_front_picture=advertisement_front_picture.replace('\\', '/');	
										GetImage getlmage = new GetImage();
										imageView.setScaleType(ImageView.ScaleType.FIT_XY);
										getlmage.getData(imageView, advertisement_front_picture);
									}
									// 设置小圆点
									tips = new ImageView[imgUrlArray.length];// 和图片数量一样多的小圆点
									for (int i = 0; i < tips.length; i++) {
										ImageView imageView = new ImageView(getActivity());
										// These 10 by 10 params are replaced by the wrap-content
										// params given to addView below.
										imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
										tips[i] = imageView;

										if (i == 0) {
											tips[i].setBackgroundResource(R.drawable.bj);// 选中
										} else {
											tips[i].setBackgroundResource(R.drawable.bjyi);// 未选中
										}

										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
										layoutParams.leftMargin = 5;// 边距
										layoutParams.rightMargin = 5;
										group.addView(imageView, layoutParams);
									}
									viewPager.setCurrentItem(mImageViews.length * 100);
									viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
										@Override
										public void onPageSelected(int position) {
											// Here the position is compared with the tip index
											// directly, without modulo, so a position past the
											// last tip highlights none.
											for (int i = 0; i < tips.length; i++) {
											if (i == position) {
												tips[i].setBackgroundResource(R.drawable.bj);// 选中
											} else {
												tips[i].setBackgroundResource(R.drawable.bjyi);// 未选中
											}
										}
										oldPosition = position;
										synchronized (ZixunFragment.this) {
											// Syncs currentItem to a swipe so the next automatic
											// step goes on from the page the user chose.
											currentItem = position;
										}
									}

									@Override
									public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
									}
									@Override
									public void onPageScrollStateChanged(int state) {
									}
									});
									// The adapter is attached last, once mImageViews and tips are
									// complete, because its getCount reads the array length.
									viewPager.setAdapter(new MyAdapter());// 设置适配器
							} catch (JSONException e) {
								e.printStackTrace();
							}
								
						}
					});
		}
	}
}
