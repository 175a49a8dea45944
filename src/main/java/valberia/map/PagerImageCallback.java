/*
 * Image load callback for WxViewPager that puts a loaded drawable into the pager's image view; a
 * null result keeps the current image.
 */
package valberia.map;

import android.graphics.drawable.Drawable;

import valberia.tf.image.ImageCallback;

class PagerImageCallback implements ImageCallback {
	final WxViewPager pager;
	
	PagerImageCallback(WxViewPager pager) {
		this.pager = pager;
	}

	public void onImageLoaded(Drawable drawable, String url) {
		if (drawable != null) {
			pager.imageView.setImageDrawable(drawable);
		}
	}
}
