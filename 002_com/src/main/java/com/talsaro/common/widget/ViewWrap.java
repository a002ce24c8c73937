package com.talsaro.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view built from a layout, with its own code: the layout is inflated with the parent's layout
 * params (not attached), then afterBuildView sets it up. The view's tag is its wrap.
 */
public abstract class ViewWrap {
    private final Context context;
    private final View view;

    public ViewWrap(ViewGroup parent) {
        context = parent.getContext();
        view = LayoutInflater.from(context).inflate(layoutRes(), parent, false);
        view.setTag(this);
        afterBuildView();
    }

    protected abstract void afterBuildView();

    protected abstract int layoutRes();

    public View view() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public static ViewWrap wrapOfView(View view) {
        return (ViewWrap) view.getTag();
    }
}
