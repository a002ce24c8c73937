/*
 * A single consumer thread: addData queues an entity and releases one permit, and run waits for a
 * permit, polls one entity and calls processData and then postResult. The hook methods are empty
 * here, for subclasses to fill. finish sets the stop flag, wakes the thread, passes remaining
 * entities to destroyEntity and joins, so it must be called from another thread.
 */
package com.megvii.camerainterface;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

@SuppressWarnings({"WeakerAccess", "unused"})
class ProcessThread extends Thread {

    private final ConcurrentLinkedQueue<CameraRequestEntity> m_reqQueue = new ConcurrentLinkedQueue<>();
    private final Semaphore m_semaphore = new Semaphore(0);
    private volatile boolean mStop = false;

    public void addData(CameraRequestEntity entity) {
        m_reqQueue.add(entity);
        m_semaphore.release();
    }

    @Override
    public void run() {
        while (!mStop) {
            try {
                m_semaphore.acquire();
            } catch (InterruptedException e) {
            }

            // The permit released by finish wakes the loop, and this check exits without
            // processing; an interrupted acquire or an empty poll simply loops again.
            if (mStop)
                break;

            CameraRequestEntity entity = m_reqQueue.poll();
            if (entity != null) {
                processData(entity);
                postResult(entity);
            }
        }

        threadOverUninit();
    }

    // Discarding leftover permits keeps run from waking for entries already drained here.
    final void clearQueue() {
        while (m_reqQueue.size() > 0) {
            CameraRequestEntity entity = m_reqQueue.poll();
            clearResult(entity);
        }
        int count = m_semaphore.availablePermits();
        if (count > 0) {
            m_semaphore.tryAcquire(count);
        }
    }

    void processData(CameraRequestEntity entity) {
    }

    void postResult(CameraRequestEntity entity) {
    }

    void threadOverUninit() {
    }

    void clearResult(CameraRequestEntity entity) {
    }

    void destroyEntity(CameraRequestEntity entity) {
    }

    public void finish() {
        mStop = true;
        m_semaphore.release();
        while (m_reqQueue.size() > 0) {
            CameraRequestEntity entity = m_reqQueue.poll();
            destroyEntity(entity);
        }

        try {
            join();
        } catch (InterruptedException e) {
        }
    }
}
