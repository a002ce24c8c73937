package com.talsaro.fitness.testing;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;

/**
 * The host's part of ARouter under Robolectric: on a device ARouter finds its route tables
 * (com.alibaba.android.arouter.routes.*) by scanning the APK's dex files; the JVM has no dex, so
 * this lists the same classes from the test class path (the app's and arouter-api's own tables).
 */
public final class ARouterRoutes {

    private ARouterRoutes() {
    }

    public static Set<String> classesIn(String packageName) {
        Set<String> classes = new TreeSet<>();
        String path = packageName.replace('.', '/');
        try {
            Enumeration<URL> dirs = ARouterRoutes.class.getClassLoader().getResources(path);
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                if (!"file".equals(url.getProtocol())) continue;
                File[] files = new File(url.toURI()).listFiles();
                if (files == null) continue;
                for (File f : files) {
                    String name = f.getName();
                    if (name.endsWith(".class")) {
                        classes.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot list " + packageName, e);
        }
        return classes;
    }
}
