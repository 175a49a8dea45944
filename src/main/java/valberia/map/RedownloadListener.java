/*
 * Closes the install prompt and starts a fresh download through the progress dialog, which
 * overwrites any APK already at apkPath.
 */
package valberia.map;

import android.content.DialogInterface;

class RedownloadListener implements
		DialogInterface.OnClickListener {

	final UpdateManager updater;

	RedownloadListener(UpdateManager updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.showProgressDialog();
	}
}
