/*
 * Wraps one Apache Commons Net FTPClient for a whole session: connectInOutTime opens and logs in,
 * the other methods list, download with resume, upload with directory creation, delete and rename,
 * and disconnect ends it. Every method uses the same client, so the working directory changed by
 * upload, delete or changeWorkDir carries over and decides how later relative paths resolve. Most
 * transfer and listing methods set binary file type first. Callers should check the result of
 * connectInOutTime before other calls and call disconnect when done.
 */
package com.bribedex.util.file;

import com.bribedex.util.file.ftpuploadstatus.FTPUploadStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FtpUtil {
	
	/**
	 * Created once in the constructor and never replaced; its connection, login and working
	 * directory are the state every method relies on.
	 */
	private FTPClient ftpClient = null;
	
	public FtpUtil() {
		ftpClient = new FTPClient();
		// 8 KB buffer used by the client for transfers.
		ftpClient.setBufferSize(1024*8); //设置缓存区大小
	}
	
	/**
	 * 连接ftp
	 * @param hostname 地址
	 * @param port		端口
	 * @param username 用户名
	 * @param password 密码
	 * @param outtime      超时时间
	 * @return
	 * @throws IOException
	 */
	public boolean connectInOutTime(String hostname, int port, String username, String password, int outtime ) throws IOException{
		// The connect timeout has to be set before connect to apply to it; the socket timeout
		// below acts on the socket that connect opens, so it comes afterwards.
		ftpClient.setConnectTimeout(outtime); //连接超时
		ftpClient.connect(hostname, port);
		ftpClient.setDataTimeout(outtime); //数据超时
		ftpClient.setSoTimeout(outtime);   //so超时
		// connect does not throw on a negative server greeting, so the reply code is checked here
		// before logging in.
		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
			if (ftpClient.login(username, password)) {
				// Passive mode is set only after a successful login; later listings and transfers
				// open their data connections from the client side.
				ftpClient.enterLocalPassiveMode();
				return true;
			}
		}
		// Reached on a bad greeting or failed login; disconnect still tries logout first, so this
		// can throw IOException instead of returning false.
		disconnect();
		return false;
	}
	
	/**
	 * 切换到根目录
	 * @return
	 * @throws IOException
	 */
	public String rootPath() throws IOException{
		ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		ftpClient.changeWorkingDirectory("/");
		return "";
	}
	
	/**
	 * 判断ftp路径是否存在
	 * @param remote 远程文件路径
	 * @return
	 * @throws IOException 
	 */
	public boolean isExist(String remote) throws IOException{
		ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		// True when the listing of remote has at least one entry; a missing path and anything the
		// server lists as empty both give false.
		FTPFile[] files = ftpClient.listFiles(remote);
		if(files.length == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * 获取文件列表
	 * @param remote 远程文件路径
	 * @return
	 * @throws IOException 
	 */
	public List<String> getNameList(String remote) throws IOException{
		ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		FTPFile[] files = ftpClient.listFiles(remote);
		List<String> list = new ArrayList<String>();
		for (FTPFile ftpFile : files) {
			// Only bare names are collected, directories included, without the remote prefix.
			list.add(ftpFile.getName());
		}
		
		return list;
	}
	
	/**
	 * 下载
	 * @param remote 远程文件路径
	 * @param local  本地文件路径
	 * @return
	 * @throws IOException 
	 */
	public boolean download(String remote, String local) throws IOException{
		ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		OutputStream out = null;
		File file = new File(local);
		boolean result = true;
		// The listing must give exactly one entry, so a missing path, or a directory listing two
		// files, returns false before any local file is touched.
		FTPFile[] files = ftpClient.listFiles(remote);
		
		// 远程文件不存在或不唯一，则不下载
		if (files.length != 1) {
			return false;
		}
		long lRemoteSize = files[0].getSize(); // 获取远程文件的长度
		
		// An existing local file is treated as a partial download and appended to. Example: local
		// 400 bytes, remote 1000, so the restart offset is 400 and the remaining 600 bytes are
		// appended.
		if(file.exists()){
			out = new FileOutputStream(file, true);
			// A local file longer than the remote one cannot be a partial copy; the append stream
			// has not written anything, so closing it leaves the file unchanged.
			if (file.length() > lRemoteSize) {
				// 本地文件大于远程文件，下载中止
				out.close();
				return false;
			}
			// 进行断点续传
			ftpClient.setRestartOffset(file.length());
			result = ftpClient.retrieveFile(remote, out);
			out.close();
		} else {
			// No local file exists, so the whole remote file is written from the start.
			out = new FileOutputStream(local);
			result = ftpClient.retrieveFile(remote, out);
			out.close();
		}
		return result;
		
	}
	
	/**
	 * 上传
	 * @param local 本地文件路径
	 * @param remote  远程文件路径
	 * @return
	 * @throws IOException 
	 */
	public FTPUploadStatus upload(String local, String remote) throws IOException{
		ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		FTPUploadStatus result = null;
		InputStream is = null;
		
		String separator = "/";
		int start = 0;
		int end = 0;
		
		// Splits remote at its last slash. Example: "a/b/c.txt" gives the name "c.txt" and the
		// directory "a/b/".
		String remoteFileName = remote;
		
		// 判断路径中是否存在目录
		if (remote.contains(separator)) {
			remoteFileName = remote.substring(remote.lastIndexOf(separator) + 1);
			String directory = remote.substring(0, remote.lastIndexOf(separator) + 1);
			
			// 切换路径之前先判断是否为"/"
			if (!directory.equalsIgnoreCase(separator)) {
				// 如果多级目录不存在，则创建目录
				if (!ftpClient.changeWorkingDirectory(directory)) {
					// 变为相对路径
					if (directory.startsWith(separator)) {
						// Skipping a leading slash makes each segment a relative name resolved
						// against the directory entered just before.
						start = 1;
					} else {
						start = 0;
					}
					// Walks the path one segment at a time. Example: "/a/b/" gives start 1, end 2,
					// segment "a"; then start 3, end 4, segment "b"; then start 5, indexOf returns
					// -1 and the loop stops.
					end = directory.indexOf(separator, start);
					while(true){
						// Cuts from remote rather than directory; both share the same prefix, so
						// the indexes match.
						String subDirectory = remote.substring(start, end);
						// 如果中间路径名不存在，则创建目录
						if (!ftpClient.changeWorkingDirectory(subDirectory)) {
							if (!ftpClient.makeDirectory(subDirectory)) {
								// Stops at the first segment that cannot be created, leaving the
								// working directory at the last segment entered.
								return FTPUploadStatus.Create_Directory_Fail;
							}
							ftpClient.changeWorkingDirectory(subDirectory);
						}
						start = end + 1;
						end = directory.indexOf(separator, start);
						
						// 当全部目录都创建完成，则结束
						if(end <= start){
							break;
						}
					}
				}
			}
		}
		
		// The name is resolved in whatever directory the steps above left current.
		FTPFile[] files = ftpClient.listFiles(remoteFileName);

		// Exactly one match means the file already exists and is deleted before storing; zero or
		// several entries go straight to storing.
		if(files.length == 1){
			File file = new File(local);
			// 远程文件已存在，先删除再上传
			if (!ftpClient.deleteFile(remoteFileName)) {
				// A failed delete returns at once without uploading.
				return FTPUploadStatus.Delete_Remote_Faild;
			}
			is = new FileInputStream(file);
			if(ftpClient.storeFile(remoteFileName, is)) {
				result = FTPUploadStatus.Upload_New_File_Success;
			}else {
				result = FTPUploadStatus.Upload_New_File_Failed;
			}
			is.close();
		}else{
			is = new FileInputStream(local);
			if(ftpClient.storeFile(remoteFileName, is)) {
				result = FTPUploadStatus.Upload_New_File_Success;
			}else {
				result = FTPUploadStatus.Upload_New_File_Failed;
			}
			is.close();
		}
		return result; 
	}
	
	/**
	 * 删除FTP文件
	 * @param filepath
	 * @param filename
	 * @return
	 * @throws IOException 
	 */
	public boolean delete(String filepath, String filename) throws IOException{
		// The result of the directory change is ignored, so filename is deleted relative to
		// whatever directory is current, and that directory stays changed afterwards.
		ftpClient.changeWorkingDirectory(filepath);
		return ftpClient.deleteFile(filename);
	}
	
	/**
	 * 更改工作目录
	 * @param path
	 * @return
	 * @throws IOException 
	 */
	public boolean changeWorkDir(String path) throws IOException{
		return ftpClient.changeWorkingDirectory(path);
	}
	
	/**
	 * 重命名
	 * @param srcPath
	 * @param targetPath
	 * @return
	 * @throws IOException 
	 */
	public boolean refileName(String srcPath, String targetPath) throws IOException{
		// Relative paths resolve against the current working directory.
		return ftpClient.rename(srcPath, targetPath);
	}
	
	/**
	 * 断开连接
	 * @throws IOException
	 */
	public void disconnect() throws IOException{
		// Logout runs first; an IOException from it is rethrown, but the finally block still
		// closes a connected socket.
		try {
			if (ftpClient != null) {
				ftpClient.logout();
			}
		} catch (IOException e) {
			throw e;
		}finally {
			if(ftpClient != null && ftpClient.isConnected()){
				ftpClient.disconnect();
			}
		}
	}
	
}
