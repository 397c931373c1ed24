/*
 * Checks under Robolectric when WeiBoBindView$MyHandler, after message 1, loads its URL into the
 * WebView: at once when the login cookies are present, and otherwise only after more than 2000 and
 * at most 2200 milliseconds of main-looper time.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.weibobind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyHandlerTest {
	private static final String URL = "http://i.portal.example/bind";
	private final WebView webView = new WebView(RuntimeEnvironment.getApplication());
	private final WeiBoBindView$MyHandler handler = new WeiBoBindView$MyHandler(webView, URL);

	@Test
	public void loadsOnceTheLoginCookieIsSynced() {
		// Both cookies, Q and T, are set for the page's host before the message is sent.
		CookieManager.getInstance().setCookie("http://i.portal.example", "Q=1");
		CookieManager.getInstance().setCookie("http://i.portal.example", "T=2");
		handler.sendEmptyMessage(1);
		// idle runs only work already due, so a load seen here means no retry delay was needed.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void withoutTheCookieLoadsOnlyAfterTheEleventhRetry() {
		handler.sendEmptyMessage(1);
		// Without the cookies nothing has loaded after 2000 ms of fake clock time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(webView).getLastLoadedUrl());
		// Another 200 ms is enough for the load, which bounds the handler's total wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
	}
}
