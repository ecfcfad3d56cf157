/*
 * Sends SMS requests as form posts through HttpUtil.doPost in UTF-8 with a timeout argument of
 * 3000. Each of the four sendSMS overloads builds a fresh timestamp, sequence id and MD5
 * signature, then adds the template parameters and, in two overloads, the resend settings. Any
 * exception, including a failure while signing, is caught and replaced by a JSON string with state
 * "999999" and message "error", so no exception reaches the caller. Sequence ids draw on one
 * static counter shared by all calls.
 */
package com.bribedex.util.send;

import com.bribedex.util.http.HttpUtil;
import com.bribedex.util.safe.Md5;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.sf.json.JSONObject;

/**
 * @description: 短信调用工具
 */
public class SmsServerUtil {
	
	/**
	 * Read and then stepped in getSeqId; it counts up from 1 and goes back to 1 once it passes
	 * 999999, shared by every sender in the JVM.
	 */
	private static int COUNTER = 1;
	
	/**
	 * 发送短信服务
	 * @param url
	 * @param sysId
	 * @param mobile
	 * @param templateId
	 * @param param
	 * @param key
	 * @return
	 */
	public static String sendSMS(String url, String sysId, String mobile,
									String templateId, String param, String key) {
		String strResponse = null;
		try {
			// Initial capacity 16 holds all ten parameters without resizing.
			Map<String, String> params = new HashMap<String, String>(16);
			String timestamp = getTimestamp();
			String seqId = getSeqId();
			String sign = getSign(key, mobile, seqId, sysId, templateId, timestamp);
			params.put("sysId", sysId);
			params.put("timestamp", timestamp);
			params.put("seqId", seqId);
			params.put("sign", sign);
			params.put("mobile", mobile);
			params.put("templateId", templateId);
			params.put("param", param);
			// The null second argument and the 3000 timeout are the same in every overload.
			strResponse = HttpUtil.doPost(params, null, url, "UTF-8", 3000);
		} catch (Exception e) {
			// Fallback reply with the same state/message shape a caller checks on success.
			JSONObject ret = new JSONObject();
			ret.put("state", "999999");
			ret.put("message", "error");
			strResponse = ret.toString();
		}
		return strResponse;
	}
	
	/**
	 * 发送短信重发服务
	 * @param url
	 * @param sysId
	 * @param mobile
	 * @param templateId
	 * @param resendCount
	 * @param key
	 * @param resendInterval
	 * @param resendType
	 * @return
	 */
	public static String sendSMS(String url, String sysId, String mobile,
			String templateId, String resendCount, String key, String resendInterval, String resendType) {
		String strResponse = null;
		try {
			Map<String, String> params = new HashMap<String, String>(16);
			String timestamp = getTimestamp();
			String seqId = getSeqId();
			String sign = getSign(key, mobile, seqId, sysId, templateId, timestamp);
			params.put("sysId", sysId);
			params.put("timestamp", timestamp);
			params.put("seqId", seqId);
			params.put("sign", sign);
			params.put("mobile", mobile);
			params.put("templateId", templateId);
			// Overloads without a param argument send an empty JSON object.
			params.put("param", "{}");
			params.put("resendCount", resendCount); 		// 重试次数
			params.put("resendInterval", resendInterval);	// 重试间隔
			params.put("resendType", resendType); 			// 重试类型
			strResponse = HttpUtil.doPost(params, null, url, "UTF-8", 3000);
		} catch (Exception e) {
			JSONObject ret = new JSONObject();
			ret.put("state", "999999");
			ret.put("message", "error");
			strResponse = ret.toString();
		}
		return strResponse;
	}
	
