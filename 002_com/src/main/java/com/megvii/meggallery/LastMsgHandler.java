package com.megvii.meggallery;

import android.os.Handler;
import android.os.Message;

/**
 * Keeps only the latest message: each send drops the one still waiting, so handleLastMessage runs
 * once after the last of a burst.
 */
abstract class LastMsgHandler extends Handler {
    private static final int MSG_LAST = 1;

    void sendMsgDelayed(long delayMillis) {
        removeMessages(MSG_LAST);
        sendEmptyMessageDelayed(MSG_LAST, delayMillis);
    }

    void clearAll() {
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_LAST)
            handleLastMessage(msg);
    }

    protected abstract void handleLastMessage(Message msg);
}
