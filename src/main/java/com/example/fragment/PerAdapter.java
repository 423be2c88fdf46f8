/*
 * Binds the "ima" value to the row's image view and "fsz", "xx" and "sj" to three text views of
 * itemxx. Note the non-sequential view ids.
 */
package com.example.fragment;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.example.huigaocz.R;

import java.util.List;
import java.util.Map;

/**
 * PerFragment 的行：头像、发送者、消息、时间
 */
public class PerAdapter extends SimpleAdapter {

	public PerAdapter(Context context, List<Map<String, Object>> listitems) {
		super(context, listitems, R.layout.itemxx, new String[] { "ima", "fsz",
				"xx", "sj" }, new int[] { R.id.imageView1, R.id.textView1,
				R.id.textView4, R.id.textView3 });
	}
}
