package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu page-statistics SDK (it cannot be had): it sends nothing and only logs
 * each page start and end.
 */
public class StatService {
	private static final String TAG = "StatService";

	public static void onPageStart(Context context, String pageName) {
		Log.d(TAG, "page start: " + pageName + " (" + context.getClass().getSimpleName() + ")");
	}

	public static void onPageEnd(Context context, String pageName) {
		Log.d(TAG, "page end: " + pageName + " (" + context.getClass().getSimpleName() + ")");
	}
}
