/*
 * Runs a strobe light show on one background view. While the activity is resumed, a Timer runs
 * ToggleTask every 150 ms and ScheduleTask every 400 ms, and both hand Runnables to the UI thread
 * with runOnUiThread because only that thread may change the view. StrobeThread, ColorThread and
 * BlackThread are first created in onCreate. They share state with the tasks through the volatile
 * fields running, restarting, colorIndex and the thread references. onPause clears running,
 * cancels the timer and interrupts the threads, which stops the loops whether they are asleep or
 * between beats.
 */
package com.obvaro.discostrobelightshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The light show: two timer tasks and three threads post the Runnables of this package to the UI
 * thread while the activity is resumed.
 */
public class MainActivity extends Activity {

    /**
     * All periods are in milliseconds. With TOGGLE_PERIOD at 150, each colour shows for 150 ms and
     * then black for 150 ms, so one flash cycle takes 300 ms.
     */
    static final long TOGGLE_PERIOD = 150;
    static final long SCHEDULE_PERIOD = 400;
    static final long COLOR_BEAT = 500;
    static final long STROBE_PERIOD = 300;
    static final long FLASH = 100;

    View backgroundView;
    /**
     * ColorThread writes this and other threads read it, so volatile keeps each read current. It
     * stays within 0 to count-1 of the strobe_colors array.
     */
    volatile int colorIndex;
    volatile boolean restarting;
    /**
     * This is the loop condition of StrobeThread and ColorThread, and onPause clears it.
     */
    volatile boolean running;
    /**
     * ScheduleTask reads these references on the timer thread, so volatile makes assignments made
     * on the UI thread visible there.
     */
    volatile StrobeThread strobeThread;
    volatile ColorThread colorThread;
    volatile BlackThread blackThread;
    private Timer timer;

    static void applyBackground(MainActivity activity, int color) {
        activity.backgroundView.setBackgroundColor(color);
    }

    /**
     * Reads the palette resource on every call. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    static int getStrobeColor(MainActivity activity, int index) {
        return activity.getResources().getIntArray(R.array.strobe_colors)[index];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        backgroundView = findViewById(R.id.background);
        strobeThread = new StrobeThread();
        colorThread = new ColorThread();
        blackThread = new BlackThread();
        App app = (App) getApplication();
        // The flag is cleared before the dialog shows, so the prompt appears once per App instance
        // and not again when the activity is recreated.
        if (app.showRatePrompt) {
            app.showRatePrompt = false;
            new AlertDialog.Builder(this)
                    .setTitle(R.string.rate_title)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes the flag synchronously, before the store is opened.
                            PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
                                    .putBoolean("rated", true).commit();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + getPackageName())));
                            } catch (ActivityNotFoundException e) {
                                // no store app on the device
                            }
                        }
                    })
                    .setNegativeButton(R.string.rate_no, null)
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        // Resetting this makes the first ScheduleTask run take the RestartThreadsOnceTask branch.
        restarting = false;
        // A cancelled Timer cannot schedule again, so each resume needs a new one.
        timer = new Timer();
        // Both tasks start at once with delay 0 and share the single timer thread, so a slow run
        // of one delays the other.
        timer.schedule(new ToggleTask(), 0, TOGGLE_PERIOD);
        timer.schedule(new ScheduleTask(), 0, SCHEDULE_PERIOD);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // running is cleared before the interrupts, so a thread that wakes between beats leaves
        // its loop.
        running = false;
        timer.cancel();
        strobeThread.interrupt();
        colorThread.interrupt();
        blackThread.interrupt();
    }

    /** Flips between the current palette colour and black on every run. */
    class ToggleTask extends TimerTask {
        final MainActivity activity = MainActivity.this;
        private boolean on;

        public void run() {
            // Each run flips the state, giving colour, black, colour and so on, one step every
            // TOGGLE_PERIOD.
            on = !on;
            runOnUiThread(on ? new ApplyColorTask(this) : new ApplyBlackTask(this));
        }
    }

    /** Keeps the threads alive and alternates the colour with the black flash of a BlackThread. */
    class ScheduleTask extends TimerTask {
        final MainActivity activity = MainActivity.this;

        public void run() {
            try {
                runOnUiThread(restarting ? new RestartThreadsTask(this) : new RestartThreadsOnceTask(this));
                // A live BlackThread means a 100 ms flash is still under way, so the background is
                // cleared instead of being given the next colour.
                runOnUiThread(blackThread.isAlive() ? new ClearBackgroundTask(this) : new ColorUpdateTask(this));
            } catch (Exception e) {
                // An uncaught exception would end the Timer's thread and stop every task on it, so
                // the failure becomes an error toast instead.
                runOnUiThread(new ErrorToastTask(this));
            }
        }
    }

    /** Blacks the screen out once a strobe period while the show runs. */
    class StrobeThread extends Thread {
        final MainActivity activity = MainActivity.this;

        public void run() {
            try {
                // running is checked only after each sleep, so an interrupt is what ends a sleep
                // that is already in progress.
                while (running) {
                    sleep(STROBE_PERIOD);
                    runOnUiThread(new BlackoutTask(this));
                }
            } catch (InterruptedException e) {
                // paused
            }
        }
    }

    /** Moves colorIndex on over the palette once a beat while the show runs. */
    class ColorThread extends Thread {
        public void run() {
            // The palette size is read once. The modulo wraps the index: with 4 colours it goes 2,
            // 3, 0.
            int count = getResources().getIntArray(R.array.strobe_colors).length;
            try {
                while (running) {
                    sleep(COLOR_BEAT);
                    colorIndex = (colorIndex + 1) % count;
                }
            } catch (InterruptedException e) {
                // paused
            }
        }
    }

    /** A timer for one black flash: alive while the flash lasts. */
    class BlackThread extends Thread {
        public void run() {
            try {
                // Sleeping FLASH ms keeps isAlive() true for exactly that time, and ScheduleTask
                // reads that.
                sleep(FLASH);
            } catch (InterruptedException e) {
                // paused
            }
        }
    }
}
