/*
 * Background job started by ItemToggleListener: it loads the selected typhoon's file, posts
 * message 1 so MainHandler draws it, then closes the progress dialog.
 */
package valberia.map;

import android.os.Message;

class DataFetchTask implements Runnable {
	final ItemToggleListener listener;
	
	DataFetchTask(ItemToggleListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.activity.loadTyphoonFile(listener.activity.selectedNumber);
		Message msg = new Message();
		msg.what = 1;
		listener.activity.uiHandler.sendMessage(msg);
		listener.activity.progressDialog.dismiss();
	}
}
