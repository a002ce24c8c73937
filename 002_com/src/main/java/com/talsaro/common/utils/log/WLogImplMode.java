/*
 * Writes tagged log lines through a java.util.logging Logger whose one handler writes files under
 * .talsaro/log/ on external storage. The logger is static and set up only once by init: the first
 * instance names it and installs the file handler, and later instances reuse it unchanged. Each
 * message is written as "tag , text", at INFO unless a level is given.
 */
package com.talsaro.common.utils.log;

import android.content.Context;
import android.os.Environment;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WLogImplMode implements IWLogImpl {

	private String mPreName;
	private Context mContext;
	private static Logger mFileLogger = null;

	public WLogImplMode(Context context, String preName){
		mContext = context;
		mPreName = preName;
		init();
	}

	@Override
	public void setWLogString(String tag, String logString){
		mFileLogger.log(Level.INFO, tag + " , " + logString);
	}

	@Override
	public void setWLogString(String tag, String logString, Level level){
		mFileLogger.log(level, tag + " , " + logString);
	}
	
	protected void init() {
		// Only the first call configures the logger; later instances skip this block, so their
		// preName is never used.
		if (mFileLogger == null) {
			mFileLogger = Logger.getLogger(mPreName);

			mFileLogger.setLevel(Level.INFO);
			// close handler
			Handler[] handlers = mFileLogger.getHandlers();
			for (int i=0; i<handlers.length; ++i){
				Handler handler = handlers[i];
				handler.close();
				mFileLogger.removeHandler(handler);
			}


			try {
				// add handler
				String pathDir = Environment.getExternalStorageDirectory() + "/.talsaro/log/";

				FileStreamHandler handler = new FileStreamHandler(pathDir, 4000, 5, true);
				handler.setEncoding("UTF-8");
				handler.setFormatter(new WLogFormatter());

				// Keeps records from also reaching the parent loggers' handlers, such as the
				// console.
				mFileLogger.setUseParentHandlers(false);


				mFileLogger.addHandler(handler);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
