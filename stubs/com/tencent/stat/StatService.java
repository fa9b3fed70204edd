// Stand-in for Tencent's MTA analytics (served by no registry): the members the SDK calls, doing nothing.
package com.tencent.stat;

import android.content.Context;

public class StatService {
	public static void startStatService(Context context, String appKey, String version) throws MtaSDkException {
	}

	public static void trackCustomEvent(Context context, String event, String... args) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
