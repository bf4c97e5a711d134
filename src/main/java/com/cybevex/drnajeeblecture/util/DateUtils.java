/*
 * Formats elapsed time as short English "ago" phrases and parses timestamps in UTC. When a string
 * does not parse, null is returned instead of an exception.
 */
package com.cybevex.drnajeeblecture.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Shared by every parseUtc call; it expects exactly this layout, with milliseconds and no zone
     * suffix.
     */
    private static final DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",
            Locale.getDefault());

    public static String timeAgo(Date currentTime, Date givenTime) {

        long difference = currentTime.getTime() - givenTime.getTime();

        long seconds = difference / 1000 % 60;
        long minutes = difference / (60 * 1000) % 60;
        long hours = difference / (60 * 60 * 1000);
        int days = (int) ((currentTime.getTime() - givenTime.getTime()) / (1000 * 60 * 60 * 24));

        // Units are checked from largest to smallest, so 90,061,000 ms (1 day, 1 h, 1 min, 1 s)
        // gives "1 day ago". A given time in the future makes every unit negative and yields "Just
        // now".
        if (days >= 1) {
            return days + " " + (days > 1 ? "days" : "day") + " ago";
        } else if (hours >= 1) {
            return hours + " " + (hours > 1 ? "hours" : "hour") + " ago";
        } else if (minutes >= 1) {
            return minutes + " " + (minutes > 1 ? "mins" : "min") + " ago";
        } else if (seconds >= 1) {
            return seconds + " " + (seconds > 1 ? "seconds" : "second") + " ago";
        } else {
            return "Just now";
        }
    }

    public static Date now() {
        return new Date();
    }

    public static Date parseUtc(String date) {
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return parse(date, isoFormat);
    }

    public static Date parse(String date, DateFormat format) {
        Date parsedDate = null;
        try {
            // A ParseException is only printed, and the caller receives null.
            parsedDate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDate;
    }
}
