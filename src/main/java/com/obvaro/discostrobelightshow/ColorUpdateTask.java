/*
 * Paints the background view with the current strobe color and makes sure a BlackThread is
 * running.
 */
package com.obvaro.discostrobelightshow;

class ColorUpdateTask implements Runnable {
    public void run() {
        owner.activity.backgroundView.setBackgroundColor(MainActivity.getStrobeColor(owner.activity, owner.activity.colorIndex));
        if (!owner.activity.blackThread.isAlive()) {
            // A finished Thread can't be restarted, so a new instance replaces it.
            owner.activity.blackThread = owner.activity.new BlackThread();
            owner.activity.blackThread.start();
        }
    }

    final MainActivity.ScheduleTask owner;
    ColorUpdateTask(MainActivity.ScheduleTask owner) { this.owner = owner; }
}
