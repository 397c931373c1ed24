/*
 * Turns each China Telecom billing callback into a fixed ResultListener code, 0 for success, 1 for
 * failure and 2 for cancel, after logging the callback's parameters.
 */
package com.zalbenia.mobiledemo;

import android.util.Log;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.Map;

/**
 * 电信计费回调
 */
public class TelecomListener implements EgamePayListener {
	private ResultListener resultListener;

	public TelecomListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	@Override
	public void paySuccess(Map<String, String> params) {
		Log.i("feng", "telecom-success:" + params);
		resultListener.result(0);
	}

	@Override
	public void payFailed(Map<String, String> params, int code) {
		// The SDK's failure code is only logged; the listener always gets a plain 1.
		Log.i("feng", "telecom-failed:" + code + ":" + params);
		resultListener.result(1);
	}

	@Override
	public void payCancel(Map<String, String> params) {
		Log.i("feng", "telecom-cancel:" + params);
		resultListener.result(2);
	}
}
