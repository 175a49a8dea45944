package valberia.tf.image;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Runs twice: first on its own thread, where it reads the image, then on the UI thread, where it
 * caches the image and hands it to the callback.
 */
class ImageLoadTask implements Runnable {
	final AsyncImageLoader loader;
	final String imageUrl;
	final ImageCallback callback;
	/**
	 * Set before posting, so the UI-thread run takes the second branch.
	 */
	private boolean loaded = false;
	private Drawable drawable;

	ImageLoadTask(AsyncImageLoader loader, String imageUrl, ImageCallback callback) {
		this.loader = loader;
		this.imageUrl = imageUrl;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (!loaded) {
			try {
				InputStream is = new URL(imageUrl).openStream();
				drawable = Drawable.createFromStream(is, imageUrl);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			loaded = true;
			// Posting itself moves the cache write and the callback onto the UI thread.
			loader.handler.post(this);
			return;
		}
		// Failed loads are not cached, so a later loadImage tries again.
		if (drawable != null) {
			loader.imageCache.put(imageUrl, drawable);
		}
		callback.onImageLoaded(drawable, imageUrl);
	}
}
