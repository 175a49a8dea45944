/*
 * Receives status codes posted by the worker tasks and turns them into map drawing, saved settings
 * and error alerts on the handler's own thread. Code 0 follows a full list load, 1 a single
 * typhoon fetch, 9 a device registration, and 10 or 30 to 32 a failure. Each drawn typhoon gets a
 * TyphoonMapController stored in fileMap under its key, and the last one built becomes
 * mapController, which supplies the info title and the track adapter.
 */
package valberia.map;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Iterator;

class MainHandler extends Handler {
	final MainActivity activity;
	
	MainHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Iterator it;
		switch (msg.what) {
		case 0:
			// One controller is built per fetched file and keyed by file path; with two files,
			// both are drawn and the second in iteration order stays current.
			if (activity.typhoonFiles.size() > 0) {
				it = activity.typhoonFiles.keySet().iterator();
				while (it.hasNext()) {
					String filePath = (String) it.next();
					String fileTxt = activity.typhoonFiles.get(filePath);
					activity.mapController =
							new TyphoonMapController(activity, activity.mapView, activity.markerIcon, filePath, fileTxt);
					activity.mapController.loadData();
					activity.mapController.startPlayback();
					activity.fileMap.put(filePath, activity.mapController);
				}
				activity.infoTitlePrefix = activity.mapController.getTyphoonName();
				activity.typhoonInfoAdapter = activity.mapController.getTrackAdapter();
			} else {
				Toast.makeText(activity, "当前洋面暂无台风", Toast.LENGTH_LONG).show();
			}
			// The update check runs whether or not any typhoon was found.
			activity.updateManager = new UpdateManager(activity, MainActivity.baseUrl);
			activity.updateManager.checkUpdate();
			break;
		case 1:
			// Blank file text means the fetch returned nothing, so only a toast is shown and no
			// controller is stored.
			if(!AppUtils.isBlank(activity.fileText)) {
				activity.mapController =
						new TyphoonMapController(activity, activity.mapView, activity.markerIcon, activity.selectedNumber, activity.fileText);
				activity.mapController.loadData();
				activity.mapController.startPlayback();
				activity.fileMap.put(activity.selectedNumber, activity.mapController);
				activity.infoTitlePrefix = activity.mapController.getTyphoonName();
				activity.typhoonInfoAdapter = activity.mapController.getTrackAdapter();
			} else {
				Toast.makeText(activity, "无法获取或暂无数据", Toast.LENGTH_LONG).show();
			}
			break;
		case 9:
			// Only the exact string "true" marks the device as registered under settDevRegi.
			if ("true".equals(activity.registerResult)) {
				AppUtils.putPrefString(activity, "settDevRegi", "1");
			}
			break;
		case 10:
			new AlertDialog.Builder(
						activity)
					.setTitle(
						"系统错误")
					.setMessage(
							"Err10: 未能连接服务器,请检查网络")
					.setPositiveButton(
						"确定",
						activity.dialogClickListener)
					.show();
			break;
		// DataLoadTask sends activity.errorCode after both address lookups fail; codes 30 to 32
		// each get an alert, and any other value falls through to default.
		case 30:
			new AlertDialog.Builder(
					activity)
				.setTitle(
					"系统提示")
				.setMessage(
					"Err30:"
						+ " 远程服务器未开启 或 服务无效  ")
				.setPositiveButton(
					"确定",
					activity.dialogClickListener)
				.show();
			break;
		case 31:
			new AlertDialog.Builder(
					activity)
				.setTitle(
					"连接服务器错误")
				.setMessage(
					"Err31:"
						+ " 远程服务未开启 或 服务无效 ")
				.setPositiveButton(
					"确定",
					activity.dialogClickListener)
				.show();
			break;
		case 32:
			new AlertDialog.Builder(
					activity)
				.setTitle(
					"系统提示")
				.setMessage(
					"Err32:"
						+ " 远程服务器未开启 或 服务无效  ")
				.setPositiveButton(
					"确定",
					activity.dialogClickListener)
				.show();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
