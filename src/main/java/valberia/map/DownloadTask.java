/*
 * Runs on a background thread and streams the update APK from updateInfo's URL into
 * UpdateManager.apkPath in 1024-byte chunks. Progress goes through the updater's handler: message
 * 1 after each read refreshes the bar, and message 2 marks the end of the stream. The shared
 * cancelled flag is checked after each chunk is written.
 */
package valberia.map;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {

	final UpdateManager updater;

	DownloadTask(UpdateManager updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		try {
			// 获取下载连接
			URL url = new URL(updater.updateInfo.getUrl());
			// 连接网络
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();

			// mkdir creates only the last directory level, so the parent of savePath must already
			// exist.
			File file = new File(UpdateManager.savePath);
			if (!file.exists()) {
				file.mkdir();
			}
			FileOutputStream fos = new FileOutputStream(UpdateManager.apkPath);

			int count = 0;
			byte buf[] = new byte[1024];

			do {
				int numread = is.read(buf);
				// count feeds the percentage on the next line: with a Content-Length of 4096, two
				// 1024-byte chunks give 2048 / 4096 * 100 = 50.
				count += numread;
				// 更新进度条
				updater.progress = (int) (((float) count / length) * 100);
				// 更新进度
				updater.handler.sendEmptyMessage(1);
				if (numread <= 0) {
					// 下载完成通知安装
					updater.handler.sendEmptyMessage(2);
					break;
				}
				// After a cancel, the loop stops once this write is done and no message 2 is sent,
				// so a partial file is left at apkPath.
				fos.write(buf, 0, numread);
			} while (!updater.cancelled);// 点击取消就停止下载

			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
