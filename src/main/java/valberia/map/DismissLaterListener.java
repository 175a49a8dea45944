/*
 * "Later" button of the install prompt; it only closes the dialog and leaves the saved APK in
 * place.
 */
package valberia.map;

import android.content.DialogInterface;

class DismissLaterListener implements
		DialogInterface.OnClickListener {

	final UpdateManager updater;

	DismissLaterListener(UpdateManager updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
