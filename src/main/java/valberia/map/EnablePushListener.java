/*
 * Turns push on: it saves "1" under settPushSvr, sets visibleFlags[2] and starts push, while
 * PushDisableListener reverses each step.
 */
package valberia.map;

import android.content.DialogInterface;

class EnablePushListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	EnablePushListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.putPrefString(activity, "settPushSvr", "1");
		activity.visibleFlags[2] = true;
		activity.startPush();
	}
}
