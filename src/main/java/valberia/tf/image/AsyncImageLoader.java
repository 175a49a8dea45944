package valberia.tf.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Loads images from URLs off the UI thread and keeps each one loaded.
 */
public class AsyncImageLoader {
	/**
	 * Entries are only ever added, by ImageLoadTask on the UI thread.
	 */
	final HashMap imageCache = new HashMap();
	final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @return the cached image at once; else null, and the callback gets it on the UI thread
	 */
	public Drawable loadImage(String imageUrl, ImageCallback callback) {
		Drawable cached = (Drawable) imageCache.get(imageUrl);
		// Two calls for the same uncached URL each start a download.
		if (cached == null) {
			new Thread(new ImageLoadTask(this, imageUrl, callback)).start();
		}
		return cached;
	}
}
