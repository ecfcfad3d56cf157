/*
 * Each test starts a fresh FtpServerStub on a free port. Its home is a folder inside a JUnit
 * temporary folder, and the shared FtpUtil logs in and calls rootPath. After each test the client
 * disconnects and the server stops. Remote results are checked both through FtpUtil and directly
 * on disk under home, since home is the server's view of the same files. Local source and target
 * files live in the temporary root, next to home rather than inside it.
 */
package com.bribedex.util.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bribedex.util.file.ftpuploadstatus.FTPUploadStatus;
import com.bribedex.util.stubs.FtpServerStub;

public class FtpUtilTest {
	
	/**
	 * getBytes() uses the platform charset, but the text is plain ASCII, so the bytes are the same
	 * under any common default.
	 */
	private static final byte[] CONTENT = "hello ftp, the whole content".getBytes();
	
	/**
	 * The rule creates an empty folder before each test and deletes it afterwards, so no files
	 * carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	private File home;
	
	private FtpServerStub server;
	
	/**
	 * JUnit builds a new test instance for each test method, so every test gets its own client.
	 */
	private FtpUtil ftp = new FtpUtil();
	
	@Before
	public void start() throws Exception {
		home = tmp.newFolder("home");
		server = new FtpServerStub(0, "user", "secret", home.getPath());
		// A failed login fails the setup at once, instead of surfacing later as confusing transfer
		// failures.
		assertTrue(ftp.connectInOutTime("127.0.0.1", server.getPort(), "user", "secret", 5000));
		ftp.rootPath();
	}
	
	@After
	public void stop() throws IOException {
		ftp.disconnect();
		server.stop();
	}
	
	private String local(String name, byte[] bytes) throws IOException {
		File file = new File(tmp.getRoot(), name);
		Files.write(file.toPath(), bytes);
		return file.getPath();
	}
	
	/**
	 * Uploads into /a/b, where neither folder exists yet. rootPath runs again afterwards, as in
	 * setup, before the caller goes on with absolute paths.
	 */
	private String uploadContent() throws IOException {
		assertEquals(FTPUploadStatus.Upload_New_File_Success, ftp.upload(local("up.txt", CONTENT), "/a/b/c.txt"));
		ftp.rootPath();
		return "/a/b/c.txt";
	}
	
	@Test
	public void connectRefusesWrongPassword() throws IOException {
		// A separate client is used so the logged-in shared one is left untouched.
		assertFalse(new FtpUtil().connectInOutTime("127.0.0.1", server.getPort(), "user", "wrong", 5000));
	}
	
	@Test
	public void uploadCreatesFoldersThenReplaces() throws IOException {
		File remote = new File(home, "a/b/c.txt");
		uploadContent();
		assertArrayEquals(CONTENT, Files.readAllBytes(remote.toPath()));
		// A second upload to the same path still reports Upload_New_File_Success. Because "other"
		// is shorter than CONTENT, the on-disk check proves the old file was replaced, not partly
		// overwritten.
		assertEquals(FTPUploadStatus.Upload_New_File_Success, ftp.upload(local("other.txt", "other".getBytes()), "/a/b/c.txt"));
		assertArrayEquals("other".getBytes(), Files.readAllBytes(remote.toPath()));
		assertTrue(ftp.isExist("/a/b/c.txt"));
		assertFalse(ftp.isExist("/a/b/missing.txt"));
		// Names come back without their folder path.
		assertEquals(Arrays.asList("c.txt"), ftp.getNameList("/a/b"));
	}
	
	@Test
	public void downloadNewResumedOrRefused() throws IOException {
		String remote = uploadContent();
		String fresh = new File(tmp.getRoot(), "fresh.txt").getPath();
		assertTrue(ftp.download(remote, fresh));
		assertArrayEquals(CONTENT, Files.readAllBytes(new File(fresh).toPath()));
		
		// A local file that already holds the first 10 bytes of the remote file ends up equal to
		// the whole remote content.
		String partial = local("partial.txt", Arrays.copyOf(CONTENT, 10));
		assertTrue(ftp.download(remote, partial));
		assertArrayEquals(CONTENT, Files.readAllBytes(new File(partial).toPath()));
		
		// When the local file is one byte longer than the remote one, download returns false and
		// leaves the local bytes unchanged.
		byte[] bigger = Arrays.copyOf(CONTENT, CONTENT.length + 1);
		String big = local("big.txt", bigger);
		assertFalse(ftp.download(remote, big));
		assertArrayEquals(bigger, Files.readAllBytes(new File(big).toPath()));
		assertFalse(ftp.download("/a/b/missing.txt", fresh));
	}
	
	@Test
	public void renameDeleteAndChangeDir() throws IOException {
		String remote = uploadContent();
		// refileName takes full old and new paths, while delete below takes the folder and file
		// name separately.
		assertTrue(ftp.refileName(remote, "/a/b/d.txt"));
		assertFalse(ftp.isExist(remote));
		assertTrue(ftp.isExist("/a/b/d.txt"));
		assertTrue(ftp.delete("/a/b", "d.txt"));
		assertFalse(new File(home, "a/b/d.txt").exists());
		assertTrue(ftp.changeWorkDir("/a"));
		assertFalse(ftp.changeWorkDir("/missing"));
	}
}
