/*
 * Worker that gets the server address when it is missing, optionally registers the device, loads
 * the typhoon list, and reports each step to MainHandler by message code.
 */
package valberia.map;

import android.os.Message;

class DataLoadTask implements Runnable {
	final MainActivity activity;
	private final String refreshFlag;
	
	DataLoadTask(MainActivity activity, String refreshFlag) {
		this.activity = activity;
		this.refreshFlag = refreshFlag;
	}
	
	@Override
	public void run() {
		// An empty address means it has not been fetched yet; with no network, code 10 is sent and
		// the run ends.
		if("".equals(MainActivity.machineIp)) {
			if(!activity.isNetworkAvailable(activity)) {
				Message msg = new Message();
				msg.what = 10;
				activity.uiHandler.sendMessage(msg);
				activity.progressDialog.dismiss();
				return;
			}
			// The fallback lookup runs only when the first one fails; if both fail, the code they
			// left in errorCode is sent instead.
			if (!(activity.fetchMachineIp() || activity.fetchMachineIpFallback())) {
				Message msg = new Message();
				msg.what = activity.errorCode;
				activity.uiHandler.sendMessage(msg);
				activity.progressDialog.dismiss();
				return;
			}
		}
		// Flag "1" skips registration; otherwise message 9 is queued before message 0, so the
		// handler sees the registration result first.
		if(!"1".equals(refreshFlag)) {
			activity.registerMachine();
			Message registerMsg = new Message();
			registerMsg.what = 9;
			activity.uiHandler.sendMessage(registerMsg);
		}
		activity.loadTyphoonList();
		Message msg = new Message();
		msg.what = 0;
		activity.uiHandler.sendMessage(msg);
		activity.progressDialog.dismiss();
		activity.errorCode = 0;
	}
}
