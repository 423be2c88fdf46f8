/*
 * Binds each news map's "news_title" and "news_release_time" values to the two text views of one
 * itemzixun row.
 */
package com.example.fragment;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.example.huigaocz.R;

import java.util.List;
import java.util.Map;

/**
 * 资讯列表：标题和发布时间
 */
public class MyAdapterZixun extends SimpleAdapter {

	public MyAdapterZixun(Context context, List<Map<String, Object>> listitems) {
		super(context, listitems, R.layout.itemzixun, new String[] {
				"news_title", "news_release_time" }, new int[] { R.id.textView1,
				R.id.textView2 });
	}
}
