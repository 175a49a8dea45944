package valberia.tf.image;

import android.graphics.drawable.Drawable;

/**
 * Told on the UI thread when an image has loaded; the drawable is null when it could not be read.
 */
public interface ImageCallback {
	/**
	 * Called on failed loads too, so implementations must accept null.
	 */
	public void onImageLoaded(Drawable imageDrawable, String imageUrl);
}
