/*
 * Passes each Unicom billing result on to the ResultListener, logging the paycode, both flags and
 * the error text first.
 */
package com.zalbenia.mobiledemo;

import android.content.Context;
import android.util.Log;

import com.unicom.dcLoader.Utils;

/**
 * 联通计费回调
 */
public class IAPUnipayPayResultListener implements Utils.UnipayPayResultListener {
	private ResultListener resultListener;

	public IAPUnipayPayResultListener(Context context, ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	@Override
	public void PayResult(String paycode, int flag, int flag2, String error) {
		Log.i("feng", "unicom-billing:" + paycode + ":" + flag + ":" + flag2 + ":" + error);
		// Only flag decides the code: 0 for SUCCESS, 2 for CANCEL, 1 otherwise; flag2 and error
		// reach only the log.
		resultListener.result(flag == Utils.SUCCESS ? 0 : flag == Utils.CANCEL ? 2 : 1);
	}
}
