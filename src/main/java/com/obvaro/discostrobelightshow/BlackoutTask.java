/*
 * Runnable that sets the strobe thread's activity background view to black directly.
 */
package com.obvaro.discostrobelightshow;

import android.graphics.Color;

class BlackoutTask implements Runnable {
    public void run() {
        owner.activity.backgroundView.setBackgroundColor(Color.BLACK);
    }

    final MainActivity.StrobeThread owner;
    BlackoutTask(MainActivity.StrobeThread owner) { this.owner = owner; }
}
