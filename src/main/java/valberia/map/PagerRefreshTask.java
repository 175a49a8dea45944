/*
 * Runs the pager's refresh on the calling thread, then posts message 1 to the pager's handler.
 */
package valberia.map;

import android.os.Message;

class PagerRefreshTask implements Runnable {
	final WxViewPager pager;
	
	PagerRefreshTask(WxViewPager pager) {
		this.pager = pager;
	}

	public void run() {
		pager.refresh();
		Message msg = new Message();
		msg.what = 1;
		pager.getUiHandler().sendMessage(msg);
	}
}
