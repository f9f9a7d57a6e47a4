/*
 * Replaces a dead strobe or color thread with a newly started one, until the activity's restarting
 * flag becomes true.
 */
package com.obvaro.discostrobelightshow;

class RestartThreadsOnceTask implements Runnable {
    public void run() {
        if (!owner.activity.strobeThread.isAlive() && !owner.activity.restarting) {
            owner.activity.strobeThread = owner.activity.new StrobeThread();
            owner.activity.strobeThread.start();
        }
        if (!owner.activity.colorThread.isAlive() && !owner.activity.restarting) {
            owner.activity.colorThread = owner.activity.new ColorThread();
            owner.activity.colorThread.start();
            // Only a color-thread restart sets the flag, and after that neither thread is replaced
            // on later runs.
            owner.activity.restarting = true;
        }
    }

    final MainActivity.ScheduleTask owner;
    RestartThreadsOnceTask(MainActivity.ScheduleTask owner) { this.owner = owner; }
}
