/*
 * Loads a server image into an ImageView through the shared ImageLoader, asking for three threads
 * in LIFO order.
 */
package com.example.util;

import android.widget.ImageView;

/**
 * 取服务器上的图片显示到 ImageView 上
 */
public class GetImage {

	public void getData(ImageView imageView, String url) {
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url,
				imageView, true);
	}
}
