package org.acdd.framework;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;

/**
 * Stand-in for the ACDD bundle framework (not served). The real one loads module APKs at run time;
 * in this build every module's classes are in the app, so a bundle is a record of its name and
 * state: installing or updating from a file records it, starting it marks it active, and the
 * delegate class loader is the app's own.
 */
public class ACDD {
    private static final ACDD sInstance = new ACDD();
    private final HashMap<String, Bundle> bundles = new HashMap<>();

    public static ACDD getInstance() {
        return sInstance;
    }

    public static void onException(Throwable e) {
        System.err.println("ACDD: " + e);
    }

    public synchronized Bundle installBundle(String location, File file) throws BundleException {
        if (file == null || !file.isFile()) {
            throw new BundleException("no bundle file for " + location);
        }
        return record(location);
    }

    public synchronized void updateBundle(String location, File file) throws BundleException {
        if (file == null || !file.isFile()) {
            throw new BundleException("no bundle file for " + location);
        }
        record(location);
    }

    public synchronized Bundle getBundle(String location) {
        return bundles.get(location);
    }

    /** The bundle of a module built into the app, recorded on first use. */
    public synchronized Bundle getBundleOnDemand(String location) {
        return record(location);
    }

    public synchronized Bundle updateBundleInApk(String location) {
        return record(location);
    }

    public ClassLoader getDelegateClassLoader() {
        return ACDD.class.getClassLoader();
    }

    private Bundle record(String location) {
        Bundle bundle = bundles.get(location);
        if (bundle == null) {
            bundle = newBundle(location);
            bundles.put(location, bundle);
        }
        return bundle;
    }

    /** A bundle answering its name, location and state; start/stop move it between states. */
    private static Bundle newBundle(final String location) {
        final int[] state = {Bundle.RESOLVED};
        return (Bundle) Proxy.newProxyInstance(ACDD.class.getClassLoader(), new Class<?>[]{Bundle.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "start":
                            state[0] = Bundle.ACTIVE;
                            return null;
                        case "stop":
                            state[0] = Bundle.RESOLVED;
                            return null;
                        case "getState":
                            return state[0];
                        case "getSymbolicName":
                        case "getLocation":
                        case "toString":
                            return location;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            throw new UnsupportedOperationException("ACDD stand-in bundle: " + method.getName());
                    }
                });
    }
}
