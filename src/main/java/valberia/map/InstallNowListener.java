/*
 * Install button of the prompt shown when a matching APK is already saved: closes the dialog and
 * starts the installation.
 */
package valberia.map;

import android.content.DialogInterface;

class InstallNowListener implements DialogInterface.OnClickListener {

	final UpdateManager updater;

	InstallNowListener(UpdateManager updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.installApk();
	}
}
