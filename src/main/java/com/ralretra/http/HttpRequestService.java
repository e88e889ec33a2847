/*
 * Builds a GET URL by appending URL-encoded parameters to a base address, fetches it with fixed
 * timeouts and returns the body as text. Every failure, from encoding to a non-200 status, ends in
 * null rather than an exception, and the connection is always released in finally.
 */
package com.ralretra.http;

import com.ralretra.util.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * GET requests to the air-quality API. The base URL is Config.API, or the JVM system property
 * "ralretra.api" when set (e.g. a local stand-in: http://127.0.0.1:port/TopInfoWeb.aspx?).
 */
public class HttpRequestService {

	/**
	 * 请求API：参数拼成 key=value&key=value（URL编码）接在基址后
	 * @param params 请求参数
	 * @return UTF-8 的响应内容，失败返回 null
	 */
	@SuppressWarnings("rawtypes")
	public static String httpRequestGet(Map params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder url = new StringBuilder(System.getProperty("ralretra.api", Config.API));
			// No separator goes before the first pair, so the base must already end where a query
			// starts, e.g. {u=version} gives the base followed by "u=version". Pairs follow the
			// map's own iteration order.
			String separator = "";
			for (Object key : params.keySet()) {
				url.append(separator).append(URLEncoder.encode(String.valueOf(key), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
				separator = "&";
			}
			conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			// 10 s to connect and 15 s to read; any status other than 200 returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
