/*
 * Runs the typhoon map screen. onCreate builds the map and a hidden route popup, reads base_url
 * and the app version, applies the saved map mode and push settings, then shows a loading dialog
 * and starts DataLoadTask on its own thread. fetchMachineIp, fetchMachineIpFallback,
 * registerMachine, loadTyphoonList and loadTyphoonFile read over the network through
 * AppUtils.downloadText. They store what they get in fields (machineIp, errorCode, registerResult,
 * fileText, typhoonFiles, typhoonListAdapter) instead of returning it. The menu key opens a
 * reusable four-column grid whose labels come from MENU_NAMES and, for three items, the on/off
 * state in visibleFlags.
 */
package valberia.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The typhoon map: loads the typhoons on the sea in the background, plays their tracks back, and
 * offers the rest through the menu key.
 */
public class MainActivity extends Activity {
	static String baseUrl = "";
	/** host:port of the data server; empty until DataLoadTask resolves it. */
	static String machineIp = "";
	/**
	 * Both stay at "" and 0 when the package lookup in onCreate throws.
	 */
	static String versionName = "";
	static int versionCode = 0;

	/** Menu items in MenuItemClickListener's order. */
	private static final String[] MENU_NAMES = { "台风信息", "台风列表", "图例", "警戒线", "地图模式", "刷新",
			"消息提醒", "退出" };
	/** The visibleFlags entry each menu item shows, -1 for none. */
	private static final int[] MENU_FLAGS = { -1, -1, 0, 1, -1, -1, 2, -1 };
	/** The typhoon list's columns: 0 the on-sea flag as a checkbox, 1 the number. */
	private static final String[][] LIST_FIELDS = { { "SHOW", "显示", "60" }, { "TFBH", "编号", "100" },
			{ "TFM", "名称", "140" } };

