/*
 * Writes "tag , message" records to a log file under the log directory through one shared
 * java.util.logging Logger. The static block runs once, when the class is loaded: it lets every
 * level through, closes and removes any existing handlers, and attaches a FileStreamHandler. If
 * that setup throws, the error is printed and no file handler is added. The varargs helpers join
 * their pieces with StrUtil.linkObjects and then call the matching level method.
 */
package com.talsaro.fitness.base.controller.tools;

import android.util.Log;

import com.talsaro.common.utils.StrUtil;
import com.talsaro.common.utils.log.FileStreamHandler;
import com.talsaro.common.utils.log.WLogFormatter;
import com.talsaro.fitness.base.controller.file.PathMgr;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class YDLog {
	private static Logger mFileLogger = Logger.getLogger("talsaro.fitness");
	
	static {
		mFileLogger.setLevel(Level.FINEST);
		
		Handler[] handlers = mFileLogger.getHandlers();
		for(Handler h : handlers) {
			h.close();
			mFileLogger.removeHandler(h);
		}
		
		try {
			String logPath = PathMgr.logDir();
			
			FileStreamHandler handler = new FileStreamHandler(logPath, 10 * 1024 * 1024, 5, true);
			handler.setEncoding("UTF-8");
			handler.setFormatter(new WLogFormatter());
			// With parent handlers off, records reach only the file handler and not the root
			// logger's handlers.
			mFileLogger.setUseParentHandlers(false);
			mFileLogger.addHandler(handler);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static synchronized void i(String tag, String msg) {
			mFileLogger.log(Level.INFO, tag + " , " + msg);
	}
	
	/**
	 * FINEST is the lowest level, so these records pass the logger's check only because the static
	 * block set the level to FINEST.
	 */
	public static synchronized void v(String tag, String msg) {
			mFileLogger.log(Level.FINEST, tag + " , " + msg);
	}
	
	public static synchronized void w(String tag, String msg) {
			mFileLogger.log(Level.WARNING, tag + " , " + msg);
	}
	
	public static synchronized void d(String tag, String msg) {
			mFileLogger.log(Level.FINE, tag + " , " + msg);
	}
	
	public static synchronized void e(String tag, String msg) {
			mFileLogger.log(Level.SEVERE, tag + " , " + msg);
	}
	
	public static synchronized void e(String tag, String msg, Throwable e) {
		// Log.getStackTraceString puts the whole trace after a newline, so it becomes part of the
		// same single record.
		mFileLogger.log(Level.SEVERE, tag + " , " +  msg + "\n" + Log.getStackTraceString(e));
	}

	/** The pieces are joined into one message, e.g. ("tag", "count:", 3) logs "count:3" under tag. */
	public static void logError(String tag, Object... msg) {
		e(tag, StrUtil.linkObjects(msg));
	}

	/**
	 * Behaves exactly like logError and also logs at SEVERE.
	 */
	public static void debegE(String tag, Object... msg) {
		e(tag, StrUtil.linkObjects(msg));
	}

	public static void logInfo(String tag, Object... msg) {
		i(tag, StrUtil.linkObjects(msg));
	}

	public static void logDebeg(String tag, Object... msg) {
		d(tag, StrUtil.linkObjects(msg));
	}

	/**
	 * Behaves exactly like logDebeg and also logs at FINE.
	 */
	public static void logDebegV2(String tag, Object... msg) {
		d(tag, StrUtil.linkObjects(msg));
	}
}
