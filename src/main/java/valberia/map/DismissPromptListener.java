/*
 * "Later" button of the first update prompt; it closes the dialog without checking for or
 * downloading an APK.
 */
package valberia.map;

import android.content.DialogInterface;

class DismissPromptListener implements DialogInterface.OnClickListener {

	final UpdateManager updater;

	DismissPromptListener(UpdateManager updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
