// Stand-in for the push service's PushManager (an outside service, not rebuilt here): it only
// records and logs whether push work runs.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	public static final int LOGIN_TYPE_API_KEY = 0;
	private static boolean working;

	public static void startWork(Context context, int loginType, String apiKey) {
		working = true;
		Log.i("PushManager", "push started for " + context.getPackageName());
	}

	public static void stopWork(Context context) {
		working = false;
		Log.i("PushManager", "push stopped for " + context.getPackageName());
	}

	public static boolean isWorking() {
		return working;
	}
}
