/*
 * Stores the tapped choice index as activity.mapMode, which MapModeApplyListener saves and applies
 * on confirmation.
 */
package valberia.map;

import android.content.DialogInterface;

class MapModeSelectListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	MapModeSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.mapMode = which;
	}
}
