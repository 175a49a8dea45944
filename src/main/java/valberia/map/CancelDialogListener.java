/*
 * Dialog button listener that keeps a reference to the main activity but takes no action when
 * clicked.
 */
package valberia.map;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	CancelDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
