/*
 * Represents one analytics event scheduled in a java.util.concurrent.DelayQueue. It stores the
 * event name and values plus an absolute due time, reports the remaining delay from that time, and
 * orders tasks by due time so the earliest one becomes available first.
 */
package com.cyberia.platform.kkwdglobal.queue;

import java.util.Map;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class AFTrackTask implements Delayed {
    protected String eventName;
    protected Map<String, Object> eventValue;
    /**
     * Absolute due time in milliseconds since the epoch, fixed at construction.
     */
    private long time;

    public Map<String, Object> getEventValue() {
        return eventValue;
    }

    public void setEventValue(Map<String, Object> eventValue) {
        this.eventValue = eventValue;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }


    public AFTrackTask(String eventName, Map<String, Object> eventValue, long timeout, TimeUnit unit) {
        this.eventName = eventName;
        this.eventValue = eventValue;
        // A zero or negative timeout makes the task due at once; for example, timeout 120 with
        // SECONDS gives now plus 120000 ms.
        this.time = System.currentTimeMillis() + (timeout > 0 ? unit.toMillis(timeout) : 0);
    }

    // Remaining delay in milliseconds, regardless of the requested unit
    @Override
    public long getDelay(TimeUnit unit) {
        return (this.time - System.currentTimeMillis());
    }

    @Override
    public int compareTo(Delayed o) {
        // Assumes every element compared is an AFTrackTask; equal due times yield -1, so the
        // result is never 0.
        AFTrackTask afTrackTask = (AFTrackTask) o;
        if (this.time - afTrackTask.time <= 0) {
            return -1;
        } else {
            return 1;
        }
    }

}
