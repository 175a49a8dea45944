/*
 * Each click moves the pager's slideshow forward one page, wrapping from the last page back to the
 * first, and shows the new page's image.
 */
package valberia.map;

import android.graphics.drawable.Drawable;
import android.view.View;

//幻灯片下一帧
class PageAdvanceListener implements View.OnClickListener {

	final WxViewPager pager;

	PageAdvanceListener(WxViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onClick(View v) {
		// With no pages there is nothing to show, and the wrap-around below would index an empty
		// list.
		if (pager.pages.size() < 1)
			return;
		int currentPosition = pager.currentIndex;
		currentPosition ++;
		// Example: with 3 pages and currentIndex 2, the next position 3 equals the size and wraps
		// to 0.
		if (currentPosition == pager.pages.size()) {
			// 从头开始播放
			currentPosition = 0;
		}
		pager.currentIndex = currentPosition;
		pager.showPage(currentPosition);
		String path = pager.pages.get(pager.currentIndex);
		// A cached drawable is shown at once; otherwise ImageLoadCallback sets the image when
		// loading finishes.
		Drawable cachedDrawable = pager.imageLoader.loadImage(path, new ImageLoadCallback(this));
		if (cachedDrawable != null) {
			pager.imageView.setImageDrawable(cachedDrawable);
		}
	}
}
