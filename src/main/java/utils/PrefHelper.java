/*
 * Wraps one private SharedPreferences file with three entries: the area JSON string, the last
 * feedback string and a feedback-sent flag. Every write uses apply, so later reads in the same
 * process see the new value at once while the disk write finishes in the background.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps on the device: the area data, the last feedback sent and whether one was sent.
 */
public class PrefHelper {
    /**
     * Keys inside the file; a value stored under one of these names is no longer found once that
     * name changes.
     */
    static final String PREF = "yuvanaguar", AREA = "areadata", FEEDBACK = "feedback", STATUS = "feedbackstatus";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public static void storeareadata(Context context, String areadata) {
        prefs(context).edit().putString(AREA, areadata).apply();
    }

    public static String GetAreaData(Context context) {
        return prefs(context).getString(AREA, "");
    }

    /**
     * Tests whether the key is present, not what it holds, so any stored string counts as stored
     * data.
     */
    public static boolean checkareadatastatus(Context context) {
        return prefs(context).contains(AREA);
    }

    public static void storefeedback(Context context, String feedback) {
        prefs(context).edit().putString(FEEDBACK, feedback).apply();
    }

    public static void storefeedbackstatus(Context context, boolean status) {
        prefs(context).edit().putBoolean(STATUS, status).apply();
    }

    public static boolean checkfeedbackshared(Context context) {
        // Returns false when the flag was never written.
        return prefs(context).getBoolean(STATUS, false);
    }
}
