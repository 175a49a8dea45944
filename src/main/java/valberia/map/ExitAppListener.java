/*
 * Ends the main activity by calling finish() when its dialog button is clicked.
 */
package valberia.map;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	ExitAppListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
