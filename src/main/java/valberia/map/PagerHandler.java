package valberia.map;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the pages are read; closes the loading dialog and shows the current image.
 */
class PagerHandler extends Handler {
	final WxViewPager pager;

	PagerHandler(WxViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			pager.loadingDialog.dismiss();
			if (pager.pages.size() > 0) {
				pager.showPage(pager.currentIndex);
				Drawable cachedDrawable = pager.imageLoader.loadImage(pager.pages.get(pager.currentIndex),
						new PagerImageCallback(pager));
				if (cachedDrawable != null) {
					pager.imageView.setImageDrawable(cachedDrawable);
				}
			}
		}
		super.handleMessage(msg);
	}
}
