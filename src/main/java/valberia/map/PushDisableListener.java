/*
 * Turns push off: it stops the push service on the application context, saves "0" under
 * settPushSvr and clears visibleFlags[2], reversing EnablePushListener.
 */
package valberia.map;

import android.content.DialogInterface;

import com.baidu.android.pushservice.PushManager;

class PushDisableListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	PushDisableListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PushManager.stopWork(activity.getApplicationContext());
		AppUtils.putPrefString(activity, "settPushSvr", "0");
		activity.visibleFlags[2] = false;
	}
}
