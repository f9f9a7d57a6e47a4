/*
 * Runnable that paints the toggle task's activity background with the strobe color for the
 * activity's current colorIndex.
 */
package com.obvaro.discostrobelightshow;

class ApplyColorTask implements Runnable {
    public void run() {
        MainActivity.applyBackground(owner.activity, MainActivity.getStrobeColor(owner.activity, owner.activity.colorIndex));
    }

    final MainActivity.ToggleTask owner;
    ApplyColorTask(MainActivity.ToggleTask owner) { this.owner = owner; }
}
