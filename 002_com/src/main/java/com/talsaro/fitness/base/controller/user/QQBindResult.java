/*
 * Immutable result of a QQ bind query. Its constructor takes err_code, err_msg, mbBind and
 * qqOpenId in that order, which differs from the field declaration order.
 */
package com.talsaro.fitness.base.controller.user;

import com.talsaro.fitness.base.controller.request.RequestUtil;

public class QQBindResult extends RequestUtil
{
    public final boolean mbBind;
    public final int err_code;
    public final String err_msg;
    public final String qqOpenId;

    public QQBindResult(int err_code, String err_msg, boolean mbBind, String qqOpenId)
    {
        this.mbBind = mbBind;
        this.err_code = err_code;
        this.err_msg = err_msg;
        this.qqOpenId = qqOpenId;
    }
}
