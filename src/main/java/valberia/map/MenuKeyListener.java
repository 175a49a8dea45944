/*
 * Closes the dialog when the menu key is pressed while it is showing.
 */
package valberia.map;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyListener implements DialogInterface.OnKeyListener {
	final MainActivity activity;
	
	MenuKeyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			dialog.dismiss();
		}
		// Returning false leaves the key event unconsumed, so normal key handling still runs.
		return false;
	}
}
