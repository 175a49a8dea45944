/*
 * Closes the main activity through finish() when the confirming button of its dialog is clicked.
 */
package valberia.map;

import android.content.DialogInterface;

class ExitAppConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	ExitAppConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
