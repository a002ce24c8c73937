/*
 * Fires onFire after a delay by posting one delayed message to a Handler bound to the Looper of
 * the thread that created the timer; when repeat is set, each firing posts the next message using
 * nextInterval(), which subclasses may override. The cancel flag starts true, so nothing fires
 * until start() is called. The flag is checked both before and after onFire, so calling cancel()
 * inside the callback stops the repeat.
 */
package com.talsaro.common.ui;

import android.os.Handler;
import android.os.Message;

public abstract class YDTimer
{
    private final static int kMsgTime = 27;

    private TimerHandler handler;

    private long interval;

    private boolean cancel;

    private boolean repeat;

    public YDTimer(long delay, boolean repeat_forever)
    {
        interval = delay;
        cancel = true;
        repeat = repeat_forever;
        handler = new TimerHandler();
    }

    public void start()
    {
        cancel = false;
        // Removing any pending message first means a second start() restarts the countdown instead
        // of running two timers side by side.
        handler.removeMessages(kMsgTime);
        handler.sendEmptyMessageDelayed(kMsgTime, interval);
    }

    public boolean isInTimer()
    {
        return !cancel;
    }

    public void cancel()
    {
        cancel = true;
        handler.removeMessages(kMsgTime);
    }

    public void performFire()
    {
        onFire();
    }

    protected long nextInterval()
    {
        return interval;
    }

    protected void setInterval(long in)
    {
        interval = in;
    }

    protected abstract void onFire();

    private class TimerHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (cancel)
            {
                return;
            }

            switch (msg.what)
            {
                case kMsgTime:
                    onFire();
                    if (repeat && !cancel)
                    {
                        handler.sendEmptyMessageDelayed(kMsgTime, nextInterval());
                    }
                    break;

                default:
                    super.handleMessage(msg);
            }
        }
    }

}
