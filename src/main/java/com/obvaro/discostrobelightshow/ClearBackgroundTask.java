/*
 * Runnable for a schedule task that sets the activity's background view to black, the same effect
 * as BlackoutTask.
 */
package com.obvaro.discostrobelightshow;

import android.graphics.Color;

class ClearBackgroundTask implements Runnable {
    public void run() {
        owner.activity.backgroundView.setBackgroundColor(Color.BLACK);
    }

    final MainActivity.ScheduleTask owner;
    ClearBackgroundTask(MainActivity.ScheduleTask owner) { this.owner = owner; }
}
