/*
 * Writes key/value log lines through one java.util.logging Logger that sends its records to a
 * FileStreamHandler under PathMgr.logDir(). The logger is static, so the first instance configures
 * it under its own preName, and every later instance writes to that same logger whatever its
 * preName.
 */
package com.talsaro.fitness.base.controller.tools;

import android.content.Context;

import com.talsaro.common.utils.log.FileStreamHandler;
import com.talsaro.common.utils.log.IWLogImpl;
import com.talsaro.common.utils.log.WLogFormatter;
import com.talsaro.fitness.base.controller.file.PathMgr;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WLogImpl implements IWLogImpl {

    private Context mContext;
    private String mPreName;
    /**
     * Shared by all instances; it stays null until init() first runs, and after that init() does
     * nothing.
     */
    private static Logger mFileLogger;
    public WLogImpl(Context context, String preName) {
        mContext = context;
        mPreName = preName;
        init();
    }

    @Override
    public void setWLogString(String key, String value) {
        mFileLogger.log(Level.INFO, key + " , " + value);
    }

    @Override
    public void setWLogString(String key, String value, Level level) {
        mFileLogger.log(level, key + " , " + value);
    }

    protected void init() {
        if (mFileLogger == null) {
            mFileLogger = Logger.getLogger(mPreName);
            mFileLogger.setLevel(Level.INFO);
            // Closes and detaches any handlers already on the named logger, so that the file
            // handler added below is the only one.
            for (Handler h:mFileLogger.getHandlers()) {
                h.close();
                mFileLogger.removeHandler(h);
            }
            try {
                String path = PathMgr.logDir();
                FileStreamHandler fh = new FileStreamHandler(path,10*1024*1000,5,true);
                fh.setEncoding("UTF-8");
                fh.setFormatter(new WLogFormatter(false));
                // With parent handlers off, records reach only the file handler and not the
                // handlers of parent loggers.
                mFileLogger.setUseParentHandlers(false);
                mFileLogger.addHandler(fh);
            } catch (Throwable th) {
                th.printStackTrace();
            }

        }
    }


}
