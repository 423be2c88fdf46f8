/*
 * Loads images by URL into ImageViews. A memory-cache hit is shown at once; otherwise a pool
 * thread downloads the bitmap, caches it and posts it to the main thread. The loader is a
 * singleton, so the thread count and queue order from the first getInstance call hold for the
 * whole process.
 */
package com.example.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载：按 LIFO 或 FIFO 的顺序在线程池里下载图片，缓存后显示在 ImageView 上
 */
public class ImageLoader {
	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;
	private ThreadPoolExecutor pool;
	private LruCache<String, Bitmap> cache;

	private ImageLoader(int threadCount, final Type type) {
		// ThreadPoolExecutor queues a task through offer once all core threads are busy, so LIFO
		// puts the newest request at the head and it runs next.
		BlockingQueue<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
			@Override
			public boolean offer(Runnable r) {
				return type == Type.LIFO ? offerFirst(r) : offerLast(r);
			}
		};
		// Core and maximum sizes are equal, so the pool never grows past threadCount and extra
		// tasks wait in the queue.
		pool = new ThreadPoolExecutor(threadCount, threadCount, 60,
				TimeUnit.SECONDS, queue);
		// The limit is an eighth of the maximum heap in bytes, matching sizeOf, which counts a
		// bitmap's bytes.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime()
				.maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	/**
	 * @param path 图片地址：完整地址，或服务器上的相对路径
	 * @param isFromNet 调用处都传 true：从服务器下载
	 */
	public void loadImage(String path, final ImageView imageView, boolean isFromNet) {
		// A path without an http prefix is joined to the server base: "img/a.jpg" becomes
		// HttpUrlConstant.URL + "/img/a.jpg".
		final String url = path.startsWith("http") ? path : HttpUrlConstant.URL
				+ "/" + path;
		// The tag records the URL this view asked for last, so a recycled view does not show an
		// older download.
		imageView.setTag(url);
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download is neither cached nor shown, and the view keeps its current
				// image.
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200, or an IOException, yields null.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
