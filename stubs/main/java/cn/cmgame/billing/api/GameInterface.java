/*
 * Stand-in for the China Mobile game-base billing SDK, which no registry serves: no billing happens
 * here. It answers unpaid unless a test sets paid, and carries back the paycode it was asked for.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {
	public static boolean paid = false;

	public interface IPayCallback {
		int SUCCESS = 1;
		int FAILURE = 2;
		int CANCEL = 3;

		void onResult(int resultCode, String paycode, Object extra);
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Context context, int useSms, int repeated, String paycode, String cpParam,
			IPayCallback callback) {
		callback.onResult(paid ? IPayCallback.SUCCESS : IPayCallback.FAILURE, paycode, null);
	}
}
