/*
 * Writes a string value under a key to a log, with or without an explicit java.util.logging Level.
 */
package com.talsaro.common.utils.log;

import java.util.logging.Level;

/** A named key/value log. */
public interface IWLogImpl {
    void setWLogString(String key, String value);

    void setWLogString(String key, String value, Level level);
}
