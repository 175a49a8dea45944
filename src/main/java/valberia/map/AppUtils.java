/*
 * Static helpers used across the app: per-key SharedPreferences string storage, a
 * default-preferences bind flag, a blocking UTF-8 HTTP text fetch, StrictMode setup, manifest
 * meta-data lookup, a blank-string test, and two JSON parsers that turn an array of objects into a
 * list of TyphoonRow objects. Both parsers read the same mapping format, where each entry is {JSON
 * key, header text, column width}. Each emits a header row first and then one row per array
 * element. The only state they share is the fixed cell height.
 */
package valberia.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
	public static String EMPTY = "";

	/**
	 * @param context
	 * @param key
	 * @return 获取SharePreference中对应key的String
	 */
	public static String getPrefString(Context context, String key) {
		// Each key gets its own preference file named after the key, and the value is stored under
		// that same key; a missing value comes back as "". putPrefString writes to the same
		// per-key file, which is separate from the default store used by saveBindFlag.
		SharedPreferences settings = context.getSharedPreferences(key,
				Context.MODE_PRIVATE);
		return settings.getString(key, "");
	}

	public static void putPrefString(Context context, String key, String value) {
		// commit() writes synchronously on the calling thread, so the value is saved before this
		// returns.
		context.getSharedPreferences(key, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * @param url
	 * @return 获取网页文本
	 */
	public static String downloadText(String url) {
		// Blocks the calling thread, so it cannot run on the Android main thread; connecting and
		// reading each time out after 5 seconds.
		try {
			URL stringUrl = new URL(url);
			HttpURLConnection con = (HttpURLConnection) stringUrl
					.openConnection();
			con.setConnectTimeout(5 * 1000);
			con.setReadTimeout(5 * 1000);
			BufferedReader d = new BufferedReader(new InputStreamReader(
					con.getInputStream(), "utf-8"));
			// Lines are joined with no separator, so line breaks in the response are lost: "a\nb"
			// comes back as "ab".
			String line = d.readLine();
			String result = "";
			while (line != null) {
				result = result + line;
				line = d.readLine();
			}
			d.close();
			return result;
		} catch (IOException e) {
			// Any I/O failure, including a timeout or an HTTP error status, returns "", the same
			// as an empty body, so callers cannot tell the two apart.
			return "";
		}
	}

	/**
	 * 严格模式检查
	 */
	public static void enableStrictMode() {
		// The thread policy only logs disk and network access made on the calling thread, while
		// the VM policy also kills the process when a SQLite object is leaked.
		StrictMode.ThreadPolicy.Builder threadPolicyBuilder = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
				.detectDiskWrites().detectNetwork().penaltyLog();
		StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
				.penaltyLog().penaltyDeath();
		StrictMode.setThreadPolicy(threadPolicyBuilder.build());
		StrictMode.setVmPolicy(vmPolicyBuilder.build());
	}

	public static void saveBindFlag(Context context, boolean bindFlag) {
		// Stored as the string "ok" or "not" under "bind_flag" in the default preferences, not in
		// the per-key files used by getPrefString.
		String flag = "not";
		if (bindFlag)
			flag = "ok";
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("bind_flag", flag);
		editor.commit();
	}

	/**
	 * 解析Jsons
	 * 
	 * @param String
	 *            Jsons
	 * @param String
	 *            包含数据的名称
	 * @param String
	 *            [][] 映射键值
	 * @param ArrayList
	 *            数据承载对象
	 */
	public static void parseJsonObjectList(String Jsons, String DataName,
			String[][] mapping, ArrayList arraylist) {
		try {
			JSONObject json = new JSONObject(Jsons);
			// DataName must name an array inside the top-level object; a missing key or a
			// non-array value throws JSONException, which is caught below.
			JSONArray array = json.getJSONArray(DataName);
			int Count = array.length();
			// An empty array adds nothing, not even the header row.
			if (Count < 1)
				return;
			int ColumnCount = mapping.length;
			Cell[] cells = new Cell[ColumnCount];
			for (int col = 0; col < ColumnCount; col++) {
				// Header row: titles come from mapping[col][1] and widths are parsed from
				// mapping[col][2]; a non-numeric width throws NumberFormatException, which this
				// method does not catch.
				cells[col] = new Cell(mapping[col][1],
						Integer.parseInt(mapping[col][2]), cellHeight,
						0);
			}
			arraylist.add(new TyphoonRow(cells));
			// Example: mapping {{"name","Name","80"},{"wind","Wind","60"}} with an array of 3
			// objects yields 4 rows, the header and then one row per object, with each cell read
			// by getString on mapping[col][0].
			for (int pos = 0; pos < Count; pos ++) {
				cells = new Cell[ColumnCount];
				JSONObject tmpjson = (JSONObject) array.opt(pos);
				for (int col = 0; col < ColumnCount; col++) {
					cells[col] = new Cell(
							tmpjson.getString(mapping[col][0]),
							Integer.parseInt(mapping[col][2]), cellHeight,
							0);
				}
				arraylist.add(new TyphoonRow(cells));
			}
		} catch (JSONException e) {
			// Rows added before the error stay in arraylist, so a failure partway through leaves
			// the header and some of the data rows.
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}

	/**
	 * Every cell built by the two parsers gets this height, so each cell fills the height of its
	 * row.
	 */
	static private int cellHeight = ViewGroup.LayoutParams.MATCH_PARENT;

	public static void parseJsonArrayList(String Jsons, String[][] mapping,
			ArrayList arraylist, boolean bCheck) {
		try {
			// Here Jsons is a bare top-level array rather than an object that holds one.
			JSONArray array = new JSONArray(Jsons);
			int Count = array.length();
			if (Count < 1)
				return;
			int ColumnCount = mapping.length;
			Cell cells[] = new Cell[ColumnCount];
			for (int col = 0; col < ColumnCount; col++) {
				cells[col] = new Cell(mapping[col][1],
						Integer.parseInt(mapping[col][2]), cellHeight,
						0);
			}
			arraylist.add(new TyphoonRow(cells));
			for (int pos = 0; pos < Count; pos ++) {
				cells = new Cell[ColumnCount];
				JSONObject tmpjson = (JSONObject) array.opt(pos);
				for (int col = 0; col < ColumnCount; col++) {
					// Only data rows give column 0 the last constructor argument 2 instead of 0;
					// the header row passes 0 in every column.
					if (col == 0) {
						cells[col] = new Cell(tmpjson.getString(mapping[col][0]),
								Integer.parseInt(mapping[col][2]), cellHeight,
								2);
					} else {
						cells[col] = new Cell(tmpjson.getString(mapping[col][0]),
								Integer.parseInt(mapping[col][2]), cellHeight,
								0);
					}
				}
				arraylist.add(new TyphoonRow(cells));
			}
		} catch (JSONException e) {
			// As in parseJsonObjectList, rows already added stay in arraylist after a parse error.
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}

	/**
	 * @param context
	 * @param key
	 * @return APK的配置信息
	 */
	public static String getMetaData(Context context, String key) {
		// Returns null for null arguments, an unknown package, an app with no meta-data, a missing
		// key, or a value not stored as a String, because Bundle.getString returns null for other
		// types.
		if (context == null || key == null) {
			return null;
		}
		try {

			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = ai != null ? ai.metaData : null;
			if (bundle != null) {
				return bundle.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	/**
	 * @param str
	 * @return 判断str是否空串
	 */
	public static boolean isBlank(String str) {
		// str must not be null; the literal "null" in any letter case also counts as blank, but a
		// string of spaces does not.
		return str.isEmpty() || "null".equals(str.toLowerCase());
	}
}
