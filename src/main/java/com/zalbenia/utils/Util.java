/*
 * Holds static helpers: appending a line to a log file on external storage, a timestamp, a device
 * identity string, an MD5 hex digest and the two reports to the app's backend. loginInfo and
 * payInfo both build their payload from Constants and send it through GetDataImpl, the activation
 * as query keys and the payment as a JSON body.
 */
package com.zalbenia.utils;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zalbenia.entity.Constants;
import com.zalbenia.entity.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Util {

	/**
	 * 追加一行到外部存储的日志文件
	 */
	public static void saveLogTxt(String line) {
		File file = new File(Environment.getExternalStorageDirectory(), "zalbenia_pay_log.txt");
		// Opened in append mode, so each call adds one line and earlier lines stay.
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(line + "\n");
		} catch (IOException e) {
			// A write failure, such as unavailable storage, is only logged and the line is lost.
			Log.i("feng", "log file:" + e);
		}
	}

	public static String getTime() {
		// Local time as yyyy-MM-dd HH:mm:ss; Locale.US keeps the digits ASCII whatever the device
		// locale is.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * 设备号和IMSI
	 */
	public static String getDeviceParams(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		String subscriberId = tm.getSubscriberId();
		// A missing id becomes an empty string and the two are joined with no separator, so the
		// result may be empty but is never null.
		return (deviceId == null ? "" : deviceId) + (subscriberId == null ? "" : subscriberId);
	}

	/**
	 * MD5, 32位十六进制
	 */
	public static String calc(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
			// Sign 1 makes BigInteger read the digest as positive, and %032x restores leading
			// zeros, so the result is always 32 lowercase hex digits; getBytes uses the platform
			// default charset, which decides the bytes of non-ASCII text.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this only rethrows a checked exception
			// unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 激活信息回传
	 */
	public static void loginInfo(Context context) {
		// These keys become the request's query: do=activate selects the backend's activation
		// action and device carries the string from getDeviceParams.
		Map<String, String> keys = new HashMap<String, String>();
		keys.put("do", "activate");
		keys.put("appid", Constants.appId);
		keys.put("channel", Constants.zalbeniaChannel);
		keys.put("device", getDeviceParams(context));
		GetDataImpl.getInstance(context).activateGame(Constants.url, keys);
	}

	/**
	 * 支付信息回传
	 */
	public static void payInfo(Context context, OrderInfo orderInfo) {
		JSONObject json = new JSONObject();
		try {
			json.put("appid", Constants.appId);
			json.put("channel", Constants.zalbeniaChannel);
			json.put("order_id", orderInfo.getOrder_id());
			json.put("pay", orderInfo.getPay());
			json.put("pay_time", orderInfo.getPay_time());
			json.put("pay_type", orderInfo.getPay_type());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// do=pay_info travels in the URL while the JSON goes as the request body.
		GetDataImpl.getInstance(context).uploadPayInfo(Constants.url + "?do=pay_info", json.toString());
	}
}
