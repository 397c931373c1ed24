/*
 * Singleton front end for SMS purchases. It validates the caller's input, stores the request in
 * PurchaseConfig, runs environment and device checks, and then posts a PurchaseCallback to a
 * background task thread as a message with what 0. Two threads are created once, in the
 * constructor: a task thread and a response HandlerThread. Their handlers are shared by every
 * callback, so results come back on the response looper. A pending request, checked through
 * PurchaseConfig, makes init or order show a toast and return without posting. Checked exceptions
 * from the void entry points are rethrown unchecked through sneakyThrow.
 */
package mm.sms.purchasesdk;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.Toast;

import mm.sms.purchasesdk.e.SmsTaskDispatcher;
import mm.sms.purchasesdk.f.PurchaseConfig;
import mm.sms.purchasesdk.f.PurchaseLog;
import mm.sms.purchasesdk.fingerprint.IdentifyApp;
import mm.sms.purchasesdk.sms.SMSReceiver;
import mm.sms.purchasesdk.sms.SmsChannelChecker;

public class SMSPurchase {
  public  static   final String TAG  =  SMSPurchase.class.getSimpleName();
	
	/**
	 * Built on the first getInstance call, which also starts both threads.
	 */
	private static SMSPurchase instance = null;

	private SMSReceiver smsReceiver = null;
	
	
	private PurchaseTaskThread taskThread = new PurchaseTaskThread("purchase-task");
	private HandlerThread  responseThread ;
	
	Handler taskHandler ;
	Handler  responseHandler;

	/**
	 * Order matters: the task thread must be started and initialised before its handler is read.
	 * The response thread must be started before getLooper, because a HandlerThread that is not
	 * running returns no looper.
	 */
	private SMSPurchase() {
		taskThread.start();
		taskThread.init();
		
		responseThread  = new HandlerThread("Response-thread");
		responseThread .start();
		smsReceiver = new SMSReceiver();
		
		responseHandler = new ResponseHandler(this, responseThread.getLooper());
		taskThread .setResponseHandler(responseHandler);
		taskHandler  = taskThread.getTaskHandler();
	}
	
