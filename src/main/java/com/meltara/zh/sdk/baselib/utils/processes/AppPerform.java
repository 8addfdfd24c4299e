/*
 * Builds a one-line snapshot of the current process's resource use. It covers the pid and name,
 * CPU share, system available memory, PSS, Java heap limit and use, the open-file limit and count,
 * and the thread count. initialize must run before inst(), which returns null until then. Each
 * startCheck call resets the metrics with clear, runs the readers in a fixed order, each filling
 * its own fields, and formats them with toString. It blocks the calling thread for at least 360 ms
 * while sampling CPU.
 */
package com.meltara.zh.sdk.baselib.utils.processes;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 应用的性能信息获取
 *
 */
public class AppPerform {
	private Context mContext;
	/**
	 * Divisors to megabytes: UNIT_M for byte counts, UNIT_K for PSS, which the platform reports in
	 * kilobytes.
	 */
	private static final float UNIT_K = 1024f;
	private static final float UNIT_M = 1048576f;

	private int pid;
	private int threads;
	private String pName;
	private String cpu;
	private int openFdCount;
	private int maxFd;
	private float availMem;// M
	/**
	 * Proportional set size in megabytes, filled by getAvailMemory.
	 */
	private float pss;
	private float maxMem;// M
	private float usedMem;// M

	/**
	 * Replaced on every initialize call; there is no lazy creation.
	 */
	private static AppPerform instance;

	public static void initialize(Context context) {
		instance = new AppPerform(context);
	}

	public static AppPerform inst() {
		return instance;
	}

	private AppPerform(Context context) {
		this.mContext = context;
		// Fixed for the object's life; every /proc path below is built from it.
		pid = android.os.Process.myPid();
	}

