/*
 * Routes payments to four SDK paths, named Mobile, MobileBase, Unicom and Telecom, and reports
 * their results back to the game. Each path has an init method and a pay method. Each pay method
 * hands the SDK a listener that wraps reportingListener. The Unicom and Telecom pay methods derive
 * an order code from the current time and device parameters and store it in Constants.orderID.
 * When a result of type 0 arrives, the wrapper built by payResultListener reads that ID along with
 * the price and pay type, and reports them through Util.payInfo on a new thread.
 */
package com.zalbenia.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;
import com.zalbenia.entity.Constants;
import com.zalbenia.entity.OrderInfo;
import com.zalbenia.mobiledemo.IAPIPayCallback;
import com.zalbenia.mobiledemo.IAPListener;
import com.zalbenia.mobiledemo.IAPUnipayPayResultListener;
import com.zalbenia.mobiledemo.ResultListener;
import com.zalbenia.mobiledemo.TelecomListener;

import java.util.Date;
import java.util.HashMap;

import mm.purchasesdk.Purchase;

/**
 * Process-wide single instance holding the first Context given. Each SDK listener copies
 * reportingListener when it is built, so payResultListener must run before initMobile and before
 * each pay call, or that listener keeps a null or older callback.
 */
public class PayService {

	/**
	 * Built only in initMobile and reused by every payMobile call, so payMobile needs initMobile
	 * to have run first; a later payResultListener call reaches this path only once initMobile
	 * runs again.
	 */
	private IAPListener iapListener;
	private IAPIPayCallback iapiPayCallback;
	private IAPUnipayPayResultListener iapUnipayPayResultListener;
	/**
	 * The first Context given; every SDK call uses it except the Unicom pay call, which uses its
	 * own argument.
	 */
	private Context context;
	private ResultListener reportingListener;
	private static PayService payService;

	private PayService(Context context) {
		super();
		this.context = context;
	}
	public static PayService getInstance(Context context){
		if(payService == null)
			payService = new PayService(context);
		return payService;
	}
	public void initMobile(String appId, String appKey) {
		Purchase.getInstance().setAppInfo(appId, appKey, 1);
		Log.i("feng", "moblile-setting appkey");
		Util.saveLogTxt(Util.getTime() + ":" + "moblile-setting appkey");
		iapListener = new IAPListener(context, reportingListener);
		Purchase.getInstance().init(context, iapListener);
	}

	public void payMobile(String paycodeMobile) {
		
		Log.i("feng", "moblile-order information");
		Util.saveLogTxt(Util.getTime() + ":" + "moblile-order information");
		String orderid = "0" + "*" + "3" + "*" + Constants.zalbeniaChannel + "*" + "0283";
		
		Log.i("feng", "moblile- start payment interface");
		Util.saveLogTxt(Util.getTime() + ":" + "moblile- start payment interface");
		Purchase.getInstance().order(context, paycodeMobile, iapListener);
	}
	public void initMobileBase() {
		// Throws ClassCastException if the stored Context is not an Activity.
		GameInterface.initializeApp((Activity)context);
	}

	public void payMobileBase(String paycode) {
		iapiPayCallback = new IAPIPayCallback(context, reportingListener);
		GameInterface.doBilling(context, 2, 2, paycode, null, iapiPayCallback);
	}
	public void initUnicom(){
		// This inline listener only logs; payment results reach the game through the listener
		// passed to pay.
		Utils.getInstances().initSDK(context, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String paycode, int flag, int flag2, String error) {
				Log.i("feng", paycode+"bb:"+flag+":"+flag2+":"+error);
			}
		});
	}
	/**
	 * The context parameter shadows the field: the SDK pay call gets the argument, while the
	 * result listener gets the stored field.
	 */
	public void payUnicom(Context context ,String paycodeUnicom){

		Log.i("feng", "unicom-order information");
		Util.saveLogTxt(Util.getTime() + ":" + "unicom- order information");
		String basicInfo = Long.toString(new Date().getTime()) + Util.getDeviceParams(context);
		// Takes characters 8 to 23 of Util.calc's output, which are 16 characters, so calc must
		// return at least 24 characters or substring throws; the channel and fixed suffixes
		// follow.
		String orderCode = Util.calc(basicInfo).substring(8, 24) + Constants.zalbeniaChannel + "0283" + "3";
		// Stored before the 24-character trim below, so the ID reported after payment is the
		// untrimmed code.
		Constants.orderID = orderCode;
		if (orderCode.length() > 24) {
			orderCode = orderCode.substring(0, 24);
		} else if (orderCode.length() < 24) {
			for (int i = 0; i < 24 - orderCode.length(); i++) {
				orderCode += "0";
			}
		}
		Log.i("feng", "unicom- start payment interface:" + context);
		Util.saveLogTxt(Util.getTime() + ":" + "unicom- start payment interface");
		iapUnipayPayResultListener = new IAPUnipayPayResultListener(this.context, reportingListener);
		Utils.getInstances().pay(context, paycodeUnicom, iapUnipayPayResultListener);

	}
	public void initTelecom(){
		EgamePay.init(context);
	}
	public void payTelecom(String priceCodeTelecom) {
		Log.i("feng", "telecom-order information");
		Util.saveLogTxt(Util.getTime() + ":" + "telecom- order information");
		TelecomListener telecomListener = new TelecomListener(reportingListener);

		// Telecom计费参数
		String basicInfo = Long.toString(new Date().getTime()) + Util.getDeviceParams(context);
		// Built the same way as in payUnicom but never trimmed; the same string goes to the SDK as
		// cpParams and into Constants.orderID.
		String orderCode = Util.calc(basicInfo).substring(8, 24) + Constants.zalbeniaChannel + "0283" + "3";
		Constants.orderID = orderCode;
		HashMap<String, String> payParams = new HashMap<String, String>();
		Log.i("feng", "orderCode orderCode:" + orderCode);
		payParams.put("toolsAlias", priceCodeTelecom);
		payParams.put("cpParams", orderCode);

		Log.i("feng", "telecom- start payment interface");
		Util.saveLogTxt(Util.getTime() + ":" + "telecom- start payment interface");

		EgamePay.pay(context, payParams, telecomListener);
	}

	

	public void loginInfo() {
		// Runs Util.loginInfo off the calling thread; nothing reports its outcome.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Util.loginInfo(context);
			}
		}).start();
	}

	public void payResultListener(final ResultListener resultListener) {
		
		// Each call replaces the wrapper. The caller's listener runs first for every result type,
		// and only type 0 triggers the upload.
		reportingListener = new ResultListener() {
			@Override
			public void result(int type) {
				resultListener.result(type);
				Log.i("feng", "payment call-back -cp");
				Util.saveLogTxt(Util.getTime() + ":" + "payment call-back -cp");
				if (type == 0) {
					Log.i("feng", "a-orderCode orderCode:"
							+ Constants.orderID);
					// The thread reads the Constants fields when it runs, not when the result
					// arrived.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							OrderInfo orderInfo = new OrderInfo();
							orderInfo.setOrder_id(Constants.orderID);
							orderInfo.setPay(Constants.price+"");
							// Converts milliseconds to whole seconds, so 1700000000123 becomes
							// 1700000000.
							orderInfo.setPay_time(Long.toString(new Date().getTime() / 1000));
							orderInfo.setPay_type(Constants.payType+"");
							Util.payInfo(context, orderInfo);
							Log.i("feng", "save payment information");
							Util.saveLogTxt(Util.getTime()
									+ ":" + "save payment information");
						}
					}).start();
				}
			}
		};
		
	}
}
