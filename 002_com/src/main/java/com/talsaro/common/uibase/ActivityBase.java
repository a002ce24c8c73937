/*
 * Base activity that keeps a static registry of live instances in creation order, reports
 * lifecycle events to one process-wide observer, and tears down its view tree on destroy. The
 * setContentView overloads tag the root view with R.id.root_view so that onDestroy can find it and
 * unbind its drawables recursively. Static helpers finish all registered activities or all but
 * one, return the most recently created one, and launch activities by class.
 */
package com.talsaro.common.uibase;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsaro.common.R;
import com.talsaro.common.base.OnDestroyObserver;
import com.talsaro.common.base.ReleaseAble;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityBase extends FragmentActivity
{
    public interface ActivityObserver {
        public void onActivityCreate(ActivityBase activity);

        public void onActivityDestroy(ActivityBase activity);

        public void onActivityResume(ActivityBase activity);

        public void onActivityPause(ActivityBase activity);
    }

    /**
     * Set true in onCreate and onStart and false in onStop; isInForeground is true only between
     * onResume and onPause.
     */
    private boolean isRunning = false;

    private boolean isInForeground = false;

    /**
     * Shared by every instance; entries are added in onCreate and removed in onDestroy, or dropped
     * by closeAll and closeExpect.
     */
    private static ArrayList<ActivityBase> sActivities = new ArrayList<ActivityBase>();

    private LinkedList<OnDestroyObserver> destroyObservers;

    /**
     * One observer serves every subclass: setting a new one replaces the previous one, and null
     * turns the callbacks off.
     */
    private static ActivityObserver sActivityObserver;

    public static void setActivityObserver(ActivityObserver observer) {
        sActivityObserver = observer;
    }

    protected boolean isRunning() {
        return isRunning;
    }

    protected boolean isInForeground() {
        return isInForeground;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInForeground = true;
        if (sActivityObserver != null) {
            sActivityObserver.onActivityResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground = false;
        if (sActivityObserver != null) {
            sActivityObserver.onActivityPause(this);
        }
    }

    public static void open(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    public static void open(Context activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    public static void openForResult(Activity activity, Class<?> cls,
                                     int requestCode) {
        Intent intent = new Intent(activity, cls);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setContentView(View view) {
        if (view != null) {
            view.setId(R.id.root_view);
        }
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (view != null) {
            view.setId(R.id.root_view);
        }
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so layout params declared on the layout's root element are
        // not applied against a container.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        view.setId(R.id.root_view);
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        sActivities.add(this);
        if (sActivityObserver != null) {
            sActivityObserver.onActivityCreate(this);
        }
    }

    protected int activitiesCount() {
        return sActivities.size();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isRunning = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isRunning = false;
    }

    @Override
    protected void onDestroy() {
        // Order of teardown: the observer is told first, then the instance leaves the registry,
        // bound destroy observers run once and are dropped, the tagged root view is unbound, and
        // release() runs last if the subclass is ReleaseAble.
        super.onDestroy();
        if (sActivityObserver != null) {
            sActivityObserver.onActivityDestroy(this);
        }
        sActivities.remove(this);
        if (destroyObservers != null) {
            for (OnDestroyObserver o : destroyObservers) {
                o.onDestroy();
            }
            destroyObservers.clear();
            destroyObservers = null;
        }
        View view = findViewById(R.id.root_view);
        unbindDrawables(view);

        if (this instanceof ReleaseAble) {
            ((ReleaseAble) this).release();
        }
    }

    public static void closeAll() {
        // Iterates over a copy because the registry can change while activities finish; afterwards
        // the registry is emptied whenever each onDestroy actually runs.
        for (Activity a : ((ArrayList<Activity>)sActivities.clone())) {
            a.finish();
        }
        sActivities.clear();
    }

    public static void closeExpect(ActivityBase expectact) {
        for (Activity a : ((ArrayList<Activity>)sActivities.clone())) {
            if (expectact != a) {
                a.finish();
            }
        }
        // Leaves only expectact registered, so getTopActivity returns it until another activity is
        // created.
        sActivities.clear();
        sActivities.add(expectact);
    }

    public static ActivityBase getTopActivity() {
        // The last element is the most recently created activity still registered: with A then B
        // open, B is returned; null when none are registered.
        return sActivities.isEmpty() ? null : sActivities.get(sActivities
                .size() - 1);
    }

    /**
     * Observers are called in the order they were bound, each once from onDestroy, after which the
     * list is discarded.
     */
    public void bindDestroyObserver(OnDestroyObserver observer) {
        if (destroyObservers == null) {
            destroyObservers = new LinkedList<OnDestroyObserver>();
        }
        destroyObservers.add(observer);
    }

    /**
     * Recursively detaches each view's background drawable callback, releases ReleaseAble views,
     * then empties every ViewGroup.
     */
    public static void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ReleaseAble) {
                ((ReleaseAble) view).release();
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    // A failure in one child's subtree is printed and skipped so the remaining
                    // siblings are still unbound.
                    try {
                        unbindDrawables(((ViewGroup) view).getChildAt(i));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                // Some ViewGroups, such as AdapterView, reject removeAllViews with
                // UnsupportedOperationException; that case is ignored.
                try {
                    ((ViewGroup) view).removeAllViews();
                } catch (UnsupportedOperationException ignore) {
                }
            }
        }
    }

    /**
     * True only when the process entry named exactly as the package has IMPORTANCE_BACKGROUND; any
     * other importance, or no matching entry, gives false.
     */
    public static boolean isBackground(Context context) {
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

}
