package org.acdd.bundleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for ACDD's list of bundle descriptions. The real list is read from the APK and names
 * each bundle built into it; here every module is built into the app, so a bundle that was not
 * registered is described as the built-in one (version 1).
 */
public class BundleInfoList {
    public static final int BUILT_IN_VERSION = 1;

    public static class BundleInfo {
        public String bundleName;
        public boolean hasSO;
        public int versionCode;
        public long size;
        public String md5;
        public List<String> Components = new ArrayList<>();
        public List<String> DependentBundles = new ArrayList<>();
    }

    private static final BundleInfoList sInstance = new BundleInfoList();
    private final HashMap<String, BundleInfo> infos = new HashMap<>();

    public static BundleInfoList getInstance() {
        return sInstance;
    }

    public synchronized BundleInfo getBundleInfo(String name) {
        BundleInfo info = infos.get(name);
        if (info == null) {
            info = new BundleInfo();
            info.bundleName = name;
            info.versionCode = BUILT_IN_VERSION;
            infos.put(name, info);
        }
        return info;
    }

    public synchronized void addBundleInfo(BundleInfo info) {
        if (info != null && info.bundleName != null) {
            infos.put(info.bundleName, info);
        }
    }
}
