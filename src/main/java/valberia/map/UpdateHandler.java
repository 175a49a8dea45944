/*
 * Runs on the looper of the thread that constructed UpdateManager and turns messages from the
 * worker tasks into UI steps. Message 0 shows the update prompt, 1 moves the progress bar, 2
 * replaces the progress dialog with the download-finished dialog, and 3 shows the install prompt.
 * Any other code, such as 9 from a failed check, is ignored.
 */
package valberia.map;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {

	final UpdateManager updater;

	UpdateHandler(UpdateManager updater) {
		this.updater = updater;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			updater.showUpdateDialog();
			break;
		case 1:
			updater.progressBar.setProgress(updater.progress);
			break;
		case 2:
			if (updater.progressDialog != null) {
				updater.progressDialog.dismiss();
			}
			updater.showDownloadedDialog();
			break;
		case 3:
			updater.showInstallDialog();
			break;

		default:
			break;
		}
	}
}
