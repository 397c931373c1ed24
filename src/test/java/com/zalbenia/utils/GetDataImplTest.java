/*
 * Checks GetDataImpl's three backend calls against a local Backend: each returns the server's
 * answer as text, and null when there is no network or no server. The proxy properties point every
 * request at the local server, and each test starts its own.
 */
package com.zalbenia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import backend.Backend;

import com.zalbenia.entity.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GetDataImplTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final GetDataImpl data = GetDataImpl.getInstance(context);
	private Backend backend;

	private void startBackend(String... blocked) throws Exception {
		// Addresses listed here get state 0 from the backend's check_ip action.
		backend = new Backend(0, Arrays.asList(blocked));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void galleryGivesTheBackendsStateOrNull() throws Exception {
		startBackend();
		assertEquals("1", data.getGallery());
		backend.stop();
		startBackend("127.0.0.1");
		assertEquals("0", data.getGallery());
		backend.stop();
		assertNull(data.getGallery());
	}

	@Test
	public void getAndPostAnswerOrGiveNullOnFailure() throws Exception {
		startBackend();
		Map<String, String> keys = new HashMap<String, String>();
		keys.put("do", "activate");
		keys.put("device", "a b&c");
		// A device's first activation answers status 0 and a repeat answers 1; the raw body comes
		// back unparsed.
		assertEquals("{\"status\":0}", data.activateGame(Constants.url, keys));
		assertEquals("{\"status\":1}", data.activateGame(Constants.url, keys));
		// The space and ampersand arrive intact as one value, so the device string is URL-encoded
		// on the way.
		assertEquals(Collections.singleton("a b&c"), backend.devices);
		assertEquals("{\"status\":0}", data.uploadPayInfo(Constants.url + "?do=pay_info", "{\"pay\":\"15\"}"));
		assertEquals("15", backend.payments.get(0).getString("pay"));

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the call returns null even though the server is still up.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertNull(data.uploadPayInfo(Constants.url + "?do=pay_info", "{}"));
		// A stopped server also makes the request fail, giving null.
		backend.stop();
		assertNull(data.activateGame(Constants.url, keys));
	}
}
