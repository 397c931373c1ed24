/*
 * Passes each China Mobile game-base billing result on to a ResultListener as one of its three
 * codes, after logging the raw result code and paycode.
 */
package com.zalbenia.mobiledemo;

import android.content.Context;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

/**
 * 移动基地计费回调
 */
public class IAPIPayCallback implements GameInterface.IPayCallback {
	private ResultListener resultListener;

	public IAPIPayCallback(Context context, ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	@Override
	public void onResult(int resultCode, String paycode, Object extra) {
		Log.i("feng", "base-billing:" + resultCode + ":" + paycode);
		// SUCCESS and CANCEL are the constants of the SDK's callback interface; every other code,
		// failure included, becomes 1.
		resultListener.result(resultCode == SUCCESS ? 0 : resultCode == CANCEL ? 2 : 1);
	}
}
