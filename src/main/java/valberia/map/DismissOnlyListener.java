/*
 * "Later" button of the download-finished dialog; it only closes the dialog, and the downloaded
 * APK stays at apkPath.
 */
package valberia.map;

import android.content.DialogInterface;

class DismissOnlyListener implements
		DialogInterface.OnClickListener {
	final UpdateManager updater;

	DismissOnlyListener(UpdateManager updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
