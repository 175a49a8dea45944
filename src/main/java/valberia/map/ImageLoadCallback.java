/*
 * Receives an image that PageAdvanceListener requested but did not have cached, and shows it in
 * the pager's image view; a null result leaves the current image in place.
 */
package valberia.map;

import android.graphics.drawable.Drawable;

import valberia.tf.image.ImageCallback;

class ImageLoadCallback implements ImageCallback {

	final PageAdvanceListener listener;

	ImageLoadCallback(PageAdvanceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onImageLoaded(Drawable imageDrawable,
			String imageUrl) {
		if (imageDrawable != null) {
			listener.pager.imageView.setImageDrawable(imageDrawable);
		}
	}

}
