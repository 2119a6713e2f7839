/*
 * Conversions for the player between milliseconds, time labels and seek-bar percentages, plus a
 * static helper that removes all WebView cookies and flushes the store.
 */
package com.dalronex.music.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Player time conversions and cookie clearing.
 */
public class Utilities {

    /**
     * Milliseconds as the labels show them: "m:ss", or "h:mm:ss" from an hour on.
     */
    public String convertMilliSecondsToTimer(long milliseconds) {
        // Integer division drops remainders: 999 ms gives 0 s and the label 0:00; 3723000 ms gives
        // 3723 s, which is 1 h, 2 min and 3 s, shown as 1:02:03.
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /**
     * How far current is into total, from 0 to 100; 0 while the total is unknown.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // Multiplies before dividing so small values still give whole percents: 2500 of 10000
        // gives 250000 / 10000 = 25. The long operands keep the product from overflowing.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * A percentage of the seek bar back to milliseconds into a track of totalDuration ms.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // Widened to long before multiplying: 25 percent of 10000 ms is 250000 / 100 = 2500.
        return (int) ((long) progress * totalDuration / 100);
    }

    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // flush writes the removal to the store at once instead of later.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
