package valberia.map;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Message 1: PagerRefreshTask is done, so the loading dialog closes. Message 2: refresh() has read
 * the pages, so the first of them shows, or an empty view and 0/0 when there are none.
 */
class PagerHandler extends Handler {
	final WxViewPager pager;

	PagerHandler(WxViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			pager.loadingDialog.dismiss();
			break;
		case 2:
			// refresh replaces the pages list and resets currentIndex to 0 before sending message
			// 2.
			if (pager.pages.size() > 0) {
				pager.showPage(pager.currentIndex);
				// Null means the image is not cached yet. PagerImageCallback then receives it on
				// the UI thread.
				Drawable cachedDrawable = pager.imageLoader.loadImage(pager.pages.get(pager.currentIndex),
						new PagerImageCallback(pager));
				if (cachedDrawable != null) {
					pager.imageView.setImageDrawable(cachedDrawable);
				}
			} else {
				pager.imageView.setImageDrawable(null);
				pager.pageText.setText("0/0");
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
