/*
 * Carries an unread message count as an immutable value, and only code in this package can
 * construct it.
 */
package com.talsaro.fitness.base.controller.msg_center;

import com.talsaro.fitness.base.controller.request.RequestUtil;

public class EventMsgCenterUnreadCountChanged extends RequestUtil {
    public final int unreadCount;

    EventMsgCenterUnreadCountChanged(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
