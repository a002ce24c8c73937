/*
 * Holds integer resource ids as static constants in nested final classes; only StringIds defines a
 * value.
 */
package app.config;

public final class AppResources {

    @SuppressWarnings("unused")
    public static final class StringIds {
        /**
         * App Name String Resource
         */
        public static final int app_name = 0x29020000;
    }

    @SuppressWarnings("unused")
    public static final class Placeholder {

    }
}
