/*
 * Builds tab-separated log lines for successful or failed operations, each stamped with the
 * current time to the second and carrying the elapsed milliseconds, and passes them to
 * LoggerStore. message passes its text through unchanged. Failures are recorded either from an
 * ErrorCode or from a caught Throwable.
 */
package com.meldenix.channel.logger;

import com.meldenix.channel.ErrorCode;
import com.meldenix.channel.SMCryptKYException;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 程序摘要<p>
 * 主要是把交易的详细信息记录到日志文件中
 */
public enum Logger{
	INSTANCE;
	
	private static final String SUCCESS = "SUCC";
	private static final String ERROR = "ERROR";
	private static final String TIME_FORMAT = "yyyyMMddHHmmss";

	public static Logger getInstance(){
		return INSTANCE; 
	}
	
	/**
	 * 记录程序运行成功的日志
	 * @param msg  日志信息
	 * @param time 程序运行时间（注意：单位是毫秒）
	 */
	public void success(String msg, long time) throws SMCryptKYException{
		// A new SimpleDateFormat is made on every call, so no formatter instance is shared between
		// threads. The resulting line has the layout timestamp, msg, then e.g. 250ms, then SUCC.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_FORMAT);
		String info = simpleDateFormat.format(new Date())+"\t"+msg+"\t"+time+"ms"+"\t"+SUCCESS;
		LoggerStore.INSTANCE.store(info);
	}
	
	/**
	 * 记录一般信息的日志
	 * @param msg  日志信息
	 */
	public void message(String msg) throws SMCryptKYException{
		LoggerStore.INSTANCE.store(msg);
	}
	
	/**
	 * 记录程序运行出错的日志
	 * @param msg  日志信息
	 * @param time 程序运行时间（注意：单位是毫秒）
	 * @param errCode 错误代码
	 */
	public void failed(String msg, long time, ErrorCode errCode) throws SMCryptKYException{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_FORMAT);
		String info = simpleDateFormat.format(new Date())+"\t"+msg+"\t"+time+"ms"+"\t"+ERROR+"\t"
				+ errCode.getCode()+"\t"+errCode.getMessage();
		LoggerStore.INSTANCE.store(info);
	}
	
	/**
	 * 记录程序运行出错的日志
	 * @param msg  日志信息
	 * @param time 程序运行时间（注意：单位是毫秒）
	 * @param exception 错误异常
	 */
	public void failed(String msg, long time, Throwable exception) throws SMCryptKYException{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_FORMAT);

		// An SMCryptKYException is logged with its own code and message. Any other Throwable is
		// logged under the generic E10500 code, with its getMessage text added in parentheses.
		if(exception instanceof SMCryptKYException){
			String info = simpleDateFormat.format(new Date())+"\t"+msg+"\t"+time+"ms"+"\t"+ERROR+"\t"
					+ ((SMCryptKYException)exception).getErrorCode()+"\t"+((SMCryptKYException)exception).getErrorMsg();
			LoggerStore.INSTANCE.store(info);
		}else{
			String info = simpleDateFormat.format(new Date())+"\t"+msg+"\t"+time+"ms"+"\t"+ERROR+"\t"
					+ ErrorCode.E10500.getCode()+"\t"+ErrorCode.E10500.getMessage()+"("+exception.getMessage()+")";
			LoggerStore.INSTANCE.store(info);
		}
	}

}
