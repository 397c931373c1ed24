/*
 * Waits until the WebView cookie store holds a cookie for a fixed portal URL that contains both
 * "Q=" and "T=", and only then loads a target page, checking every 200 ms. A message with what 1
 * starts the check. Each failed check re-posts that message to this same handler, until the cookie
 * shows up or the retry counter passes 10. After that the page loads anyway. The WebView and the
 * URL are held only weakly, so if either has been collected, nothing is loaded.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.weibobind;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.social.SocialLogger;

import java.lang.ref.WeakReference;

class WeiBoBindView$MyHandler extends Handler
{
	private WeakReference<String>	mUrlRef;
	private WeakReference<WebView>	mWebViewRef;
	/**
	 * Counts re-posted checks. Starting from 0 and tested with > 10, at most 11 delayed retries
	 * (about 2.2 seconds) run before the page is loaded without the cookie.
	 */
	private int	mCookieSyncCnt;

	public WeiBoBindView$MyHandler(WebView webPage, String url)
	{
		this.mCookieSyncCnt = 0;
		this.mWebViewRef = new WeakReference<WebView>(webPage);
		this.mUrlRef = new WeakReference<String>(url);
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what){
		case 1:
			boolean isToLoadUrl;
			String cookieUrl = "http://i.portal.example";
			SocialLogger.log("SocialModule.", "WebViewHelper", "The request url: " + cookieUrl);
			if (TextUtils.isEmpty(cookieUrl)) {
				SocialLogger.log("SocialModule.", "WebViewHelper", "The url is undefined");
				isToLoadUrl = false;
			} else {
				String cookieInBrowser = CookieManager.getInstance().getCookie(cookieUrl);
				SocialLogger.log("SocialModule.", "WebViewHelper", "The Synced Cookie: " + cookieInBrowser);
				// Both markers must appear in the cookie string. A null or empty cookie counts as
				// not yet synced.
				isToLoadUrl = (!TextUtils.isEmpty(cookieInBrowser)) && (cookieInBrowser.indexOf("Q=") != -1) && (cookieInBrowser.indexOf("T=") != -1);
			}
			if (isToLoadUrl)
			{
				WebView webPage = this.mWebViewRef.get();
				String url = this.mUrlRef.get();
				if ((webPage != null) && (url != null))
				{
					webPage.loadUrl(url);
				}
			}
			else if (this.mCookieSyncCnt > 10)
			{
				WebView webPage = this.mWebViewRef.get();
				String url = this.mUrlRef.get();
				if ((webPage != null) && (url != null))
				{
					webPage.loadUrl(url);
				}
			}
			else
			{
				// cookie not synced yet, check again shortly
				this.mCookieSyncCnt += 1;
				sendEmptyMessageDelayed(1, 200L);
			}
		}
	}
}
