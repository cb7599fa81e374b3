/*
 * Sets remote images on ImageViews: a cached bitmap is set at once, otherwise a pool of four
 * threads shared by every loader downloads and caches it, and the result is posted to the main
 * looper and set only if the view still maps to that address.
 */
package lan.game.lazzylistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their addresses off the UI thread, keeps them in memory and sets them on
 * their views on the UI thread. A view shows only the image last asked for it.
 */
public class ImageLoader {
	static Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	static ExecutorService executor = Executors.newFixedThreadPool(4);
	/**
	 * Weak keys let a view that nothing else references drop out; each loader keeps its own map.
	 */
	Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		views.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		// A miss sets null, clearing a reused view's old image while the new one loads.
		imageView.setImageBitmap(bitmap);
		if (bitmap != null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(views.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	static Bitmap load(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
				return bitmap;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A failed read gives null, which is not cached, so a later request for the same
			// address tries again.
			return null;
		}
	}
}
