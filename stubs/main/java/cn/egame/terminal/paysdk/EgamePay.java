/*
 * Stand-in for the China Telecom billing SDK, which no registry serves: no billing happens here.
 * It answers unpaid unless a test sets paid, and hands the pay parameters back to the listener.
 * Its exit page is a plain dialog and its more-games page a plain Toast.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

public class EgamePay {
	public static boolean paid = false;

	public static void init(Context context) {
	}

	public static void pay(Context context, HashMap<String, String> params, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, -1);
		}
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("退出游戏?")
				.setPositiveButton("确定", (dialog, which) -> listener.exit())
				.setNegativeButton("取消", (dialog, which) -> listener.cancel())
				.show();
	}

	public static void moreGame(Activity activity) {
		Toast.makeText(activity, "更多游戏", Toast.LENGTH_SHORT).show();
	}

	public static void onPause(Activity activity) {
		Log.i("EgamePay", "onPause");
	}

	public static void onResume(Activity activity) {
		Log.i("EgamePay", "onResume");
	}
}
