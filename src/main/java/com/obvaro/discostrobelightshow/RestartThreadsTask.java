/*
 * Replaces the activity's strobe and color threads with freshly started ones whenever either has
 * died.
 */
package com.obvaro.discostrobelightshow;

class RestartThreadsTask implements Runnable {
    public void run() {
        if (!owner.activity.strobeThread.isAlive()) {
            // A finished Thread can't be started again, so a new instance replaces it.
            owner.activity.strobeThread = owner.activity.new StrobeThread();
            owner.activity.strobeThread.start();
        }
        if (!owner.activity.colorThread.isAlive()) {
            owner.activity.colorThread = owner.activity.new ColorThread();
            owner.activity.colorThread.start();
        }
    }

    final MainActivity.ScheduleTask owner;
    RestartThreadsTask(MainActivity.ScheduleTask owner) { this.owner = owner; }
}