	/**
	 * 发送短信服务
	 * @param url
	 * @param sysId
	 * @param mobile
	 * @param templateId
	 * @param key
	 * @return
	 */
	public static String sendSMS(String url, String sysId, String mobile,
			String templateId, String key){
		String strResponse = null;
		try {
			Map<String, String> params = new HashMap<String, String>(16);
			String timestamp = getTimestamp();
			String seqId = getSeqId();
			String sign = getSign(key, mobile, seqId, sysId, templateId, timestamp);
			params.put("sysId", sysId);
			params.put("timestamp", timestamp);
			params.put("seqId", seqId);
			params.put("sign", sign);
			params.put("mobile", mobile);
			params.put("param", "{}");
			params.put("templateId", templateId);
			strResponse = HttpUtil.doPost(params, null, url, "UTF-8", 3000);
		} catch (Exception e) {
			JSONObject ret = new JSONObject();
			ret.put("state", "999999");
			ret.put("message", "error");
			strResponse = ret.toString();
		}
		return strResponse;
	}
	
	/**
	 * 发送短信重发服务
	 * @param url
	 * @param sysId
	 * @param mobile
	 * @param templateId
	 * @param param
	 * @param resendCount
	 * @param key
	 * @param resendInterval
	 * @param resendType
	 * @return
	 */
	public static String sendSMS(String url, String sysId, String mobile,
			String templateId, String param, String resendCount, String key, String resendInterval, String resendType) {
		String strResponse = null;
		try {
			Map<String, String> params = new HashMap<String, String>(16);
			String timestamp = getTimestamp();
			String seqId = getSeqId();
			String sign = getSign(key, mobile, seqId, sysId, templateId, timestamp);
			params.put("sysId", sysId);
			params.put("timestamp", timestamp);
			params.put("seqId", seqId);
			params.put("sign", sign);
			params.put("mobile", mobile);
			params.put("templateId", templateId);
			params.put("param", param);
			params.put("resendCount", resendCount); 		// 重试次数
			params.put("resendInterval", resendInterval);	// 重试间隔
			params.put("resendType", resendType); 			// 重试类型
			strResponse = HttpUtil.doPost(params, null, url, "UTF-8", 3000);
		} catch (Exception e) {
			JSONObject ret = new JSONObject();
			ret.put("state", "999999");
			ret.put("message", "error");
			strResponse = ret.toString();
		}
		return strResponse;
	}
	
	/**
	 * Hashes key + mobile + seqId + sysId + templateId + timestamp + key with the key at both
	 * ends, so the receiver must build the same string in the same order; param and the resend
	 * fields are not covered by the signature.
	 */
	private static String getSign(String key, String mobile, String seqId, String sysId,
								  String templateId, String timestamp)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		key = key + mobile + seqId + sysId + templateId + timestamp + key;
		return Md5.encrypt(key, "UTF-8");
	}
	
	private static String getTimestamp() {
		// Milliseconds since the epoch as a decimal string; getSeqId reads the clock separately,
		// so the two times can differ slightly.
		return String.valueOf(System.currentTimeMillis());
	}
	
	private static String getSeqId() {
		int num = 999999;
		// A new formatter on each call; the pattern gives 17 digits, down to milliseconds.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String timestamp = sf.format(new Date());
		// The value is taken before the counter moves. Example: COUNTER 5 yields "5" and becomes
		// 6; COUNTER 1000000 yields "1000000" and is reset to 1, so counters run from 1 to
		// 1000000.
		String counter = String.valueOf(COUNTER);
		if (COUNTER > num) {
			COUNTER = 1;
		} else {
			COUNTER++;
		}
		String random = getRandom();
		// 17 time digits, 6 random digits and a 1 to 7 digit counter give an id of 24 to 30
		// characters.
		return timestamp + random + counter;
	}

	
	private static String getRandom() {
		int num = 6;
		Random random = new Random();
		String result = "";
		// Six independent digits from 0 to 9 joined as text, so leading zeros stay, for example
		// "042917".
		for (int i = 0; i < num; i++) {
			result += random.nextInt(10);
		}
		return result;
	}

}
