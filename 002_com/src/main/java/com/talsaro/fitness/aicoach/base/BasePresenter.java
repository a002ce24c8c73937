package com.talsaro.fitness.aicoach.base;

/** A presenter of the coach's screens: it talks to its view (BaseFragment attaches it) while the view lives. */
public abstract class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }
}
