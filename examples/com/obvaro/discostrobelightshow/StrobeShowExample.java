package com.obvaro.discostrobelightshow;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs App and MainActivity in Robolectric, their host here, for a few seconds and
 * prints each background colour that the screen shows. Run with -Dtest=StrobeShowExample.
 */
@RunWith(RobolectricTestRunner.class)
public class StrobeShowExample {

    @Test
    public void show() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        long start = System.currentTimeMillis();
        int last = 0;
        while (System.currentTimeMillis() - start < 4000) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            int colour = ((ColorDrawable) activity.backgroundView.getBackground()).getColor();
            if (colour != last) {
                System.out.printf("%5d ms  background #%08X%n", System.currentTimeMillis() - start, colour);
                last = colour;
            }
        }
        controller.pause().stop().destroy();
    }
}
