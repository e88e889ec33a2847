/*
 * Turns a past epoch time in seconds into an age string, measured against the device clock.
 */
package com.ralreTra;

/**
 * Tells how long ago an epoch time in seconds was, e.g. "Updated 5 minutes ago".
 */
public class TimeUtil {

    public String timeAgo(long epoch_time) {
        // Integer division rounds down, e.g. 5400 seconds gives 1 hour, not 1.5; a time in the
        // future gives a negative count and "just now".
        long seconds = System.currentTimeMillis() / 1000 - epoch_time;
        if (seconds < 60) {
            return "Updated just now";
        } else if (seconds < 3600) {
            return "Updated " + seconds / 60 + " minutes ago";
        } else if (seconds < 86400) {
            return "Updated " + seconds / 3600 + " hours ago";
        }
        return "Updated " + seconds / 86400 + " days ago";
    }
}
