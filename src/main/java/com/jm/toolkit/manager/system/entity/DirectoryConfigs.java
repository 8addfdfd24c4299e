/*
 * Holds a base directory and an optional log path. It builds subfolders such as temp, image or log
 * under the base, creating each one when its getter is called.
 */
package com.jm.toolkit.manager.system.entity;

import android.text.TextUtils;

import java.io.File;

public class DirectoryConfigs {
	private String mBaseDirectory;
	private String mLogDirectory;

	/**
	 * 设置用户文件基础目录，各类文件子目录均位于该目录下
	 * 
	 * @param baseDirectory
	 *            文件主目录
	 */
	public void setBaseDirectory(String baseDirectory) {
		this.mBaseDirectory = baseDirectory;
	}

	/**
	 * 设置log所在路径，如果为空则使用baseDirectory下的log目录
	 * 
	 * @param logPath
	 *            log所在路径
	 */
	public void setLogDirectory(String logPath) {
		this.mLogDirectory = logPath;
	}

	public String getBaseDirectory() {
		return mBaseDirectory;
	}

	/**
	 * mBaseDirectory must be set first, because new File(null) throws NullPointerException. The
	 * result of mkdirs is ignored, so the returned File may still not exist.
	 */
	private File getDirectory(String directory) {
		File root = new File(mBaseDirectory);
		File file = new File(root, directory);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public File getTempDirectory() {
		return getDirectory("temp");
	}

	public File getVideoDirectory() {
		return getDirectory("video");
	}

	public File getImageDirectory() {
		return getDirectory("image");
	}

	public File getVoiceDirectory() {
		return getDirectory("voice");
	}

	public File getMediaDirectory() {
		return getDirectory("media");
	}

	public File getFileDirectory() {
		return getDirectory("file");
	}

	public File getLogDirectory() {
		if (!TextUtils.isEmpty(mLogDirectory)) {
			// A non-empty custom log path is returned as given and, unlike the base subfolders, is
			// not created.
			return new File(mLogDirectory);
		} else {
			return getDirectory("log");
		}
	}
}
