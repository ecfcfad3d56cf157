/*
 * Sends a URL-encoded form as an HTTP POST with HttpURLConnection and returns the response body as
 * a string. The form body is built first. The connection is then configured, the body is written,
 * and the reply is read fully into memory before the connection is released.
 */
package com.bribedex.util.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * @description: HTTP 调用工具
 */
public class HttpUtil {
	
	/**
	 * POST 表单请求
	 * @param params  表单参数
	 * @param headers 请求头，可为null
	 * @param url     请求地址
	 * @param charset 编码
	 * @param timeout 连接和读取超时时间（毫秒）
	 * @return 响应内容
	 * @throws IOException
	 */
	public static String doPost(Map<String, String> params, Map<String, String> headers,
			String url, String charset, int timeout) throws IOException {
		// Each key and value is URL-encoded in the given charset, and pairs are joined with '&'.
		// For example, {a="x y", b="1"} gives "a=x+y&b=1" (pair order follows the map's
		// iteration). An empty map gives an empty body.
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
					.append(URLEncoder.encode(entry.getValue(), charset));
		}
		// openConnection does not connect yet, so every setting below must come before
		// getOutputStream.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			// HttpURLConnection only allows writing a request body when doOutput is true;
			// otherwise getOutputStream throws ProtocolException.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			// Caller headers are set after Content-Type, so a caller's own Content-Type replaces
			// the default.
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(charset));
			out.close();
			// For a 4xx or 5xx status, getInputStream throws an IOException. That exception
			// reaches the caller after the finally block has run.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			// The body is copied in 1024-byte chunks until read returns -1, so the whole response
			// is held in memory.
			while ((len = in.read(b)) != -1) {
				buf.write(b, 0, len);
			}
			in.close();
			// The reply is decoded with the same charset used for the request, not one taken from
			// the response headers.
			return new String(buf.toByteArray(), charset);
		} finally {
			conn.disconnect();
		}
	}
}
