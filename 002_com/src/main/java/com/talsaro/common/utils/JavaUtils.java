package com.talsaro.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Small Java helpers. */
public class JavaUtils {

    /** The calling thread's stack, as printed, for a log. */
    public static String stackTrace() {
        StringWriter writer = new StringWriter();
        new Throwable("stack").printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
