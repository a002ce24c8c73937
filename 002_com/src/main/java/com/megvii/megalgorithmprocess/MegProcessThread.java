/*
 * A worker thread that takes queued requests in FIFO order and hands each one to a listener on its
 * own thread. Producers call addData, which appends a request and wakes the thread. The thread
 * removes one item at a time under the queue lock, then calls processData and postResult outside
 * the lock. The listener's thread variant is set up when the thread starts and again, lazily,
 * after an uninit marker tore it down. clearQueue drops pending requests through clearResult, and
 * finish stops the thread, destroys pending requests through destroyEntity and joins.
 */
package com.megvii.megalgorithmprocess;

import java.util.ArrayList;

class MegProcessThread extends Thread {
    /**
     * Shared by producers and the worker: this list is the lock and the wait/notify monitor, and
     * the list object itself is the uninit marker element.
     */
    private final ArrayList<Object> m_reqQueue = new ArrayList<>();
    private ProcessListener m_procListener;
    private volatile boolean mStop = false;

    private volatile boolean m_bInitialized = false;

    /**
     * Only processData must be implemented, and the other callbacks do nothing by default.
     * clearResult and destroyEntity run on the thread calling clearQueue or finish, while it holds
     * the queue lock; the others run on the worker.
     */
    public abstract static class ProcessListener {
        public void initThreadVariant() { }
        public void uninitThreadVariant() { }
        public void clearResult(Object requestData) { }
        public abstract void processData(Object requestData);
        public void destroyEntity(Object requestData) { }
        public void postResult(Object requestData) { }
    }

    public MegProcessThread(ProcessListener procListener) {
        m_procListener = procListener;
    }

    /**
     * A null request is not filtered out and reaches processData as null.
     */
    public void addData(Object requestData) {
        synchronized (m_reqQueue) {
            m_reqQueue.add(requestData);
            m_reqQueue.notifyAll();
        }
    }

    // The queue itself is queued as a marker that asks the thread to uninit its variant
    public void unInitVariant() {
        synchronized (m_reqQueue) {
            m_reqQueue.add(m_reqQueue);
            m_reqQueue.notifyAll();
        }
    }

    /**
     * Uninit runs only after a matching init, so two markers in a row, or a marker followed by
     * thread exit, call uninitThreadVariant once.
     */
    private void clearInit() {
        if (m_bInitialized && m_procListener != null) {
            m_procListener.uninitThreadVariant();
        }

        m_bInitialized = false;
    }

    @Override
    public void run() {
        if (m_procListener != null) {
            m_procListener.initThreadVariant();
            m_bInitialized = true;
        }

        for ( ; mStop == false; ) {
            Object requestData = null;
            synchronized (m_reqQueue) {
                if (m_reqQueue.isEmpty()) {
                    // Checking mStop under the same lock that finish uses to set it means the
                    // worker either sees the stop here or is already waiting when finish notifies,
                    // so it never sleeps past a stop.
                    if (mStop) {
                        break;
                    }
                    try {
                        m_reqQueue.wait();
                    } catch (InterruptedException e) {
                    }
                    // Interrupts and spurious wakeups are ignored; continue re-checks stop and
                    // emptiness.
                    continue;
                }
                // Taken under the lock but processed outside it, so producers are not blocked
                // while a request runs.
                requestData = m_reqQueue.remove(0);
            }

            // Restores a variant torn down by a marker before the next item. A marker that follows
            // another marker therefore causes an init immediately followed by an uninit.
            if (!m_bInitialized && m_procListener != null) {
                m_procListener.initThreadVariant();
                m_bInitialized = true;
            }

            // Identity check; since the list is private, no caller data can be this object.
            if (requestData == m_reqQueue) {
                clearInit();
            } else {
                processData(requestData); // data process in thread
                // Wakes threads waiting on the queue monitor after each item. The worker itself is
                // not waiting at this point.
                synchronized (m_reqQueue) {
                    m_reqQueue.notifyAll();
                }

                postResult(requestData);
            }

        }

        // Dropping the listener turns the private helper calls into no-ops after the thread ends.
        clearInit();
        m_procListener = null;
    }

    private void processData(Object requestData) {
        if (m_procListener != null) {
            m_procListener.processData(requestData);
        }
    }

    private void postResult(Object requestData) {
        if (m_procListener != null) {
            m_procListener.postResult(requestData);
        }
    }

    private void clearResult(Object requestData) {
        if (m_procListener != null) {
            m_procListener.clearResult(requestData);
        }
    }

    private void destroyEntity(Object requestData) {
        if (m_procListener != null) {
            m_procListener.destroyEntity(requestData);
        }
    }

    /**
     * Empties pending work without stopping the thread. Pending markers and nulls are dropped
     * without a callback, so a queued uninit request is discarded.
     */
    public void clearQueue() {
        synchronized (m_reqQueue) {
            while (m_reqQueue.size() > 0) {
                Object object = m_reqQueue.remove(0);
                if (object != null && object != m_reqQueue) {
                    clearResult(object);
                }
            }
            m_reqQueue.notifyAll();
        }
    }

    public int getQueueSize() {
        return m_reqQueue.size();
    }

    /**
     * The request already being processed still completes, including postResult, before join
     * returns. If the caller is interrupted, the method returns without waiting.
     */
    public void finish() {
        synchronized (m_reqQueue) {
            mStop = true;

            while (m_reqQueue.size() > 0) {
                Object object = m_reqQueue.remove(0);
                if (object != null && object != m_reqQueue) {
                    destroyEntity(object);
                }
            }

            m_reqQueue.notifyAll();
        }

        try {
            join();
        } catch (InterruptedException e) {
        }
    }
}
