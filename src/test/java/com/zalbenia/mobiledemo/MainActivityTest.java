/*
 * Drives MainActivity under Robolectric against the stub carrier SDKs and a local Backend server.
 * It checks the three buttons' labels, the carrier-based choice of billing channel, the exit
 * dialog, the more-games page and lifecycle forwarding, and that activation and a paid order reach
 * the backend. Statics shared across tests, the stubs' paid flag and Constants.mmAppId, are reset
 * after each test, while each opened activity rewrites Constants.payType.
 */
package com.zalbenia.mobiledemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;

import backend.Backend;
import cn.egame.terminal.paysdk.EgamePay;

import com.forgame.BearRacing.cg.R;
import com.zalbenia.entity.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collection;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Backend backend;

	@Before
	public void startBackend() throws Exception {
		// Port 0 lets the system pick a free port; the empty list blocks no caller.
		backend = new Backend(0, Collections.<String>emptyList());
		// The app's HTTP client uses these as its proxy, so requests for the backend URL land on
		// this local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	@After
	public void stopBackend() {
		backend.stop();
		// These statics outlive the test; left set, they would make later tests pay or bill
		// through MM.
		EgamePay.paid = false;
		Constants.mmAppId = "";
	}

	private ActivityController<MainActivity> open(String simOperator) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		TelephonyManager tm = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		// Set before setup so the operator is already in place when creating the activity chooses
		// the billing channel.
		shadowOf(tm).setSimOperator(simOperator);
		return controller.setup();
	}

	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Compares whole messages, so a log line that merely contains msg does not count.
			if (item.msg.equals(msg))
				return true;
		}
		return false;
	}

	private static void await(Collection<?> records) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about 10 seconds, since reports may reach the backend
		// after the click has returned.
		for (int i = 0; i < 100 && records.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertFalse("nothing reached the backend", records.isEmpty());
	}

	private static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs the work the click posted to the main thread before the test looks at its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithThreeButtonsAndReportsActivation() throws Exception {
		MainActivity activity = open("46003").get();
		assertEquals("单条计费", ((Button) activity.findViewById(R.id.btn_one)).getText().toString());
		assertEquals("计费退出", ((Button) activity.findViewById(R.id.btn_more)).getText().toString());
		assertEquals("更多游戏", ((Button) activity.findViewById(R.id.btn_rend)).getText().toString());
		// Opening the activity alone must deliver an activation record.
		await(backend.devices);
	}

	@Test
	public void singleChargeFailsUnpaidAndIsReportedWhenPaid() throws Exception {
		MainActivity activity = open("46003").get();
		// With paid false the telecom stub reports failure.
		click(activity, R.id.btn_one);
		assertTrue(logged("feng", "失败 失败:"));
		assertFalse(logged("feng", "成功 成功11"));

		EgamePay.paid = true;
		click(activity, R.id.btn_one);
		assertTrue(logged("feng", "成功 成功11"));
		await(backend.payments);
		// Waits a little longer so that a duplicate report would arrive before the count is
		// checked.
		Thread.sleep(300);
		assertEquals(1, backend.payments.size());
		JSONObject report = backend.payments.get(0);
		// Price 15 on type 4, the telecom channel chosen for operator 46003; the order id must
		// match what the app stored in Constants.orderID.
		assertEquals("15", report.getString("pay"));
		assertEquals("4", report.getString("pay_type"));
		assertEquals(Constants.orderID, report.getString("order_id"));
	}

	@Test
	public void carrierChoosesThePaymentChannel() {
		open("46000");
		// 46000 with an empty mmAppId goes to the game base, type 2.
		assertEquals(2, Constants.payType);
		// A non-empty MM app id switches China Mobile operators to MM, type 1.
		Constants.mmAppId = "300008";
		open("46007");
		assertEquals(1, Constants.payType);
		open("46006");
		assertEquals(3, Constants.payType);
		open("46011");
		assertEquals(4, Constants.payType);

		// An empty operator matches no carrier, so payType is 0 and an order fails at once through
		// PayManage's default branch.
		MainActivity noSim = open("").get();
		assertEquals(0, Constants.payType);
		click(noSim, R.id.btn_one);
		assertTrue(logged("feng", "失败 失败:"));
	}

	@Test
	public void exitPageCancelKeepsTheScreenAndConfirmFinishesIt() {
		MainActivity activity = open("46003").get();
		click(activity, R.id.btn_more);
		// The stub's negative button calls cancel, which must leave the activity running.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		click(activity, R.id.btn_more);
		// The positive button reaches PayManage's wrapper, which finishes the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreGamesOpensTheTelecomPage() {
		MainActivity activity = open("46003").get();
		click(activity, R.id.btn_rend);
		// The telecom stub's more-games page is a Toast with this text.
		assertEquals("更多游戏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pauseAndResumeReachTheTelecomSdk() {
		ActivityController<MainActivity> controller = open("46003");
		// setup already resumed the activity, so onResume is logged before any pause.
		assertTrue(logged("EgamePay", "onResume"));
		controller.pause();
		assertTrue(logged("EgamePay", "onPause"));
	}
}
