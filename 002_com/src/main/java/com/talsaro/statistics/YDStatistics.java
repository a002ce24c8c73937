/*
 * Static entry points for reporting events, page entry and exit, and global key-value pairs to
 * statistics. Every method body is empty, so no call records anything here.
 */
package com.talsaro.statistics;

import java.util.Map;

public class YDStatistics {

    public static void onEvent(String eventId){
    }
    public static void onEvent(String eventId,String label){
    }

    public static void onEvent(String eventId,Map<String,String> keyValues){
    }

    public static void onPageIn(String pageName){
    }

    public static void onPageOut(String pageName){
    }

    public static void setGlobalKV(String key ,String value){
    }
}
