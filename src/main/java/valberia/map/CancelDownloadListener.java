/*
 * Cancel button of the download progress dialog: it closes the dialog and sets the updater's
 * cancelled flag, which DownloadTask checks after each chunk it writes.
 */
package valberia.map;

import android.content.DialogInterface;

//取消按钮监听事件
class CancelDownloadListener implements
		DialogInterface.OnClickListener {
	final UpdateManager updater;

	CancelDownloadListener(UpdateManager updater) {
		this.updater = updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.cancelled = true;
	}
}
