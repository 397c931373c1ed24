/*
 * Fetches text from HTTP endpoints and returns it as strings. GET requests build a query string
 * from a map and go through HttpURLConnection. POST requests send a string body through an
 * HttpClient that NetworkImpl supplies for the stored Context. Both paths hand the response stream
 * to readJson, which joins its lines into one string and closes the stream. Network failures
 * mostly come back as a null result plus a log line rather than as an exception.
 */
package com.zalbenia.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataImpl {
	private Context mContext;
	/**
	 * Created lazily by the first getInstance call; later calls return it and ignore their Context
	 * argument, so the POST path always uses the first Context given.
	 */
	private static GetDataImpl mDataImpl;
	private GetDataImpl(Context context) {
		this.mContext = context;
	}
	public static GetDataImpl getInstance(Context context){
		if(mDataImpl == null)
			mDataImpl = new GetDataImpl(context);
		return mDataImpl;
	}
	/**
	 * 激活游戏
	 */
	public String activateGame(String url, Map<String, String> keys){
		String json = null;
		// Returns the raw response text, or null when the GET throws or the status is not 200.
		InputStream inputStream = sendGETRequest(url, keys);
		if(inputStream == null){
			Log.i("feng", "网络错误...");
		}else{
			json = readJson(inputStream);
			try {
				JSONObject jsonObject = new JSONObject("{\"status\":0}");
				String status = jsonObject.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i("feng", "json:"+json);
		}
		return json;
	}
	/**
	 * 支付信息回传
	 */
	public String uploadPayInfo(String url, String keys){
		String json = null;
		// keys is sent as the raw POST body, not as form fields; the result is null when the
		// client is missing or both attempts fail.
		InputStream inputStream = sendPostRequest(url, keys);
		Log.i("feng", "   inputStream:"+inputStream);
		if(inputStream == null){
			Log.i("feng", "网络错误...");
		}else{
			json = readJson(inputStream);
			Log.i("feng", "   json:"+json);
		}
		return json;
		
	}
	/**
	 * 发送GET请求
	 * @param path
	 * @param params
	 * @return
	 */
	public InputStream sendGETRequest(String path, Map<String, String> params)
	{
	    InputStream inputStream = null;
	    try
	    {
	        // With params {a=1, b="x y"} this builds path?a=1&b=x+y& and the delete below drops
	        // the trailing '&'; for an empty map it removes the '?' instead, leaving the bare
	        // path.
	        StringBuilder urlStr = new StringBuilder();       
	        urlStr.append(path);
	        urlStr.append("?");
	        /**
	         * 迭代Map
	         */
	        for (Map.Entry<String, String> entry : params.entrySet())
	        {
	            // Only values are URL-encoded, using the platform default charset; keys are
	            // appended as given, and HashMap iteration order decides parameter order.
	            urlStr.append(entry.getKey()).append("=");
	            urlStr.append(URLEncoder.encode(entry.getValue()));
	            urlStr.append("&");
	        }
	        urlStr.deleteCharAt(urlStr.length() - 1);
	        URL url = new URL(urlStr.toString());
	        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
	        // Only connecting is bounded, at 5 seconds; reading the response uses the default
	        // timeout.
	        connection.setConnectTimeout(5000);
	        connection.setRequestMethod("GET");
	        // Only a 200 response hands back a stream. Every exception is swallowed and yields
	        // null. The caller must close the stream, which readJson does.
	        if (connection.getResponseCode() == 200)
	        {
	            inputStream = connection.getInputStream();
	        }
	    }catch (Exception e) {
		}
	    return inputStream;
	}
	

	
	/**
	 * 发送POST请求，最多尝试两次
	 * url 请求地址
	 * str Post请求内容
	 * @return
	 */
	private InputStream sendPostRequest(String url, String str){
		// A null client ends the request at once, with no retry.
		HttpClient client = NetworkImpl.getHttpClient(this.mContext);
		if(client == null)
			return null;
		HttpPost httpRequest = new HttpPost(url);
		httpRequest.setHeader("content-type", "text/html");// 设置请求的包头类型
		if (str != null) {
			try {
				// getBytes uses the platform default charset for the body.
				HttpEntity entity = new ByteArrayEntity(str.getBytes());
				httpRequest.setEntity(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A non-200 status or an IO or protocol exception counts as a failed attempt, and each
		// failure is followed by a 2-second sleep, so two failures block the calling thread for at
		// least 4 seconds plus both request times.
		int attempts = 0;
		while (attempts < 2) {
			try {
				HttpResponse httpResponse = client.execute(httpRequest);
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				Log.i("feng", "status:"+statusCode);
				if(statusCode == 200){
					// The content stream is returned unread; the caller is expected to pass it to
					// readJson, which consumes and closes it.
					return httpResponse.getEntity().getContent();
				}
			}catch (ClientProtocolException e) {
			} catch (IOException e) {
			}
			attempts++;
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}
		// Reached only after both attempts fail.
		return null;
	}
	/**
	 * 返回json串
	 * 
	 * @param in
	 * @return
	 */
	public static String readJson(InputStream in) {
		// Returns null only for a null stream; otherwise the lines are concatenated with their
		// line breaks dropped, so "a\nb" becomes "ab", and an IOException mid-read keeps the lines
		// read so far.
		String json = null;
		if (in != null) {
			StringBuilder jsonTemp = new StringBuilder();
			BufferedReader reader = null;
			try {
				// Decodes with the platform default charset.
				reader = new BufferedReader(new InputStreamReader(in));
				String data = null;
				try {
					while ((data = reader.readLine()) != null) {
						jsonTemp.append(data);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				json = jsonTemp.toString();
			} catch (Exception e) {
			} finally {
				// Both the reader and the stream are closed in finally, so the connection is
				// released even when reading fails.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return json;
	}
	private String getJson(String data){
		return data;
	}
	public void online(String url){
		InputStream inputStream = null;
		if(inputStream != null){
			String json = readJson(inputStream);
			if(json == null)
				Log.i("feng", "url:"+url+"      json：null");
			else
				Log.i("feng", "url:"+url+"      json:"+json);
		}
	}
	public String getGallery() {
		// Sends do=check_ip with the app id and returns the "state" string from the JSON reply; it
		// stays null on a network error, an unparseable reply or a missing key, because
		// JSONException is caught.
		String url = "http://api.app.example/single_act.php";
		String json = null;
		String status = null;
		Map<String, String> keys = new HashMap<String, String>();
		keys.put("do", "check_ip");
		keys.put("appid", "YOUR_APP_ID");
		
		InputStream inputStream = sendGETRequest(url, keys);
		if(inputStream == null){
			Log.i("feng", "网络错误...");
		}else{
			json = readJson(inputStream);
			Log.i("feng", "Gallery-json:"+json);
			try {
				JSONObject jsonObject = new JSONObject(json);
				status = jsonObject.getString("state");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return status;
	}
	
}
