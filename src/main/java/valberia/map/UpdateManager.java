/*
 * Drives the in-app update flow. checkUpdate runs VersionCheckTask on a new thread, which fills
 * updateInfo and posts to the handler. The handler and dialog listeners then step through the
 * update prompt, an install prompt when a matching APK is already saved, the progress dialog that
 * starts DownloadTask, and the finished dialog that launches the installer. Worker threads and the
 * UI share state through cancelled, progress, updateInfo and progressBar.
 */
package valberia.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateManager {

	/**
	 * Both paths are computed once, at class load, from external storage and are shared by the
	 * download, the reinstall check and the install step.
	 */
	static final String savePath = Environment.getExternalStorageDirectory().getPath() + "/TaiFeng/";
	static final String apkPath = savePath + "TFRelease.apk";

	/**
	 * Set by the cancel button and polled by the download thread after each chunk.
	 */
	boolean cancelled = false;
	/**
	 * Base address; VersionCheckTask appends "tf/update.xml" to it, so it needs a trailing slash.
	 */
	String serverUrl = "http://www.server.example/";
	
	/**
	 * Static so that the static version helpers can reach a PackageManager; it holds the Context
	 * from the most recently constructed instance, so one must be constructed before those helpers
	 * are called.
	 */
	private static Context context;

	private Dialog updateDialog;
	Dialog progressDialog;
	private Dialog downloadedDialog;
	private Dialog newVersionDialog;
	
	
	ProgressBar progressBar;

	/**
	 * Bound to the looper of the constructing thread, so an UpdateManager must be built on a
	 * thread with a looper, normally the main thread, for its messages to show dialogs.
	 */
	Handler handler = new UpdateHandler(this);
	
	/**
	 * Filled by VersionCheckTask before it sends message 0; the dialogs and DownloadTask read it
	 * afterwards.
	 */
	UpdateInfo updateInfo;
	
	private Thread downloadThread;
	private Runnable checkTask = new VersionCheckTask(this);
	private Runnable downloadTask = new DownloadTask(this);
	/**
	 * Download percentage, written by the download thread and read by the handler on message 1.
	 */
	int  progress;
	public UpdateManager(Context context, String serverUrl) {
		this.context = context;
		this.serverUrl = serverUrl;
	}
	/**
	 * Reads the version name from an APK file on disk, so a saved download can be compared with
	 * updateInfo.
	 */
	public static String getApkVersionName(String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		return pkgInfo.versionName;
	}

	/**
	 * Walks every parser event and takes the text of any url, versionCode, versionName or
	 * description element at any depth; other elements are skipped, and a repeated element
	 * overwrites the earlier value. For example, <update><versionCode>5</versionCode></update>
	 * gives versionCode 5 and null for the rest, while a non-numeric versionCode throws
	 * NumberFormatException.
	 */
	public static UpdateInfo parseUpdateXml(InputStream is) throws IOException,
			XmlPullParserException {
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(is, "utf-8");

		UpdateInfo info = new UpdateInfo();

		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG: {
				if ("url".equals(pullParser.getName())) {
					info.setUrl(pullParser.nextText());
				} else if ("versionCode".equals(pullParser.getName())) {
					info.setVersionCode(Integer
							.parseInt(pullParser.nextText()));
				} else if ("versionName".equals(pullParser.getName())) {
					info.setVersionName(pullParser.nextText());
				} else if ("description".equals(pullParser.getName())) {
					info.setDescription(pullParser.nextText());
				}
				break;
			}
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = pullParser.next();
		}
		return info;
	}

	public static int getApkVersionCode(String apkPath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_ACTIVITIES);
		return pkgInfo.versionCode;
	}

	final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setMessage(updateInfo.getDescription());
		// Before downloading, the download button checks whether a matching APK is already saved.
		builder.setPositiveButton("下载", new ReinstallCheckListener(this));
		builder.setNegativeButton("以后再说", new DismissPromptListener(this));
		updateDialog = builder.create();
		updateDialog.show();
	}

	final void showInstallDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setMessage("新版本文件存在, 请立即安装！");
		builder.setPositiveButton("立即安装", new InstallNowListener(this));
		builder.setNeutralButton("重新下载", new RedownloadListener(this));
		builder.setNegativeButton("以后再说", new DismissLaterListener(this));
		newVersionDialog = builder.create();
		newVersionDialog.show();
	}

	/**
	 * progressBar must be assigned before startDownload, because the first progress message from
	 * the new thread sets its value.
	 */
	final void showProgressDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		View progressView = LayoutInflater.from(context).inflate(
				R.layout.progress, null);
		progressBar = (ProgressBar) progressView.findViewById(R.id.progress);
		builder.setView(progressView);
		builder.setNegativeButton("取消", new CancelDownloadListener(this));
		progressDialog = builder.create();
		progressDialog.show();
		startDownload();
	}

	final void showDownloadedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setMessage("新版本文件下载完成, 请立即安装！");
		builder.setPositiveButton("立即安装", new InstallDownloadedListener(this));
		builder.setNegativeButton("以后再说", new DismissOnlyListener(this));
		downloadedDialog = builder.create();
		downloadedDialog.show();
	}

	/**
	 * Each call starts a new thread that runs the same DownloadTask instance.
	 */
	private void startDownload() {
		this.downloadThread = new Thread(downloadTask);
		this.downloadThread.start();
	}

	final void installApk() {
		File apkfile = new File(apkPath);
		// Does nothing if no APK is saved.
		if (!apkfile.exists()) {
			return;
		}
		// An ACTION_VIEW intent with a file URI and the package-archive MIME type hands the APK to
		// the system installer.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

	/**
	 * Returns at once; the result arrives later as handler message 0, and only when an update is
	 * found.
	 */
	public void checkUpdate() {
		new Thread(checkTask).start();
	}
}
