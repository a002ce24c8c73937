/*
 * Formats each java.util.logging record as one newline-ended line: the record's time to the
 * millisecond, the level name when withLevel is set (the no-argument constructor sets it), and the
 * message with its parameters filled in.
 */
package com.talsaro.common.utils.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/** One log line: time, optionally the level, then the message. */
public class WLogFormatter extends Formatter {
    private final boolean withLevel;
    /**
     * SimpleDateFormat is not thread-safe, which is why format is synchronized on this formatter.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public WLogFormatter() {
        this(true);
    }

    public WLogFormatter(boolean withLevel) {
        this.withLevel = withLevel;
    }

    @Override
    public synchronized String format(LogRecord record) {
        StringBuilder sb = new StringBuilder(timeFormat.format(new Date(record.getMillis())));
        if (withLevel) {
            sb.append(' ').append(record.getLevel().getName());
        }
        // formatMessage substitutes the record's parameters into {0}-style placeholders and
        // applies the record's resource bundle, if it has one.
        return sb.append(' ').append(formatMessage(record)).append('\n').toString();
    }
}