	public static String getDescription(int reasonCode) {
		return PurchaseCode.getDescription(reasonCode);
	}
	
	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}
	

	public static String getReason(int reasonCode) {
		return PurchaseCode.getReason(reasonCode);
	}
	
	public void registerSmsReceiver(Context context) {
		IntentFilter intentFilter = new IntentFilter(SMSReceiver.ACTION);
		intentFilter.addAction(SMSReceiver.ACTION_ALT);
		context.registerReceiver(smsReceiver, intentFilter);
	}
	

	/**
	 * Recreates the receiver when it is null, so the unregister call always receives a non-null
	 * object.
	 */
	public void unregisterSmsReceiver(Context context) {
		if (smsReceiver == null) {
			smsReceiver = new SMSReceiver();
		}
		context.unregisterReceiver(smsReceiver);
	}
	
	/**
	 * Rejects null or blank ids, then clears the purchase log before storing the trimmed values.
	 */
	public void setAppInfo(String appid,
			String appkey) throws Exception {
		if ((appid == null) // appid
				|| (appkey == null) // appkey
				|| (appid.trim().length() == 0)
				|| (appkey.trim().length() == 0)) {
			throw new Exception("invalid app parameter, pls check it");
		}
		PurchaseLog.reset();
		PurchaseConfig.setAppInfo(appid.trim(), appkey.trim());
	}

	/**
	 * Same checks as the two-argument form, plus the pay priority. Any failure escapes through
	 * sneakyThrow, which is why no throws clause is needed.
	 */
	public void setAppInfo(String appid, String appkey , int payPriority ) {
	    try {
			if ((appid == null) // appid
					|| (appkey == null) // appkey
					|| (appid.trim().length() == 0)
					|| (appkey.trim().length() == 0)) {
				throw new Exception("invalid app parameter, pls check it");
			}
			PurchaseLog.reset();
			PurchaseConfig.setAppInfo(appid.trim(), appkey.trim());
			PurchaseConfig.setPayPriority(payPriority );
			
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

	}
	

	/**
	 * 
	 * @param context
	 *            ： android activity context
	 * @param onPurchaseListener
	 *            : 请求计费结果 的监听接口
	 * 
	 */
	public synchronized void smsInit(final Context context,
			final OnSMSPurchaseListener onPurchaseListener)  {
		
		try {
			if (context == null || !(context instanceof Activity)) {
				throw new Exception( "Context Object is null or Context Object is not instance of Activity");
		    }
			if (onPurchaseListener == null) {
				throw new Exception("OnPurchaseListener Object is null");
			}
			// Init uses pending-request slot 0, while orders use 2.
			if (PurchaseConfig.isRequestPending(0)) {
				Toast.makeText(context, "尊敬的用户，已有其他支付请求正在发送。", Toast.LENGTH_SHORT).show();
				return;
			}
			PurchaseConfig.setContext(context);
			
			PurchaseCallback callback = new PurchaseCallback(onPurchaseListener,taskHandler,responseHandler);
			if (smsReceiver == null) {
				smsReceiver = new SMSReceiver();
			}
			
			PurchaseConfig.prepare();
			// An environment result of 0 and a device result of 1000 mean the checks passed. Any
			// other code is reported through onInitFinish, and no task is posted.
			int env_code = PurchaseEnvChecker.checkEnvironment(context);
			if (env_code != 0) {
				callback.onInitFinish(env_code);
				return;
			}
			int device_code = PurchaseEnvChecker.checkDevice(context);
			if ( device_code != 1000) {
				callback.onInitFinish(device_code);
				return;
			} 
			
			
			SmsChannelChecker sms_check = new SmsChannelChecker();
			// The SMS dispatcher is registered, and the saved SMS fields are replayed, only when
			// the channel check returns 1104. The task message is posted either way.
			if (sms_check.check() == 1104 ) {
				
				SmsTaskDispatcher.getInstance().register(taskHandler,responseHandler, callback);
				if (PurchaseConfig.shouldSaveSms()) {
					String prefNumber = PurchaseConfig.getNumber();
					String prefPrice = PurchaseConfig.getPrice();
					String prefCpparam = PurchaseConfig.getCpparam();
					String prefContentId = PurchaseConfig.getContentId();
					String prefSdkVer = PurchaseConfig.getSdkVersion();
					IdentifyApp.saveSMS(prefNumber, prefPrice, prefCpparam, prefContentId, prefSdkVer);
				} 
				
			}
		
			Message message = taskHandler.obtainMessage();
			message.what = 0;
			message.obj = callback;
			message.sendToTarget();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
		
	
	}

	

	/**
	 * Both public overloads order exactly one item with autoPay off.
	 */
	public void smsOrder(Context context, String paycode,
			OnSMSPurchaseListener onPurchaseListener) throws Exception {
		submitOrder(context, paycode, 1, false, onPurchaseListener, null);
	}

	
	public void smsOrder(Context context, String paycode,
			OnSMSPurchaseListener onPurchaseListener, String userData)
			throws Exception {
		submitOrder(context, paycode, 1, false, onPurchaseListener, userData);
	}
	
	
	private synchronized void submitOrder(Context context, String paycode,
			int orderCount, boolean autoPay,
			OnSMSPurchaseListener onPurchaseListener, String userData)
			throws Exception {
		PurchaseLog.debug(TAG,"enter order ");
		
		if (context == null || !(context instanceof Activity)) {
			throw new Exception("Context Object is null or Context Object is not instance of Activity");
		}
	
		// The receiver is registered on every order call, before the listener and paycode are
		// validated.
		registerSmsReceiver(context);
		
		if (onPurchaseListener == null) {
			throw new Exception("OnPurchaseListener Object is null");
		}

		if (paycode == null || paycode.trim().length() == 0) {
			throw new Exception("Paycode is null");
		}
		if (orderCount <= 0) {
			throw new Exception("orderCount must be greater than 0 ");
		}
		
		// Limit is on the trimmed length: 16 characters pass, 17 fail. The error message reports
		// the untrimmed length.
		if (userData != null && userData.trim().length() > 16) {
			throw new Exception("UserData Error! UserData's length must be less than 16."
					+ "You have input " + userData.length() + " bytes");
		}
		
		if (PurchaseConfig.isRequestPending(2)) {
			Toast.makeText(context, "尊敬的用户，已有其他支付请求正在发送。", Toast.LENGTH_SHORT).show();
			return;
		}

		// A null userData is stored as an empty string, so the config never holds null from here.
		if (userData == null) {
			PurchaseConfig.setUserData("");
		} else {
			PurchaseConfig.setUserData(userData);
		}
		
		PurchaseLog.debug(TAG,"enter order 1");
		
		PurchaseConfig.setContext(context);
		PurchaseConfig.setPaycode(paycode);//计费点设置
		PurchaseConfig.setOrderCount(orderCount);//用户购买订单数目
		// prepare runs after context, paycode and count are set, so it sees this order's values.
		PurchaseConfig.prepare();
		
		PurchaseCallback callback = new PurchaseCallback(onPurchaseListener,taskHandler,responseHandler);
		if (smsReceiver == null) {
			smsReceiver = new SMSReceiver();
		}
		
		
		
		int env_code = PurchaseEnvChecker.checkEnvironment(context);
		if (env_code != 0) {
			// Failed checks report through onOrderFinish with a null second argument, and no task
			// message is sent.
			callback.onOrderFinish(env_code, null);
			return;
		}
		
		int device_code = PurchaseEnvChecker.checkDevice(context);
		if (device_code != 1000) {
			callback.onOrderFinish(device_code, null);
			return;
		} 
		
		// Resets the purchase state machine before the task thread picks up the new order.
		PurchaseConfig.setState(PurchaseConfig.getInitialState());
		
		
		Message message = taskHandler.obtainMessage();
		message.what = 0;
		message.obj = callback;
		message.sendToTarget();
		
		PurchaseLog.debug(TAG,"leave order ");
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
		// RuntimeException return type only lets callers write "throw sneakyThrow(e)" so the
		// compiler treats the branch as ending.
		throw (T) thrown;
	}

}
