/*
 * Runs on a background thread. It fetches and parses update.xml from the server, compares the
 * remote version with MainActivity's current one, and posts message 0 to the updater's handler
 * when the server has something newer. A newer version name wins first, and equal names fall back
 * to a higher version code. Any exception posts message 9 instead.
 */
package valberia.map;

import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class VersionCheckTask implements Runnable {

	final UpdateManager updater;

	VersionCheckTask(UpdateManager updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		try {
			String checkUrl = updater.serverUrl + "tf/update.xml";
			// 从服务器获取update.xml
			URL url = new URL(checkUrl);
			// 创建连接
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			// 获取内容
			InputStream is = conn.getInputStream();
			// 解析XML文件
			try {
				// The finally block closes the stream and the connection even when parsing throws.
				updater.updateInfo = UpdateManager.parseUpdateXml(is);
			} finally {
				is.close();
				conn.disconnect();
			}

			String remoteVersionName = updater.updateInfo.getVersionName();// 远程
			String currentVersionName = MainActivity.versionName;// 当前
			// 比较第一个不同的版本号段, 缺少的段按 0 计
			String[] remoteParts = remoteVersionName.split("\\.");
			String[] currentParts = currentVersionName.split("\\.");
			// Segments are compared as text for equality but as integers once they differ, so
			// "1.10" beats "1.9" (10 > 9) and "1.2.1" beats "1.2" (1 against a missing 0).
			int part = 0;
			while (part < remoteParts.length && part < currentParts.length
					&& remoteParts[part].equals(currentParts[part])) {
				part++;
			}
			int remotePart = part < remoteParts.length ? Integer.parseInt(remoteParts[part]) : 0;
			int currentPart = part < currentParts.length ? Integer.parseInt(currentParts[part]) : 0;
			if (remotePart > currentPart) {
				Log.i("valberia.tf", "存在新版本 , 提示用户下载新版本  ");
				// 显示提示对话框
				Message msg = new Message();
				msg.what = 0;
				updater.handler.sendMessage(msg);
			} else if (remoteVersionName.equals(currentVersionName)
					&& updater.updateInfo.getVersionCode() > MainActivity.versionCode) {
				// Reached only when the names are identical, for example both "2.0", and the
				// server's versionCode is higher than MainActivity.versionCode.
				Log.i("valberia.tf", "该版本存在更新 , 提示用户下载更新  ");
				Message msg = new Message();
				msg.what = 0;
				updater.handler.sendMessage(msg);
			} else {
				// Also reached when the names differ only by trailing zeros, such as "1.2" against
				// "1.2.0", because neither the segment comparison nor the exact-name test
				// succeeds.
				Log.i("valberia.tf", "版本号相同或小于已安装版, 无需升级");
			}

		} catch (Exception e) {
			// Network, parse and number-format failures all end here; UpdateHandler has no case
			// for 9, so nothing is shown.
			Message msg = new Message();
			msg.what = 9;
			updater.handler.sendMessage(msg);
			e.printStackTrace();
		}

	}

}
