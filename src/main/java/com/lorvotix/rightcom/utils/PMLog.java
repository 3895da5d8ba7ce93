/*
 * Logging wrapper that writes to Android's log under one tag, but only for levels at or above a
 * fixed threshold. Levels are ranked by their position in LEVELS_ORDER, and with the threshold set
 * to NONE no call logs anything.
 */
package com.lorvotix.rightcom.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PMLog {
    private static final String TAG     = "PrintMe";

    private static final LOG_LEVEL ENABLED_LEVEL = LOG_LEVEL.NONE;

    private static final List<LOG_LEVEL>    LEVELS_ORDER    = new ArrayList<>(LOG_LEVEL.values().length);
    private static final int                ENABLED_INDEX;

    static {
        LEVELS_ORDER.add(LOG_LEVEL.DEBUG);
        LEVELS_ORDER.add(LOG_LEVEL.INFO);
        LEVELS_ORDER.add(LOG_LEVEL.ERROR);
        LEVELS_ORDER.add(LOG_LEVEL.NONE);

        // The threshold's position is computed once; with INFO it would be 1, passing INFO (1) and
        // ERROR (2) but not DEBUG (0).
        ENABLED_INDEX = LEVELS_ORDER.indexOf(ENABLED_LEVEL);
    }

    public static final void d(String msg) {
        if (isEnabled(LOG_LEVEL.DEBUG)) {
            Log.d(TAG, msg);
        }
    }

    public static final void i(String msg) {
        if (isEnabled(LOG_LEVEL.INFO)) {
            Log.i(TAG, msg);
        }
    }

    public static final void e(String msg) {
        if (isEnabled(LOG_LEVEL.ERROR)) {
            Log.e(TAG, msg);
        }
    }

    private static final boolean isEnabled(LOG_LEVEL level) {
        final int index = LEVELS_ORDER.indexOf(level);

        // A level passes when its rank is not below the threshold's rank.
        return index >= ENABLED_INDEX;
    }

    private enum LOG_LEVEL {
        DEBUG,
        INFO,
        ERROR,
        NONE
    }
}
