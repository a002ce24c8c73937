/*
 * Stand-in for android.support.v4.app.ActivityCompat (Android Support Library), which arouter-api 1.5.2 calls to
 * start activity routes. The app has one support library, androidx (on a device the build's jetifier would point
 * ARouter at androidx.core.app.ActivityCompat), so this hands the two calls ARouter makes to androidx.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
