/*
 * Handles the download button of the update prompt. If the APK already at apkPath has the same
 * version name and code as the server's updateInfo, it offers installation; otherwise it starts
 * the download.
 */
package valberia.map;

import android.content.DialogInterface;

import java.io.File;

class ReinstallCheckListener implements
		DialogInterface.OnClickListener {

	final UpdateManager updater;

	ReinstallCheckListener(UpdateManager updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean exist = false;
		File apk = new File(UpdateManager.apkPath);
		// Both the name and the code must match, so an older build left at apkPath is downloaded
		// again.
		if (apk.exists()) {
			// 安装包存在
			int apkcode = UpdateManager.getApkVersionCode(UpdateManager.apkPath);
			String apkname = UpdateManager
					.getApkVersionName(UpdateManager.apkPath);
			if (apkname.equals(updater.updateInfo.getVersionName())
					&& apkcode == updater.updateInfo.getVersionCode()) {
				exist = true;
			}
		}
		dialog.dismiss();
		if (exist) {
			updater.showInstallDialog();
		} else {
			updater.showProgressDialog();
		}

	}

}