	/**
	 * Returns null only if an unchecked exception escapes a reader, such as a parse failure from a
	 * short or malformed /proc line.
	 */
	public String startCheck() {
		String info = null;
		try {
			clear();
			// pName is not reset by clear, so the cmdline file is read once and the cached name is
			// reused afterwards.
			if (TextUtils.isEmpty(pName))
				getProcessName();
			getFdNum();
			getFileContent();
			getMenInfo();
			getAvailMemory(mContext);
			getCurProcessCpuRate();

			info = toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Metrics whose reader fails keep these zero or empty values in the report.
	 */
	private void clear() {
		cpu = "";
		usedMem = maxMem = pss = availMem = 0;
		threads = openFdCount = maxFd = 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("进程ID：").append(pid);
		sb.append("|进程名：").append(pName);
		sb.append("|CPU占用率：").append(cpu);
		sb.append("|可用内存：").append(availMem);
		sb.append("|已用内存：").append(pss);
		sb.append("|上限堆内存：").append(maxMem);
		sb.append("|已用堆内存：").append(usedMem);
		sb.append("|最大资源数：").append(maxFd);
		sb.append("|已开资源数：").append(openFdCount);
		sb.append("|已开线程数：").append(threads);

		return sb.toString();
	}


	/**
	 * 获取当前进程名，读取失败时 pName 保持不变
	 */
	private void getProcessName() {
		BufferedReader cmdlineReader = null;
		FileReader fReader = null;

		try {
			File file = new File("/proc/" + pid + "/cmdline");
			fReader = new FileReader(file);
			cmdlineReader = new BufferedReader(fReader);
			// cmdline ends in NUL characters rather than a newline; trim strips them because NUL
			// sorts below the space character.
			pName = cmdlineReader.readLine();
			if (pName != null)
				pName = pName.trim();

			cmdlineReader.close();
			fReader.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != cmdlineReader) {
				try {
					cmdlineReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != fReader) {
				try {
					fReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void getFdNum() {
		File filesDir = new File("/proc/" + pid + "/fd");
		// listFiles returns null when the directory cannot be read, leaving openFdCount at 0.
		File[] files = filesDir.listFiles();
		if (files != null) 
			openFdCount = files.length;
	}

	/**
	 * Holds the seven jiffy counters from the aggregate cpu line of /proc/stat; their sum is the
	 * total CPU time.
	 */
	private class Status {
		public long usertime;		//从电脑启动到现在的用户时间，不包括系统内核进程和空闲系统进程。（用户态时间）
		public long nicetime;		//除了自然为负的task以外，从电脑启动到现在，自然值为正的task所使用的CPU时间总和。（靠近0的值，运行优先级更高，权重更大 nice表示进程的优先级）
		public long systemtime;	//从电脑启动到现在，系统内核进程所使用的CPU时间总和。（内核态时间）
		public long idletime;		//从电脑启动到现在，系统空闲进程所使用的CPU时间总和。（空闲进程消耗的CPU时间）
		public long iowaittime;	//从电脑启动到现在的I/O等待时间
		public long irqtime;

		public long softirqtime;	//这里用到的7个项目依次是user（usertime）、nice（nicetime）、system（systemtime）、idle（idletime）、iowait（）、irq（）、softirq（）。
		public long getTotalTime() {
			return usertime + nicetime + systemtime + idletime + iowaittime + irqtime + softirqtime;
		}		
	}

	private void getFileContent() {
		// A limits line such as "Max open files  1024  4096  files" splits into many empty tokens;
		// the first all-digit one, the soft limit 1024, is returned. A status line "Threads:\t12"
		// splits on ":" and trims to 12.
		this.maxFd = getFileContent("/proc/" + pid + "/limits", "Max open files", " ");
		this.threads = getFileContent("/proc/" + pid + "/status", "Threads", ":");
	}

	/**
	 * Example: a 64 MB heap with 16 MB free gives usedMem = 48.
	 */
	public float getMenInfo() {
		// 已获取到 最大的堆内存
		maxMem = Runtime.getRuntime().maxMemory() / UNIT_M;// 运行类，maxMemory方法得到对象最大的内存（字节）
		// 当前的堆内存总大小
		long totalMem = Runtime.getRuntime().totalMemory();// 当前堆已被分配的内存总量
		// 当前的剩余堆内存大小
		long freeMem = Runtime.getRuntime().freeMemory();// 当前堆的剩余空闲内存量
		// 当前已用的堆内存大小
		usedMem = (totalMem - freeMem) / UNIT_M;

		return usedMem;
	}

	private void getAvailMemory(Context context) {
		try {
			// ActivityManager中的MemoryInfo 类，提供系统内存状态的总体信息。
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(mi);// getMemoryInfo 填充在传递MemoryInfo类的字段提供一个ActivityManager.MemoryInfo类代表当前系统内存。

			availMem = mi.availMem / UNIT_M;// 当前系统的可用内存

			android.os.Debug.MemoryInfo[] pids = activityManager.getProcessMemoryInfo(new int[] {pid });// 按进程返回内存使用情况，PSS是实际使用的物理内存（按比例分配共享库占用的内存）
			// One result is returned per requested pid, so index 0 is this process; for example,
			// 20480 KB becomes 20.0.
			pss = pids[0].getTotalPss() / UNIT_K;
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Example: if total time grows by 1440 jiffies and the process by 36, cpu is 2.5, a share of
	 * all cores combined. A zero or negative total delta, as when both reads return -1, leaves cpu
	 * empty.
	 */
	private void getCurProcessCpuRate() {
		float totalCpuTime1 = getTotalCpuTime();
		float processCpuTime1 = getAppCpuTime();

		try {
			Thread.sleep(360);
		} catch (Exception e) {
			e.printStackTrace();
		}

		float totalCpuTime2 = getTotalCpuTime();
		float processCpuTime2 = getAppCpuTime();
		float totalCpuTime = totalCpuTime2 - totalCpuTime1;
		if (totalCpuTime > 0) {
			cpu = String.valueOf(100 * (processCpuTime2 - processCpuTime1) / totalCpuTime);
		}
	}

	private long getTotalCpuTime() {// 获取系统总CPU使用时间
		// RandomAccessFile 类的实例支持对随机访问文件的读取和写入。使用read方法
		RandomAccessFile reader = null;
		try {
			reader = new RandomAccessFile("/proc/stat", "r");
			String load = reader.readLine();
			if (!TextUtils.isEmpty(load)) {
				// The line starts "cpu" followed by two spaces, so token 1 is empty and the
				// counters begin at index 2.
				String[] cpuInfos = load.split(" ");
				// This check does not guard indexes up to 8; a shorter line throws out of this
				// method to startCheck.
				if (cpuInfos.length > 0) {
					Status status = new Status();
					status.usertime = Long.parseLong(cpuInfos[2]);
					status.nicetime = Long.parseLong(cpuInfos[3]);
					status.systemtime = Long.parseLong(cpuInfos[4]);
					status.idletime = Long.parseLong(cpuInfos[5]);
					status.iowaittime = Long.parseLong(cpuInfos[6]);
					status.irqtime = Long.parseLong(cpuInfos[7]);
					status.softirqtime = Long.parseLong(cpuInfos[8]);
					return status.getTotalTime();

				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Returned on an I/O error or an empty first line.
		return -1;
	}

	private long getAppCpuTime() {// 获取当前进程的 CPU 时间
		// stat file fields indexes
		final int UTIME = 13;
		final int STIME = 14;
		final int CUTIME = 15;
		final int CSTIME = 16;

		RandomAccessFile reader = null;

		try {
			reader = new RandomAccessFile("/proc/" + pid + "/stat", "r");
			String load = reader.readLine();

			if (!TextUtils.isEmpty(load)) {
				String[] cpuInfos = load.split(" ");
				if (cpuInfos.length > 0) {
					return Long.parseLong(cpuInfos[UTIME])
							+ Long.parseLong(cpuInfos[STIME])
							+ Long.parseLong(cpuInfos[CUTIME])
							+ Long.parseLong(cpuInfos[CSTIME]);
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return -1;
	}

	/**
	 * 根据进程PID 和键名获取 /proc/[PID] 下相关配置文件中 对应的值 如果没有找到文件或者值 返回 0
	 *
	 * @param filePath 文件路径
	 * @param key 要查找的行所含的键名
	 * @param split 行内分隔符
	 * @return 找到的第一个纯数字值，未找到时为0
	 */
	private int getFileContent(String filePath, String key, String split) {
		// Scans lines in order; the first line containing key that has a non-empty all-digit token
		// decides the result, so non-numeric tokens such as "unlimited" are skipped.
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);

			RandomAccessFile reader = null;
			try {
				reader = new RandomAccessFile(file, "r");
				String s = null;
				while ((s = reader.readLine()) != null) {
					if (s.contains(key)) {
						String[] v = s.split(split);
						for (String value : v) {
							if (!TextUtils.isEmpty(value)) {
								value = value.trim();
								if (value.matches("^\\d*$")) {
									return Integer.valueOf(value);
								}// 是否为纯数字
							}
						}
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return 0;
	}
}
