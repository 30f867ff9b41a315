/*
 * Checks where events sent by the page through the bridge go. Events of type af must wait in
 * DelayQueue's task queue until they are due and are then tracked with AppsFlyer. Other types go
 * to Firebase at once. The queue thread must end when the activity is destroyed. queued reads the
 * private static queue by reflection and returns the first task with the given event name, or
 * null.
 */
package com.cyberia.platform.kkwdglobal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyberia.platform.kkwdglobal.queue.AFTrackTask;
import com.cyberia.platform.kkwdglobal.queue.DelayQueue;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class EventsTest extends StartedApp {

    private static AFTrackTask queued(String eventName) {
        java.util.concurrent.DelayQueue<AFTrackTask> queue = ReflectionHelpers.getStaticField(DelayQueue.class, "delayQueue");
        for (AFTrackTask task : queue) {
            if (task.getEventName().equals(eventName)) {
                return task;
            }
        }
        return null;
    }

    @Test
    public void appsFlyerEventWaitsInTheQueueThenIsTracked() throws Exception {
        startGame();
        bridge().yWdEventMessageAction("{\"event\":\"level_up\",\"type\":\"af\",\"par\":\"5\"}");
        AFTrackTask task = queued("level_up");
        // Just after queueing, the task still has more than 110 000 ms to wait.
        assertTrue(task.getEventValue().get("par").equals("5") && task.getDelay(TimeUnit.MILLISECONDS) > 110_000);
        assertTrue(queued("SDKActivated") != null);
        // This task, with getDelayTime(0), must come due soon enough to be tracked by the queue
        // thread within waitFor's 10 s.
        DelayQueue.putOrderStatusCheckTask("now", Collections.singletonMap("par", "p"), DelayQueue.getDelayTime(0));
        GameStart.waitFor(() -> logged("AppsFlyer", "trackEvent now {par=p}"));
        assertTrue(logged("AppsFlyer", "trackEvent now {par=p}"));
    }

    @Test
    public void otherEventTypesGoToFirebase() throws Exception {
        startGame();
        bridge().yWdEventMessageAction("{\"event\":\"tutorial\",\"type\":\"fb\",\"par\":\"done\"}");
        assertTrue(logged("FirebaseAnalytics", "logEvent tutorial Bundle[{par=done, time="));
        assertTrue(queued("tutorial") == null);
    }

    @Test
    public void destroyingTheActivityEndsTheQueueThread() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The thread is read by reflection before destroy. It must have ended by the time destroy
        // returns.
        Thread thread = ReflectionHelpers.getStaticField(DelayQueue.class, "delayQueueThread");
        assertTrue(thread.isAlive());
        controller.destroy();
        assertFalse(thread.isAlive());
    }
}
