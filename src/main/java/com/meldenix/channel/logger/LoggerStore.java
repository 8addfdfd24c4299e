/*
 * Writes log lines to standard output and/or a dated file, depending on system properties read
 * once when the singleton is built. The file goes in the logging.path directory and is named
 * prefix, date, a two-digit index and .txt. It is created, or reopened if it already exists, on
 * the first store call. A new index starts once the file reaches 1 GiB. store is synchronized, so
 * file creation, rollover and appends run one caller at a time.
 */
package com.meldenix.channel.logger;

import com.meldenix.channel.ErrorCode;
import com.meldenix.channel.SMCryptKYException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * <b>程序摘要<b><p>
 *    记录调用日志的存储管理功能
 */
public enum LoggerStore{
	INSTANCE;
	/**
	 * 1024*1024*1024 = 1073741824 bytes, the file length at which store moves to the next index.
	 */
	private static final long size = 1024*1024*1024;
	
	private static final String logging_path = "logging.path";
	private static final String logging_enable_file = "logging.appender.file.enable";
	private static final String logging_enable_console = "logging.appender.console.enable";
	private static final String file_pattern = "yyyyMMdd";
	private static final String file_prefix = "CMBSM";
	private static final String file_suffix = ".txt";
	private static final String file_index="_%02d";//文件索引格式
	private static String NEW_LINE = System.getProperty("line.separator");
	
	/**
	 * Maps to the file index as count-1 when count > 1, and 1 otherwise, so counts 1 and 2 both
	 * give _01.
	 */
	private final AtomicInteger count = new AtomicInteger(1);//文件索引
	private File file = null;
	private final boolean consoleAppender;
	private AtomicBoolean fileAppender= new AtomicBoolean();
	
	private String dir;
	
	private LoggerStore(){
		fileAppender.set(fileAppender());
		consoleAppender = consoleAppender();
		this.dir = System.getProperty(logging_path);
	}
	
	
	/**
	 * Returns false when the path does not exist, which tells createFile to make it. Throws E10101
	 * when the path exists but is not a directory.
	 */
	private synchronized boolean checkDirExisit(String dir) throws SMCryptKYException {
		// 创建目录
		File dirFile = new File(dir);
		if (dirFile.exists()) {
			if (!dirFile.isDirectory()) {
				throw new SMCryptKYException(ErrorCode.E10101, dir+" is not a directory.");
			}
			this.dir = dir;
			return true;
		}
		return false;
	}
	
	
	/**
	 * Reopens today's file at the current index if it exists and appends a blank line to it. This
	 * goes through store, which is reentrant here because it runs under store's own lock.
	 */
	boolean checkFileExisit() throws SMCryptKYException{
		SimpleDateFormat dateFormat = new SimpleDateFormat(file_pattern);
		
		// 创建文件
		String fName = dir + File.separator + file_prefix
				+ dateFormat.format(new Date()) + String.format(file_index, (count.get()>1?count.get()-1:1))
				+ file_suffix;
		File dstFile = new File(fName);
		if (dstFile.exists()) {
			try {
				this.file = dstFile;
				
				fileAppender.set(true);
				store("\n");
			} catch (Exception e) {
				throw new SMCryptKYException(ErrorCode.E10107);
			}
			return true;
		}
		return false;
	}
	
	

	public void createFile(String dir) throws SMCryptKYException {
		// Rejects an empty path with E10402, and a path whose GBK encoding is 260 bytes or more
		// with E10102.
		if (dir.length() <= 0) {
			throw new SMCryptKYException(ErrorCode.E10402);
		}
		if(dir.getBytes(Charset.forName("GBK")).length >= 260){
			throw new SMCryptKYException(ErrorCode.E10102);
		}

		File dstFile;

		SimpleDateFormat dateFormat = new SimpleDateFormat(file_pattern);

		// 创建目录
		File dirFile = new File(dir);
		if (!checkDirExisit(dir)) {
			try {
				if (!dirFile.mkdirs()) {
					throw new SMCryptKYException(ErrorCode.E10102);
				}
				this.dir = dir;
			} catch (SMCryptKYException e) {
				throw e;
			} catch (Exception e) {
				throw new SMCryptKYException(ErrorCode.E10102, e);
			}
		}
		
		
		// On any failure here, including createNewFile returning false, the catch turns file
		// output off and throws E10106.
		if(!checkFileExisit()){
			// 创建文件
			String fName = dir + File.separator + file_prefix
					+ dateFormat.format(new Date()) + String.format(file_index, (count.get()>1?count.get()-1:1))
					+ file_suffix;
			dstFile = new File(fName);
			try {
				
				if(!dstFile.createNewFile()){
					throw new SMCryptKYException(ErrorCode.E10106);
				}
				
				fileAppender.set(true);
				file = dstFile;

			} catch (Exception e) {
				fileAppender.set(false);
				throw new SMCryptKYException(ErrorCode.E10106);
			}
		}
		

	}
	
	boolean consoleAppender(){
        String logging = System.getProperty(logging_enable_console);
        // Only a case-insensitive "true" enables the appender. A missing property counts as false.
        return Boolean.valueOf(logging != null && logging.equalsIgnoreCase("true"));
	}
	
	boolean fileAppender(){
		
		String logging = System.getProperty(logging_enable_file);
		return Boolean.valueOf(logging != null && logging.equalsIgnoreCase("true"));
	}
	
	
	
	synchronized void store(String info) throws SMCryptKYException{
		if(fileAppender.get()){
			// Creates the file lazily. Without a configured directory, file output is switched off
			// and later calls only reach the console branch.
			if(file == null){
				if(dir != null&& dir.length() > 0){
					createFile(dir);
				}else{
					fileAppender.set(false);
				}
			}
			
			if (file != null&& file.length() >= size) {
				// Rollover example: count 1 becomes max(1,2)+1 = 3, giving index _02. The next
				// rollover gives 4, which is _03.
				count.set(Math.max(count.get(), 2) + 1);
				createFile(dir);
			}
			
			// 未配置日志目录时不写文件
			if (file != null) {
				write(info);
			}
			
		}
		
		if(consoleAppender){
			System.out.println(info);
		}
	}
	
	private void write(String content) throws SMCryptKYException {

		BufferedWriter writer = null;
		try {
			// The file is opened in append mode, flushed and closed on every call, so no handle is
			// held between writes. An IOException turns file output off and becomes E10107.
			writer = new BufferedWriter(new FileWriter(file, true));
			writer.write(content + NEW_LINE);
			writer.flush();
		} catch (IOException e) {
			fileAppender.set(false);
			throw new SMCryptKYException(ErrorCode.E10107);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	
	/**
	 * Returns null until a file has been created or reopened.
	 */
	public File getFile(){
		return file;
	}
	
}
