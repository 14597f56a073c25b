package com.weldavel.game321sdk.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts one action to the game321 account server and hands the answer to the {@link NetCallBack}.
 * The server address is the manifest meta-data "game321_server_url"; the request goes to
 * "<url><action>" as a UTF-8 form. The answer comes on the main thread after asyncHttp has
 * returned, so callers may set the callback after calling asyncHttp.
 */
public class NetWork {
	private static final String TAG = "NetWork";
	/** code handed to the callback when the server could not be reached or answered badly */
	public static final int CODE_NET_FAULT = 11111;
	public static final String META_SERVER_URL = "game321_server_url";
	public static final String DEFAULT_SERVER_URL = "http://localhost:8321/";
	private static final int TIMEOUT = 10 * 1000;

	private final Handler mHandler;
	/** read at delivery time, because callers set it after asyncHttp */
	private volatile NetCallBack mNetCallBack;

	public NetWork() {
		mHandler = new Handler(Looper.getMainLooper());
	}

	public void setNetCallBack(NetCallBack netCallBack) {
		mNetCallBack = netCallBack;
	}

	public void asyncHttp(Context context, final String action, HashMap<String, String> params) {
		final String url = getServerUrl(context) + action;
		// copy, so the caller may reuse its map while the request runs
		final HashMap<String, String> data = params == null ? new HashMap<String, String>()
				: new HashMap<String, String>(params);
		// only the names of the values are logged: they hold passwords and tokens
		Log.d(TAG, "POST " + url + " params = " + data.keySet());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text = null;
				try {
					text = post(url, data);
					JSONObject json = new JSONObject(text);
					int code = json.getInt("code");
					String msg = json.optString("msg");
					Log.d(TAG, action + " -> code = " + code);
					deliver(code, msg, text);
				} catch (Exception e) {
					Log.w(TAG, action + " failed: " + e);
					String msg = e.getMessage() != null ? e.getMessage() : e.toString();
					deliver(CODE_NET_FAULT, msg, text);
				}
			}
		}, "NetWork-" + action).start();
	}

	private void deliver(final int code, final String msg, final String result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				NetCallBack callBack = mNetCallBack;
				if (callBack != null) {
					callBack.onResult(code, msg, result);
				}
			}
		});
	}

	private static String getServerUrl(Context context) {
		String url = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null) {
				url = metaData.getString(META_SERVER_URL);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(TAG, "no application info: " + e);
		}
		if (url == null || url.length() == 0) {
			url = DEFAULT_SERVER_URL;
		}
		return url.endsWith("/") ? url : url + "/";
	}

	private static String post(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int n;
				while ((n = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, n);
				}
				return new String(buffer.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
