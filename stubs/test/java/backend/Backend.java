/*
 * Stand-in for the app's backend (http://api.app.example/single_act.php), which cannot be had here:
 * a small working server on the JDK's HTTP server. Reach it by setting http.proxyHost and
 * http.proxyPort to it. By hand: java backend.Backend PORT [BLOCKED_ADDRESS...]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {
	public final Set<String> devices = ConcurrentHashMap.newKeySet();
	public final List<JSONObject> payments = new CopyOnWriteArrayList<>();
	private final Collection<String> blocked;
	private final HttpServer server;

	public Backend(int port, Collection<String> blocked) throws IOException {
		this.blocked = blocked;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/single_act.php", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String answer;
		String action = String.valueOf(query.get("do"));
		if (action.equals("check_ip")) {
			String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
			answer = "{\"state\":\"" + (blocked.contains(caller) ? "0" : "1") + "\"}";
		} else if (action.equals("activate")) {
			answer = "{\"status\":" + (devices.add(String.valueOf(query.get("device"))) ? 0 : 1) + "}";
		} else if (action.equals("pay_info") && exchange.getRequestMethod().equals("POST")) {
			answer = "{\"status\":" + storePayment(exchange.getRequestBody()) + "}";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private int storePayment(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		try {
			payments.add(new JSONObject(body.toString("UTF-8")));
			return 0;
		} catch (JSONException e) {
			return 1;
		}
	}

	public static void main(String[] args) throws IOException {
		Backend backend = new Backend(Integer.parseInt(args[0]), Arrays.asList(args).subList(1, args.length));
		System.out.println("backend on 127.0.0.1:" + backend.port());
	}
}
