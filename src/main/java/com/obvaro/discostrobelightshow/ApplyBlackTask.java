/*
 * Runnable that paints the toggle task's activity background black through
 * MainActivity.applyBackground.
 */
package com.obvaro.discostrobelightshow;

import android.graphics.Color;

class ApplyBlackTask implements Runnable {
    public void run() {
        MainActivity.applyBackground(owner.activity, Color.BLACK);
    }

    final MainActivity.ToggleTask owner;
    ApplyBlackTask(MainActivity.ToggleTask owner) { this.owner = owner; }
}
