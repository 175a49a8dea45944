/*
 * Worker that reloads the typhoon list, posts message 0 so MainHandler redraws it, and closes the
 * progress dialog, without DataLoadTask's address and registration steps.
 */
package valberia.map;

import android.os.Message;

class ReloadTask implements Runnable {
	final MainActivity activity;
	
	ReloadTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadTyphoonList();
		Message msg = new Message();
		msg.what = 0;
		activity.uiHandler.sendMessage(msg);
		activity.progressDialog.dismiss();
	}
}
