package com.talsaro.fitness.base.fitness_video;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.net.NetWork;

import okhttp3.Call;

/**
 * A query of one user's course data: posts the subclass's URL and parameters and hands the reply
 * to onQueryResult. A query already running is cancelled by a new one or by cancel.
 */
public abstract class CourseQueryBase implements CancelAble, YDNetWorkBase.YDNetCallBack {
    private Call call;

    public abstract String getUrl();

    public abstract YDHttpParams buildParams(long uid);

    public abstract void onQueryResult(NetResult result);

    public void startQuery(long uid) {
        cancel();
        call = NetWork.netWork().asyncPostInternal(getUrl(), buildParams(uid), this);
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    @Override
    public void onNetFinished(NetResult result) {
        call = null;
        onQueryResult(result);
    }
}
