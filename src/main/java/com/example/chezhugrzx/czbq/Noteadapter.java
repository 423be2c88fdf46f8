/*
 * Binds each note map's "title", "content" and "creat_time" values to the three text views of one
 * itemnote row.
 */
package com.example.chezhugrzx.czbq;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.example.huigaocz.R;

import java.util.List;
import java.util.Map;

/**
 * 便签列表：标题、内容、时间
 */
public class Noteadapter extends SimpleAdapter {

	public Noteadapter(Context context, List<Map<String, Object>> listitems) {
		super(context, listitems, R.layout.itemnote, new String[] { "title",
				"content", "creat_time" }, new int[] { R.id.textView1,
				R.id.textView2, R.id.textView3 });
	}
}
