/*
 * Calls each utility once and prints its result. The SMS and FTP calls go to local stubs started
 * on OS-chosen ports (port 0) and stopped at the end, and the FTP part works inside a fresh
 * temporary directory.
 */
package com.bribedex.util;

import java.io.File;
import java.nio.file.Files;

import com.bribedex.util.file.FtpUtil;
import com.bribedex.util.safe.DecodeUtil;
import com.bribedex.util.send.SmsServerUtil;
import com.bribedex.util.string.MoneyUtil;
import com.bribedex.util.stubs.FtpServerStub;
import com.bribedex.util.stubs.SmsGatewayStub;
import com.bribedex.util.xml.XmlUtil;

/**
 * 示例：每个工具调用一次，短信网关和FTP服务器用 stubs/ 中的替身
 */
public class Example {
	
	public static void main(String[] args) throws Exception {
		System.out.println("DecodeUtil.decode: " + DecodeUtil.decode("abcd" + "dpxcxsxsxibq"));
		System.out.println("MoneyUtil.toYuan(12345): " + MoneyUtil.toYuan(12345L));
		
		XmlUtil xml = new XmlUtil();
		System.out.println("XmlUtil.loadXMLString: " + xml.loadXMLString("<order><id>7</id><buyer><name>Li</name></buyer></order>"));
		// No XML is passed here: getNodeValue reads the document loaded by the earlier
		// loadXMLString call on the same instance, so that call must come first.
		System.out.println("XmlUtil.getNodeValue: " + xml.getNodeValue("/order/buyer/name"));
		
		// The key given to the stub must equal the last sendSMS argument. The stub recomputes the
		// MD5 sign with its own key and answers "wrong sign" on a mismatch.
		SmsGatewayStub gateway = new SmsGatewayStub(0, "key");
		String url = "http://127.0.0.1:" + gateway.getPort() + "/";
		System.out.println("SmsServerUtil.sendSMS: " + SmsServerUtil.sendSMS(url, "sys", "13800000000", "T1", "{\"code\":\"1234\"}", "key"));
		gateway.stop();
		
		File dir = Files.createTempDirectory("example").toFile();
		File home = new File(dir, "home");
		home.mkdir();
		// The home folder must exist first, because the stub serves it as the only user's writable
		// home directory.
		FtpServerStub server = new FtpServerStub(0, "user", "secret", home.getPath());
		FtpUtil ftp = new FtpUtil();
		System.out.println("FtpUtil.connectInOutTime: " + ftp.connectInOutTime("127.0.0.1", server.getPort(), "user", "secret", 5000));
		// As in FtpUtilTest, the order is login first, then rootPath, and only then any transfers.
		ftp.rootPath();
		File up = new File(dir, "up.txt");
		Files.write(up.toPath(), "hello ftp".getBytes("UTF-8"));
		// /docs does not exist yet; FtpUtilTest shows that upload creates missing folders.
		System.out.println("FtpUtil.upload: " + ftp.upload(up.getPath(), "/docs/hello.txt"));
		System.out.println("FtpUtil.getNameList: " + ftp.getNameList("/docs"));
		File down = new File(dir, "down.txt");
		System.out.println("FtpUtil.download: " + ftp.download("/docs/hello.txt", down.getPath())
				+ ", content: " + new String(Files.readAllBytes(down.toPath()), "UTF-8"));
		// The client logs out before the server stops.
		ftp.disconnect();
		server.stop();
	}
}
