/*
 * Install button of the download-finished dialog: closes the dialog and hands the saved APK to the
 * system installer.
 */
package valberia.map;

import android.content.DialogInterface;

class InstallDownloadedListener implements
		DialogInterface.OnClickListener {

	final UpdateManager updater;

	InstallDownloadedListener(UpdateManager updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.installApk();
	}

}
