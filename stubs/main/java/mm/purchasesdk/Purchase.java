/*
 * Stand-in for the China Mobile MM billing SDK, which no registry serves: no billing happens here.
 * It answers unpaid unless a test sets paid, and carries back the paycode it was asked for.
 */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	public static boolean paid = false;
	private static final Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(OnPurchaseListener.SUCCESS);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		listener.onBillingFinish(paid ? OnPurchaseListener.SUCCESS : OnPurchaseListener.FAILURE, paycode);
	}
}
