/*
 * TextView used as a badge on list rows, with no behaviour of its own.
 */
package com.example.huigaoer;

import android.content.Context;
import android.widget.TextView;

/**
 * 列表行上的角标
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
	}
}
