/*
 * Robolectric tests of App and MainActivity. They cover the launch counters and rate prompt kept
 * in default shared preferences, and the background strobe that cycles through palette colours and
 * black until the activity pauses. They also check that schedule tasks replace dead threads and
 * that a failed schedule shows the error toast. Each test builds its own activities. The first
 * test expects launchCount to be 1 before it creates anything, because Robolectric has already
 * created the App once.
 */
package com.obvaro.discostrobelightshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchBookkeepingAndRatePrompt() {
        // The App that Robolectric already created counts as one launch with a first launch time
        // set, so this holds before any activity exists.
        App app = (App) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        long firstLaunch = prefs.getLong("firstLaunch", 0);
        assertEquals(1, prefs.getLong("launchCount", 0));
        assertTrue(firstLaunch > 0);

        // Creating the activity in this first-launch state is expected to show the rate dialog
        // straight away.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Pressing the positive button must mark the app rated and start a view of this package's
        // store page. Idling the main looper first lets any posted work run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("rated", false));
        assertEquals("market://details?id=com.obvaro.discostrobelightshow",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Running App.onCreate again counts a second launch but must keep the original firstLaunch
        // time, and showRatePrompt is expected to stay false.
        app.onCreate();
        assertEquals(2, prefs.getLong("launchCount", 0));
        assertEquals(firstLaunch, prefs.getLong("firstLaunch", 0));
        assertFalse(app.showRatePrompt);

        // Without a store app to take the page, "Rate now" just closes the dialog.
        shadowOf(app).checkActivities(true);
        // The flag is forced on to bring the dialog back. After checkActivities(true), the shadow
        // refuses any intent that no activity can handle.
        app.showRatePrompt = true;
        Robolectric.buildActivity(MainActivity.class).create();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog must close even though the store intent could not start.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showAlternatesPaletteAndBlackUntilPaused() throws Exception {
        // setup() drives the activity through create, start and resume to visible, so the strobe
        // is running while samples are taken.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Set<Integer> colours = new HashSet<>();
        Set<Integer> indexes = new HashSet<>();
        // Sampling runs for 2.5 seconds of real time, about every 10 ms. The main looper is idled
        // before each sample so anything posted to the main thread has been applied.
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            colours.add(((ColorDrawable) activity.backgroundView.getBackground()).getColor());
            indexes.add(activity.colorIndex);
        }
        // Black must appear among the samples. Once it is removed, at least two colours must
        // remain, all taken from R.array.strobe_colors, and at least three distinct colour indexes
        // must have been seen.
        assertTrue(colours.remove(Color.BLACK));
        assertTrue(colours.size() >= 2);
        for (int colour : colours) {
            assertTrue(contains(activity.getResources().getIntArray(R.array.strobe_colors), colour));
        }
        assertTrue(indexes.size() >= 3);

        // After pause, each of the three threads must finish within a one-second join.
        controller.pause();
        Thread[] threads = {activity.strobeThread, activity.colorThread, activity.blackThread};
        for (Thread thread : threads) {
            thread.join(1000);
            assertFalse(thread.isAlive());
        }
    }

    @Test
    public void deadThreadsAreReplaced() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // ScheduleTask is an inner class, so it is built on this activity. Only create() has run
        // here.
        MainActivity.ScheduleTask schedule = activity.new ScheduleTask();
        MainActivity.StrobeThread strobe = activity.strobeThread;
        MainActivity.ColorThread color = activity.colorThread;

        // The first once-restart must replace both threads and set restarting. The new threads are
        // then joined for up to a second each.
        new RestartThreadsOnceTask(schedule).run();
        assertNotSame(strobe, activity.strobeThread);
        assertNotSame(color, activity.colorThread);
        assertTrue(activity.restarting);
        strobe = activity.strobeThread;
        color = activity.colorThread;
        strobe.join(1000);
        color.join(1000);

        // A second once-restart must keep the same thread objects, while the plain restart that
        // follows must replace them again.
        new RestartThreadsOnceTask(schedule).run();
        assertSame(strobe, activity.strobeThread);
        assertSame(color, activity.colorThread);

        new RestartThreadsTask(schedule).run();
        assertNotSame(strobe, activity.strobeThread);
        assertNotSame(color, activity.colorThread);

        MainActivity.BlackThread black = activity.blackThread;
        // A colour update must replace the black thread.
        new ColorUpdateTask(schedule).run();
        assertNotSame(black, activity.blackThread);
    }

    @Test
    public void failedScheduleShowsErrorToast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        // Nulling blackThread is expected to make the schedule task fail, which must appear as the
        // R.string.error toast once the looper runs.
        activity.blackThread = null;
        activity.new ScheduleTask().run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Linear scan for an exact ARGB int match; an empty palette gives false.
     */
    private static boolean contains(int[] palette, int colour) {
        for (int entry : palette) {
            if (entry == colour) {
                return true;
            }
        }
        return false;
    }
}