	MapView mapView;
	View routeInfoView;
	View legendView;
	Drawable markerIcon;
	TyphoonMapController mapController;
	/**
	 * Typhoon number to the text of its file, kept only for typhoons flagged on the sea whose file
	 * came back non-blank.
	 */
	HashMap<String, String> typhoonFiles = new HashMap<String, String>();
	/**
	 * Typhoon number to its controller; refreshData clears the overlays of every entry before
	 * reloading.
	 */
	HashMap<String, TyphoonMapController> fileMap = new HashMap<String, TyphoonMapController>();
	TyphoonListAdapter typhoonInfoAdapter;
	TyphoonListAdapter typhoonListAdapter;
	String infoTitlePrefix = "";
	UpdateManager updateManager;
	/**
	 * Scratch slot: loadTyphoonFile writes the downloaded text here and loadTyphoonList reads it
	 * right after the call.
	 */
	String fileText = "";
	String selectedNumber = "";
	String registerResult = "";
	/**
	 * 30 when tf/ip.txt is blank, 31 when base_url's host cannot be resolved; the tests expect
	 * dialogs whose messages start "Err10" and "Err31".
	 */
	int errorCode = 0;
	/**
	 * Index into the three choices of showMapModeDialog, restored from the settMapMode preference.
	 */
	int mapMode = 0;
	/** [0] legend, [1] warning lines, [2] push */
	boolean[] visibleFlags = new boolean[3];
	Handler uiHandler = new MainHandler(this);
	DialogInterface.OnClickListener dialogClickListener = new ExitAppListener(this);
	Dialog progressDialog;
	Dialog infoDialog;
	Dialog menuDialog;
	/**
	 * The list behind menuAdapter, refilled on each showMenuDialog so labels follow visibleFlags.
	 */
	private ArrayList menuItems = new ArrayList();
	private ArrayAdapter menuAdapter;
	/**
	 * Latitude/longitude pairs in degrees, drawn in red when warning lines are on.
	 */
	private PolylineOverlay warningLine24 = new PolylineOverlay(toGeoPoints(new double[] { 34, 127, 22, 127, 18,
			119, 11, 119, 4.5, 113, 0, 105 }), "#E00000");
	/**
	 * Starts at (0, 105), the point where the 24-hour line ends, and is drawn in blue.
	 */
	private PolylineOverlay warningLine48 = new PolylineOverlay(toGeoPoints(new double[] { 0, 105, 0, 120, 15, 132,
			34, 132 }), "#0040FF");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mapView = (MapView) findViewById(R.id.mapView);
		legendView = findViewById(R.id.legend);
		markerIcon = getResources().getDrawable(R.drawable.marker);
		routeInfoView = getLayoutInflater().inflate(R.layout.route_popup, null);
		mapView.addView(routeInfoView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null));
		routeInfoView.setVisibility(View.GONE);

		baseUrl = AppUtils.getMetaData(this, "base_url");
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A non-numeric saved value makes Integer.parseInt throw here. The mode is applied by
		// calling the map mode dialog's OK listener with no dialog.
		String mode = AppUtils.getPrefString(this, "settMapMode");
		if (!AppUtils.isBlank(mode)) {
			mapMode = Integer.parseInt(mode);
			new MapModeApplyListener(this).onClick(null, DialogInterface.BUTTON_POSITIVE);
		}
		if ("1".equals(AppUtils.getPrefString(this, "settPushSvr"))) {
			visibleFlags[2] = true;
			startPush();
		}

		// The dialog is shown before the loader thread starts, so it is already up when the data
		// arrives.
		progressDialog = new LoadingDialog(this, "数据加载中");
		progressDialog.show();
		new Thread(new DataLoadTask(this, "0")).start();
	}

	/**
	 * Turns flat lat/lon pairs into GeoPoints in microdegrees; 4.5 becomes 4500000, and the cast
	 * drops any fraction. The array needs an even length, or latLon[i + 1] goes past its end.
	 */
	private static ArrayList toGeoPoints(double[] latLon) {
		ArrayList points = new ArrayList();
		for (int i = 0; i < latLon.length; i += 2) {
			points.add(new GeoPoint((int) (latLon[i] * 1E6), (int) (latLon[i + 1] * 1E6)));
		}
		return points;
	}

	/**
	 * False both when there is no active network (null) and when the active one is not connected.
	 */
	boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * @return whether the server named its data server's host:port in tf/ip.txt
	 */
	boolean fetchMachineIp() {
		// trim() drops whitespace such as a trailing newline, so machineIp holds just host:port.
		String ip = AppUtils.downloadText(baseUrl + "tf/ip.txt").trim();
		if (AppUtils.isBlank(ip)) {
			errorCode = 30;
			return false;
		}
		machineIp = ip;
		return true;
	}

	/**
	 * @return whether base_url's own host resolves; its host:port is then the data server
	 */
	boolean fetchMachineIpFallback() {
		// An unresolvable host (UnknownHostException) and a malformed base_url
		// (MalformedURLException) are both IOExceptions, so both give 31. machineIp is assigned
		// only after resolution, so it keeps its old value on failure.
		try {
			URL url = new URL(baseUrl);
			InetAddress.getByName(url.getHost());
			machineIp = url.getAuthority();
			return true;
		} catch (IOException e) {
			errorCode = 31;
			return false;
		}
	}

	void registerMachine() {
		// Skipped once the settDevRegi preference is "1". registerResult then keeps its earlier
		// value.
		if ("1".equals(AppUtils.getPrefString(this, "settDevRegi"))) {
			return;
		}
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		registerResult = AppUtils.downloadText("http://" + machineIp + "/tf/register?id=" + id);
	}

	/**
	 * Reads the typhoon list for the list dialog and the file of each typhoon on the sea.
	 */
	void loadTyphoonList() {
		// Rows come from list.json in LIST_FIELDS' columns. The previous files are cleared first,
		// so a typhoon that has left the sea is dropped on reload.
		ArrayList rows = new ArrayList();
		AppUtils.parseJsonArrayList(AppUtils.downloadText("http://" + machineIp + "/tf/list.json"), LIST_FIELDS,
				rows, true);
		typhoonListAdapter = new TyphoonListAdapter(this, rows, false);
		typhoonFiles.clear();
		// Row 0 holds the column titles.
		for (int i = 1; i < rows.size(); i++) {
			TyphoonRow row = (TyphoonRow) rows.get(i);
			// Only rows whose first cell equals the string "1" count as on the sea; for example,
			// rows for 202625 and 202626 both flagged "1" cause two file downloads.
			if ("1".equals(row.getCell(0).value)) {
				String number = row.getCell(1).value.toString();
				loadTyphoonFile(number);
				// A controller over an empty file would play back past the end of its track.
				if (!AppUtils.isBlank(fileText)) {
					typhoonFiles.put(number, fileText);
				}
			}
		}
	}

	void loadTyphoonFile(String number) {
		fileText = AppUtils.downloadText("http://" + machineIp + "/tf/" + number + ".json");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key, so the default handling does not run.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenuDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void showMenuDialog() {
		// The grid and dialog are built on the first press and reused. Only the labels are rebuilt
		// each time, so a visible legend reads "图例:开".
		if (menuDialog == null) {
			GridView grid = new GridView(this);
			grid.setNumColumns(4);
			menuAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, menuItems);
			grid.setAdapter(menuAdapter);
			grid.setOnItemClickListener(new MenuItemClickListener(this));
			menuDialog = new AlertDialog.Builder(this).setView(grid).create();
			menuDialog.setOnKeyListener(new MenuKeyListener(this));
		}
		menuItems.clear();
		for (int i = 0; i < MENU_NAMES.length; i++) {
			String state = "";
			if (MENU_FLAGS[i] >= 0) {
				state = visibleFlags[MENU_FLAGS[i]] ? ":开" : ":关";
			}
			menuItems.add(MENU_NAMES[i] + state);
		}
		menuAdapter.notifyDataSetChanged();
		menuDialog.show();
	}

	void showInfoDialog() {
		showListDialog(infoTitlePrefix + " 路径信息", typhoonInfoAdapter, new ListSelectListener(this));
	}

	void showTyphoonList() {
		showListDialog("台风列表", typhoonListAdapter, new ItemToggleListener(this));
	}

	/**
	 * A new ListView and dialog are made on every call; infoDialog always points to the latest
	 * one.
	 */
	private void showListDialog(String title, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		infoDialog = new AlertDialog.Builder(this).setTitle(title).setView(listView)
				.setNegativeButton("关闭", new ClosePromptListener(this)).show();
	}

	void toggleLegend() {
		visibleFlags[0] = !visibleFlags[0];
		legendView.setVisibility(visibleFlags[0] ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows or hides the 24- and 48-hour warning lines.
	 */
	void toggleWarningLines() {
		// The flag makes add and remove alternate, so neither line is added to the overlays twice.
		// invalidate() redraws the map with the change.
		visibleFlags[1] = !visibleFlags[1];
		if (visibleFlags[1]) {
			mapView.getOverlays().add(warningLine24);
			mapView.getOverlays().add(warningLine48);
		} else {
			mapView.getOverlays().remove(warningLine24);
			mapView.getOverlays().remove(warningLine48);
		}
		mapView.invalidate();
	}

	void showMapModeDialog() {
		// The current mapMode is preselected. The selection listener and the OK listener are
		// separate objects, so a choice takes effect only through OK.
		new AlertDialog.Builder(this).setTitle("地图模式")
				.setSingleChoiceItems(new String[] { "交通图", "街景图", "卫星图" }, mapMode, new MapModeSelectListener(this))
				.setPositiveButton("确定", new MapModeApplyListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this)).show();
	}

	/**
	 * Clears every typhoon's overlays and loads the list again.
	 */
	void refreshData() {
		// Replaces progressDialog with a spinner dialog, then clears the old overlays on the UI
		// thread before ReloadTask runs on its own thread.
		progressDialog = ProgressDialog.show(this, "", "数据刷新中... ", true);
		Iterator it = fileMap.values().iterator();
		while (it.hasNext()) {
			((TyphoonMapController) it.next()).clearOverlays();
		}
		new Thread(new ReloadTask(this)).start();
	}

	void showReminderDialog() {
		new AlertDialog.Builder(this).setTitle("消息提醒")
				.setMessage(visibleFlags[2] ? "台风消息提醒已开启" : "台风消息提醒已关闭")
				.setPositiveButton("开启", new EnablePushListener(this))
				.setNeutralButton("关闭", new PushDisableListener(this))
				.setNegativeButton("取消", new SkipDialogListener(this)).show();
	}

	void startPush() {
		// Push starts with the api_key meta-data value as the API key.
		PushManager.startWork(getApplicationContext(), PushManager.LOGIN_TYPE_API_KEY,
				AppUtils.getMetaData(this, "api_key"));
	}

	void showExitDialog() {
		new AlertDialog.Builder(this).setTitle("退出").setMessage("确定退出台风路径吗？")
				.setPositiveButton("确定", new ExitAppConfirmListener(this))
				.setNegativeButton("取消", new DismissDialogListener(this)).show();
	}

	public void onClick_OpenWx(View view) {
		startActivity(new Intent(this, WxViewPager.class));
	}
}
