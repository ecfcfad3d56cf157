/*
 * 短信网关的替身（stand-in），仅供测试和示例使用，不是真实的短信网关。
 * 在 127.0.0.1 上用 JDK 的 HttpServer 接收 SmsServerUtil 的 POST 请求，校验签名，
 * 签名正确时记下这条短信（不会真正发送）并打印一行。
 */
package com.bribedex.util.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class SmsGatewayStub implements HttpHandler {
	
	private static final String[] REQUIRED = {"sysId", "timestamp", "seqId", "sign", "mobile", "templateId"};
	
	private static final String[] KEPT = {"mobile", "templateId", "param", "resendCount", "resendInterval", "resendType"};
	
	/** 已"发送"的短信，每条为字段名到值的映射 */
	public final List<Map<String, String>> sent = new CopyOnWriteArrayList<Map<String, String>>();
	
	private final String key;
	
	private final HttpServer server;
	
	/**
	 * 启动网关
	 * @param port 端口，0 表示任一空闲端口
	 * @param key  与调用方共享的密钥
	 */
	public SmsGatewayStub(int port, String key) throws IOException {
		this.key = key;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}
	
	public int getPort() {
		return server.getAddress().getPort();
	}
	
	public void stop() {
		server.stop(0);
	}
	
	public void handle(HttpExchange exchange) throws IOException {
		String reply;
		try {
			reply = answer(readForm(exchange.getRequestBody()));
		} catch (Exception e) {
			reply = reply("100003", "bad request");
		}
		byte[] bytes = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
	
	private String answer(Map<String, String> form) throws Exception {
		for (String name : REQUIRED) {
			if (form.get(name) == null || form.get(name).length() == 0) {
				return reply("100001", "missing " + name);
			}
		}
		String text = key + form.get("mobile") + form.get("seqId") + form.get("sysId")
				+ form.get("templateId") + form.get("timestamp") + key;
		StringBuilder sign = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sign.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		if (!sign.toString().equals(form.get("sign"))) {
			return reply("100002", "wrong sign");
		}
		Map<String, String> sms = new HashMap<String, String>();
		for (String name : KEPT) {
			if (form.containsKey(name)) {
				sms.put(name, form.get(name));
			}
		}
		// The message is only recorded in sent and printed; nothing reaches a phone, unlike a real
		// SMS gateway.
		sent.add(sms);
		System.out.println("SMS gateway stub: sent " + sms);
		return reply("000000", "success");
	}
	
	private static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int len;
		while ((len = in.read(b)) != -1) {
			buf.write(b, 0, len);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(buf.toByteArray(), "UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}
	
	private static String reply(String state, String message) {
		return "{\"state\":\"" + state + "\",\"message\":\"" + message + "\"}";
	}
	
	/**
	 * 命令行启动：java ... com.bribedex.util.stubs.SmsGatewayStub 端口 密钥
	 */
	public static void main(String[] args) throws IOException {
		SmsGatewayStub stub = new SmsGatewayStub(Integer.parseInt(args[0]), args[1]);
		System.out.println("SMS gateway stub on http://127.0.0.1:" + stub.getPort() + "/");
	}
}
