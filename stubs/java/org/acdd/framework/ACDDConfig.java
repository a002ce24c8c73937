package org.acdd.framework;

/**
 * Stand-in for ACDD's start-up settings: the bundles started later, at once, or kept in store, and
 * the stub mode switch. The stand-in keeps what the app sets; with all module code in the app
 * nothing reads them.
 */
public class ACDDConfig {
    public static String[] DELAY = new String[0];
    public static String[] AUTO = new String[0];
    public static String[] STORE = new String[0];
    public static boolean stubModeEnable = false;
}
