/*
 * Stand-in for the Unicom billing SDK, which no registry serves: no billing happens here. It
 * answers unpaid unless a test sets paid, and carries back the paycode it was asked for.
 */
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public static boolean paid = false;
	public static final int SUCCESS = 1;
	public static final int FAILURE = 2;
	public static final int CANCEL = 3;
	private static final Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		listener.PayResult(null, SUCCESS, 0, "init");
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		listener.PayResult(paycode, paid ? SUCCESS : FAILURE, 0, paid ? "" : "unpaid");
	}
}
