/*
 * Runnable that shows a long toast with the app's error string, using the schedule task's activity
 * for context and resources.
 */
package com.obvaro.discostrobelightshow;

import android.widget.Toast;

class ErrorToastTask implements Runnable {
    public void run() {
        Toast.makeText(owner.activity.getBaseContext(), owner.activity.getString(R.string.error), Toast.LENGTH_LONG).show();
    }

    final MainActivity.ScheduleTask owner;
    ErrorToastTask(MainActivity.ScheduleTask owner) { this.owner = owner; }
}
