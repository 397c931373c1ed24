/* Stand-in for the MM billing SDK's listener: an init result and a billing result with its code. */
package mm.purchasesdk;

public interface OnPurchaseListener {
	int SUCCESS = 0;
	int FAILURE = 1;
	int CANCEL = 2;

	void onInitFinish(int code);

	void onBillingFinish(int code, String paycode);
}
