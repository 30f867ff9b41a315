/*
 * Sends analytics events to AppsFlyer after a delay. init creates the shared
 * java.util.concurrent.DelayQueue and starts one background thread, which blocks on take and
 * passes each expired AFTrackTask to trackEvent. putOrderStatusCheckTask enqueues tasks, and
 * release interrupts that thread and waits for it to end. Tasks offered before init are dropped,
 * because the queue is still null.
 */
package com.cyberia.platform.kkwdglobal.queue;

import com.appsflyer.AppsFlyerLib;
import com.cyberia.platform.kkwdglobal.KKGameSdkController;
import com.cyberia.platform.kkwdglobal.utils.KLog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DelayQueue {

    /**
     * Unit applied to every delay given to putOrderStatusCheckTask, so the values from
     * getDelayTime count as seconds.
     */
    public static final TimeUnit DEFAULT_DELAY_QUEUE_TIME_UNIT = TimeUnit.SECONDS;

    private static java.util.concurrent.DelayQueue<AFTrackTask> delayQueue;

    private static DelayQueueThread delayQueueThread;


    /**
     * Maps a state code to a delay in seconds: 1 gives 120, 2 gives 300, 3 gives 600. Any other
     * value gives 0, which makes the task due immediately.
     */
    public static long getDelayTime(int state) {
        long delayTime = 0L;
        switch (state) {
            case 1:
                delayTime = 120L;
                break;
            case 2:
                delayTime = 300L;
                break;
            case 3:
                delayTime = 600L;
                break;
            default:
                break;
        }
        return delayTime;
    }


    public static void putOrderStatusCheckTask(String eventName, Map<String, Object> eventValue, long delayDuration) {
        // Does nothing until init has created the queue, so the event is neither queued nor sent.
        if (delayQueue != null) {
            AFTrackTask afTrackTask = new AFTrackTask(eventName, eventValue, delayDuration, DEFAULT_DELAY_QUEUE_TIME_UNIT);
            delayQueue.put(afTrackTask);
        }
    }

    public static void trackEvent(String eventName, Map<String, Object> eventValue) {
        // Called on the worker thread for each expired task, and can also be called directly to
        // send an event without delay.
        AppsFlyerLib.getInstance().trackEvent(KKGameSdkController.getApplicationContext(), eventName, eventValue);
    }

    public static void init() {
        delayQueue = new java.util.concurrent.DelayQueue<AFTrackTask>();
        delayQueueThread = new DelayQueueThread();
        delayQueueThread.start();
    }

    public static void release() {
        if (delayQueueThread != null) {
            delayQueueThread.requestStop();
        }
    }

    private static class DelayQueueThread extends Thread {

        @Override
        public void run() {

            try {
                while (true) {
                    // Blocks until the earliest task's delay reaches zero. The loop ends only
                    // through interruption, which take reports as InterruptedException.
                    AFTrackTask task = delayQueue.take();
                    KLog.e("DelayQueue take Element , task is " + task.getEventName());
                    trackEvent(task.eventName, task.eventValue);
                }
            } catch (InterruptedException e) {
                KLog.e(e);
            }
        }

        protected void requestStop() {
            interrupt();
            try {
                // Waits at most 5000 ms for the worker to finish the event it is sending and exit,
                // then returns either way.
                join(5000);
            } catch (InterruptedException e) {
                KLog.w("StatisticManager", "Interrupted Exception");
                KLog.w(e);
            }
        }
    }

}
