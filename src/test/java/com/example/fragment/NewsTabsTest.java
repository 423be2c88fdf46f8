/*
 * Covers the 资讯 and 消息 tabs without a login, using the advertisement, news and message rows that
 * the store already holds. The 资讯 test waits for the banner and news list, opens the first ad and
 * checks that it is a range 2 ad, then opens a news detail. The other tests add rows so that the
 * news list and message grid need several pulls, and they check the counts per page and the last
 * message's detail. shown finds the visible page among the tab pages that share the content
 * container.
 */
package com.example.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.example.AppTest;
import com.example.huigaocz.R;
import com.example.huigaoer.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONObject;
import org.junit.Test;

/** The 资讯 and 消息 tabs: banner, ad detail, news and messages with their pages and details. */
public class NewsTabsTest extends AppTest {

	/**
	 * Ids run n0 to n(n-1); i % 9 + 1 keeps the day of the release time a single digit between 1
	 * and 9.
	 */
	private void addNews(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			server.store.insert("news", new JSONObject().put("news_id", "n" + i)
					.put("news_title", "资讯" + i).put("news_release_time", "2026-11-0" + (i % 9 + 1) + " 10:00:00")
					.put("news_author", "编辑").put("news_information", "<p>内容</p>"));
		}
	}

	/** The page of the tab on show: the tabs' pages stay in one container, the others hidden. */
	private static View shown(MainActivity main) {
		// Returns the first visible child of content, or null when every page is hidden.
		ViewGroup content = (ViewGroup) main.findViewById(R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				return content.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void zixunShowsBannerAndNewsThenOpensAdAndNewsDetail() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tab_zx);
		View zixun = shown(main);
		ViewGroup dots = (ViewGroup) zixun.findViewById(R.id.viewGroup);
		ListView news = (ListView) main.findViewById(R.id.lvwz);
		// The two banner dots and three news rows come from the store's existing rows, as this
		// test adds none.
		waitFor(() -> dots.getChildCount() == 2 && news.getAdapter().getCount() == 3);

		// the ad on show opens its detail
		ViewGroup pager = (ViewGroup) zixun.findViewById(R.id.viewPager);
		waitFor(() -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		GGXQActivity ad = next(main, GGXQActivity.class);
		waitFor(() -> !text(ad, R.id.textView1).isEmpty());
		// The ad detail shows only a title, so the ad is found in the store by that title;
		// range_id "2" marks the ads of this tab, where the home tab expects "1".
		assertEquals(server.store.find("advertisement", "advertisement_title", text(ad, R.id.textView1))
				.getString("range_id"), "2");

		// Row 1 opens the seeded news shown below; its release time is shown as month-day and
		// hour:minute.
		news.performItemClick(news.getChildAt(1), 1, 1);
		ZiXQ detail = next(main, ZiXQ.class);
		waitFor(() -> !text(detail, R.id.xwtextView2).isEmpty());
		assertEquals("冬季运输防滑指南", text(detail, R.id.xwtextView2));
		assertEquals("12-03 14:00", text(detail, R.id.xwtextView3));
		assertEquals("平台编辑部", text(detail, R.id.xwtextView4));
	}

	@Test
	public void newsPullLoadsTheNextPageUntilAllAreLoaded() throws Exception {
		// Nine added rows plus the three existing ones make 12: a page of 10, then 2.
		addNews(9);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tab_zx);
		ListView news = (ListView) main.findViewById(R.id.lvwz);
		waitFor(() -> news.getAdapter().getCount() == 10);
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) main.findViewById(R.id.scrollView1);
		pull(scroll);
		waitFor(() -> news.getAdapter().getCount() == 12);
		pull(scroll);
		// A second pull after the last page brings the toast, and the count stays at 12.
		pull(scroll);
		waitForToast("已加载所有数据了");
		assertEquals(12, news.getAdapter().getCount());
	}

	@Test
	public void messagesPastTheSecondPageAndDetail() throws Exception {
		for (int i = 0; i < 23; i++) {
			// Each copy clones the first existing message by a toString round trip, so only id,
			// title and text differ; with the two existing rows, 25 load in pages of 10, 10 and 5.
			server.store.insert("message", new JSONObject(server.store.table("message").get(0).toString())
					.put("message_id", "m" + i).put("title", "通知" + i).put("information", "正文" + i));
		}
		MainActivity main = start(MainActivity.class);
		click(main, R.id.tab_xx);
		PullToRefreshGridView list = (PullToRefreshGridView) main.findViewById(R.id.listView1);
		GridView grid = list.getRefreshableView();
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		pull(list);
		waitFor(() -> grid.getAdapter().getCount() == 20);
		pull(list);
		waitFor(() -> grid.getAdapter().getCount() == 25);

		// Position 24 is the last row, and it holds 通知22, the last copy inserted.
		grid.performItemClick(null, 24, 24);
		XxXq detail = next(main, XxXq.class);
		assertEquals("通知22", text(detail, R.id.textView1));
		// The title is checked at once, while the body text needs a wait.
		waitFor(() -> "正文22".equals(text(detail, R.id.textView2)));
	}
}
