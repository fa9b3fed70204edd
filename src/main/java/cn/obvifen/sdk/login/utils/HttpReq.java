/*
 * Each do*Request method posts its map to one script under the base address in api. post
 * form-encodes the non-null entries as UTF-8, writes them, and reads the whole reply as one
 * string. A call can block up to the 5 s connect and 10 s read timeouts, so it belongs on a worker
 * thread, as PayActivity and YsdkManager use. An IOException, including one for an HTTP error
 * status, is logged and becomes null. An empty body also gives null.
 */
package cn.obvifen.sdk.login.utils;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * 后台请求：以表单POST参数，返回应答内容，无应答时返回null。
 * 后台地址取自系统属性 obvifen.api。
 */
public class HttpReq {
	/**
	 * Public and mutable so a test can point requests at a local server. Each request appends a
	 * script name, so the value must end with a slash.
	 */
	public static String api = System.getProperty("obvifen.api", "http://192.168.3.78/web/api/");

	public static String doJudgeRequest(Map<String, String> params) {
		return post(api + "getStatus.php", params);
	}

	public static String doUploadLogRequest(Map<String, String> params) {
		return post(api + "log.php", params);
	}

	public static String doRoleStatisRequest(Map<String, String> params) {
		return post(api + "role.php", params);
	}

	public static String doLoginRequest(Map<String, String> params) {
		return post(api + "login.php", params);
	}

	public static String doAdsActivateRequest(Map<String, String> params) {
		return post(api + "activate.php", params);
	}

	public static String doPayRequest(Map<String, String> params) {
		return post(api + "pay.php", params);
	}

	public static String post(String url, Map<String, String> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getValue() != null) {
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			Scanner body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			return body.hasNext() ? body.next() : null;
		} catch (IOException e) {
			Log.e("HttpReq", url + " " + e);
			return null;
		}
	}
}
