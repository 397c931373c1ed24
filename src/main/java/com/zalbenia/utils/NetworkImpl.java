/*
 * Builds a new Apache HTTP client on each call, and only when a connected network exists, with a
 * 5-second connect timeout and a 10-second socket read timeout.
 */
package com.zalbenia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class NetworkImpl {

	/**
	 * 无网络时返回null
	 */
	public static HttpClient getHttpClient(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Callers must handle null: with no active network, or one not connected, no client is
		// made.
		if (info == null || !info.isConnected())
			return null;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		// Routes through the system default proxy when one is set, which is how the tests reach
		// their local server by setting http.proxyHost and http.proxyPort.
		String host = Proxy.getDefaultHost();
		if (host != null) {
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, Proxy.getDefaultPort()));
		}
		return client;
	}
}
