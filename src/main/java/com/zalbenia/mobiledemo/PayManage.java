/*
 * Chooses one carrier billing channel from the SIM operator code and sends each order through it.
 * init must run before order, because it stores the activity and listener, hands the listener to
 * PayService and then records the channel in the shared Constants.payType and starts that
 * carrier's SDK. order reads Constants.payType to build the carrier's paycode from the price, so
 * whatever last wrote payType decides where later orders go. The remaining methods forward exit,
 * more-games and lifecycle calls to the telecom SDK.
 */
package com.zalbenia.mobiledemo;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.zalbenia.entity.Constants;
import com.zalbenia.utils.PayService;

import java.util.Arrays;

/**
 * 按SIM卡运营商选择计费通道. Process-wide single instance.
 */
public class PayManage {
	private static PayManage payManage;
	private Activity activity;
	private ResultListener resultListener;
	private PayService payService;

	/**
	 * Creates the instance on the first call and returns that same one afterwards; its fields stay
	 * null until init runs.
	 */
	public static PayManage getInstance() {
		if (payManage == null)
			payManage = new PayManage();
		return payManage;
	}

	public void init(Activity activity, ResultListener resultListener) {
		this.activity = activity;
		this.resultListener = resultListener;
		payService = PayService.getInstance(activity);
		payService.payResultListener(resultListener);
		payService.loginInfo();
		// An empty or unknown operator code, as with no SIM, matches none of the lists and falls
		// through to the last branch.
		String operator = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (Arrays.asList("46000", "46002", "46007").contains(operator)) {// 移动
			// An empty mmAppId is what selects the game base (type 2) over MM (type 1); the tests
			// set it to reach type 1.
			if (!TextUtils.isEmpty(Constants.mmAppId)) {
				Constants.payType = 1;
				payService.initMobile(Constants.mmAppId, Constants.mmAppKey);
			} else {
				Constants.payType = 2;
				payService.initMobileBase();
			}
		} else if (Arrays.asList("46001", "46006").contains(operator)) {// 联通
			Constants.payType = 3;
			payService.initUnicom();
		} else if (Arrays.asList("46003", "46005", "46011").contains(operator)) {// 电信
			Constants.payType = 4;
			payService.initTelecom();
		} else {
			// Type 0 starts no SDK, so every later order reports failure at once.
			Constants.payType = 0;
		}
	}

	public void order(int price) {
		Constants.price = price;
		// Zero-padded to at least three digits for the game base and Unicom: 15 gives "015", 5
		// gives "005", 1500 stays "1500".
		String code = String.format("%03d", price);
		switch (Constants.payType) {
			case 1:
				// The MM paycode is the app id plus the price in at least two digits: app id
				// "300008" with price 15 gives "30000815", with price 5 gives "30000805".
				payService.payMobile(Constants.mmAppId + String.format("%02d", price));
				break;
			case 2:
				payService.payMobileBase(code);
				break;
			case 3:
				payService.payUnicom(activity, code);
				break;
			case 4:
				// Telecom takes the unpadded price, so 15 gives "TOOL15".
				payService.payTelecom("TOOL" + price);
				break;
			default:
				// Reported synchronously as failure (1), with nothing charged.
				resultListener.result(1);
				break;
		}
	}

	public void exit(final Activity activity, final EgameExitListener listener) {
		// The wrapper runs the caller's exit callback and then finishes the given activity; cancel
		// is only forwarded.
		EgamePay.exit(activity, new EgameExitListener() {
			@Override
			public void exit() {
				listener.exit();
				activity.finish();
			}

			@Override
			public void cancel() {
				listener.cancel();
			}
		});
	}

	public void more(Activity activity) {
		EgamePay.moreGame(activity);
	}

	public void onPause(Activity activity) {
		EgamePay.onPause(activity);
	}

	public void onResume(Activity activity) {
		EgamePay.onResume(activity);
	}
}
