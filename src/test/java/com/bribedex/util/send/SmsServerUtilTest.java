/*
 * Starts an SmsGatewayStub on a free port before each test and points sendSMS at it. The stub
 * checks the MD5 sign, records the kept fields of each accepted message in gateway.sent, and
 * answers with a JSON state. One test sends once through each of the four sendSMS overloads and
 * compares both the reply and the recorded fields. The other aims at a port with no listener and
 * expects an error reply rather than an exception.
 */
package com.bribedex.util.send;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bribedex.util.stubs.SmsGatewayStub;

public class SmsServerUtilTest {
	
	/**
	 * This is what the stub answers once every required field is present and the sign matches.
	 */
	private static final String SUCCESS = "{\"state\":\"000000\",\"message\":\"success\"}";
	
	/**
	 * The same key goes to the stub and to every sendSMS call. With different keys the stub would
	 * answer state 100002 instead of SUCCESS.
	 */
	private static final String KEY = "k3y";
	
	private SmsGatewayStub gateway;
	
	private String url;
	
	@Before
	public void start() throws Exception {
		gateway = new SmsGatewayStub(0, KEY);
		url = "http://127.0.0.1:" + gateway.getPort() + "/sms";
	}
	
	@After
	public void stop() {
		gateway.stop();
	}
	
	/**
	 * Builds the record the stub is expected to keep: mobile, templateId and param, plus a resend
	 * triple if one is given. resend must hold zero or three values. Only those fields are kept,
	 * so sysId, timestamp, seqId and sign never appear.
	 */
	private static Map<String, String> sms(String templateId, String param, String... resend) {
		Map<String, String> sms = new HashMap<String, String>();
		sms.put("mobile", "13800000000");
		sms.put("templateId", templateId);
		sms.put("param", param);
		if (resend.length > 0) {
			sms.put("resendCount", resend[0]);
			sms.put("resendInterval", resend[1]);
			sms.put("resendType", resend[2]);
		}
		return sms;
	}
	
	@Test
	public void eachFormIsSignedAndSent() {
		String param = "{\"code\":\"1234\"}";
		assertEquals(SUCCESS, SmsServerUtil.sendSMS(url, "sys", "13800000000", "T1", param, KEY));
		// This overload takes no param, and its arguments run count, key, interval, type. It is
		// recorded as param "{}", resendCount "3", resendInterval "60" and resendType "1".
		assertEquals(SUCCESS, SmsServerUtil.sendSMS(url, "sys", "13800000000", "T2", "3", KEY, "60", "1"));
		assertEquals(SUCCESS, SmsServerUtil.sendSMS(url, "sys", "13800000000", "T3", KEY));
		assertEquals(SUCCESS, SmsServerUtil.sendSMS(url, "sys", "13800000000", "T4", param, "2", KEY, "30", "0"));
		// Each POST finishes before the next starts, so records appear in send order: index 0 is
		// T1, up to index 3 for T4.
		assertEquals(sms("T1", param), gateway.sent.get(0));
		assertEquals(sms("T2", "{}", "3", "60", "1"), gateway.sent.get(1));
		assertEquals(sms("T3", "{}"), gateway.sent.get(2));
		assertEquals(sms("T4", param, "2", "30", "0"), gateway.sent.get(3));
	}
	
	@Test
	public void unreachableGatewayAnswersError() throws Exception {
		// Binding port 0 and closing the socket leaves a free port with no listener, so the
		// connection is refused and sendSMS returns the 999999 error JSON.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		assertEquals("{\"state\":\"999999\",\"message\":\"error\"}",
				SmsServerUtil.sendSMS("http://127.0.0.1:" + closedPort + "/sms", "sys", "13800000000", "T1", KEY));
	}
}
