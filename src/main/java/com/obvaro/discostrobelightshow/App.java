/*
 * Counts app starts in the default shared preferences, stores the first start time once, and
 * raises a flag when the stored rated value is false.
 */
package com.obvaro.discostrobelightshow;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class App extends Application {

    /**
     * Stays false if reading or writing preferences throws, because the exception is caught before
     * the flag is set.
     */
    boolean showRatePrompt = false;

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        try {

            // A missing count reads as 0, so the first start stores 1.
            long launchCount = prefs.getLong("launchCount", 0) + 1;
            long firstLaunch = prefs.getLong("firstLaunch", 0);
            boolean rated = prefs.getBoolean("rated", false);

            SharedPreferences.Editor editor = prefs.edit();

            editor.putLong("launchCount", launchCount);

            // Zero means the time was never stored, so it is written only once.
            if (firstLaunch == 0) {
                editor.putLong("firstLaunch", System.currentTimeMillis());
            }

            editor.commit();


            if (!rated) {
                showRatePrompt = true;
            }

        } catch (Exception e) {

        }

    }

}
