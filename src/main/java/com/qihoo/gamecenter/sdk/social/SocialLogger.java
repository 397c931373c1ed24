/*
 * Writes a debug log entry whose tag is module and tag joined with nothing between them.
 */
package com.qihoo.gamecenter.sdk.social;

import android.util.Log;

public class SocialLogger {
	public static void log(String module, String tag, String msg) {
		Log.d(module + tag, msg);
	}
}
