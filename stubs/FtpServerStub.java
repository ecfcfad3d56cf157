/*
 * 本地 FTP 服务器，仅供测试和示例使用：在 127.0.0.1 上启动真实的 Apache FtpServer，
 * 只有一个可写的用户，其主目录为指定的本地文件夹。
 */
package com.bribedex.util.stubs;

import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpServerStub {
	
	private final Listener listener;
	
	private final FtpServer server;
	
	/**
	 * 启动FTP服务器
	 * @param port     端口，0 表示任一空闲端口
	 * @param username 用户名
	 * @param password 密码
	 * @param home     用户主目录
	 */
	public FtpServerStub(int port, String username, String password, String home) throws FtpException {
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(port);
		listener = listenerFactory.createListener();
		
		BaseUser user = new BaseUser();
		user.setName(username);
		user.setPassword(password);
		user.setHomeDirectory(home);
		List<Authority> authorities = new ArrayList<Authority>();
		authorities.add(new WritePermission());
		user.setAuthorities(authorities);
		UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
		userManager.save(user);
		
		FtpServerFactory serverFactory = new FtpServerFactory();
		serverFactory.addListener("default", listener);
		serverFactory.setUserManager(userManager);
		server = serverFactory.createServer();
		server.start();
	}
	
	public int getPort() {
		return listener.getPort();
	}
	
	public void stop() {
		server.stop();
	}
	
	/**
	 * 命令行启动：java ... com.bribedex.util.stubs.FtpServerStub 端口 用户名 密码 主目录
	 */
	public static void main(String[] args) throws FtpException {
		FtpServerStub stub = new FtpServerStub(Integer.parseInt(args[0]), args[1], args[2], args[3]);
		System.out.println("FTP server on 127.0.0.1:" + stub.getPort() + ", home " + args[3]);
	}
}
