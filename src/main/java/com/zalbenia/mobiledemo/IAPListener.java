/*
 * Receives MM billing events: the init result is only logged, while each billing result is logged
 * and then passed on to the ResultListener.
 */
package com.zalbenia.mobiledemo;

import android.content.Context;
import android.util.Log;

import mm.purchasesdk.OnPurchaseListener;

/**
 * MM计费回调
 */
public class IAPListener implements OnPurchaseListener {
	private ResultListener resultListener;

	public IAPListener(Context context, ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	@Override
	public void onInitFinish(int code) {
		Log.i("feng", "moblile-init:" + code);
	}

	@Override
	public void onBillingFinish(int code, String paycode) {
		Log.i("feng", "moblile-billing:" + code + ":" + paycode);
		// SDK SUCCESS becomes 0 and CANCEL becomes 2; any other code becomes 1.
		resultListener.result(code == SUCCESS ? 0 : code == CANCEL ? 2 : 1);
	}
}
