package com.talsaro.fitness.base.fitness_video;

import com.talsaro.common.base.CancelAble;
import com.talsaro.common.net.NetResult;
import com.talsaro.common.net.YDHttpParams;
import com.talsaro.common.net.YDNetWorkBase;
import com.talsaro.fitness.base.controller.net.NetWork;

import okhttp3.Call;

/**
 * A query of one user's course data: posts the subclass's URL and parameters and hands the reply
 * to onQueryResult. A query already running is cancelled by a new one or by cancel, and its answer dropped.
 */
public abstract class CourseQueryBase implements CancelAble, YDNetWorkBase.YDNetCallBack {
    private Call call;

    public abstract String getUrl();

    public abstract YDHttpParams buildParams(long uid);

    public abstract void onQueryResult(NetResult result);

    public void startQuery(long uid) {
        // The running call is cancelled here, not through cancel(), which a subclass may widen (MyCourse's
        // query also drops its listener there, the one this query is for). A cancelled call still answers
        // (as a failure): only the answer of the call running now is handed on.
        if (call != null) {
            call.cancel();
        }
        final Call[] sent = new Call[1];
        sent[0] = call = NetWork.netWork().asyncPostInternal(getUrl(), buildParams(uid), result -> {
            if (sent[0] == call) {
                onNetFinished(result);
            }
        });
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
