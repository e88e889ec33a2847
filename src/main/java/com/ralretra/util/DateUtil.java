/*
 * Builds time-axis labels and parses bracketed list strings. The two label methods parse a
 * yyyy-MM-dd HH:mm timestamp and step back by fixed millisecond amounts, listing oldest first; the
 * getValues overloads drop the outer brackets and split on commas.
 */
package com.ralretra.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateUtil {
    public static List<String> getBack24Hours(String currentTime) {
        SimpleDateFormat longSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat shortSdf = new SimpleDateFormat("dd日HH时");
        Long current;
        // One hour in milliseconds; 23 steps back plus the current hour make 24 labels, so for
        // 10:00 the list runs from 11时 of the previous day to 10时.
        long hour = 3600000;
        List<String> days = new ArrayList<String>();
        try {
            Date currentDate = longSdf.parse(currentTime);
            current = currentDate.getTime();
            for (int i = 23; i >= 0; i--) {
                long pre = current - hour * i;
                // DateFormat.format accepts a Number as epoch milliseconds, so the long needs no
                // Date wrapper.
                days.add(shortSdf.format(pre));
            }
        } catch (ParseException e) {
            // An unparseable timestamp returns an empty list instead of throwing.
            e.printStackTrace();
        }
        return days;
    }

    public static List<String> getBack30Days(String currentTime) {
        SimpleDateFormat longSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat shortSdf = new SimpleDateFormat("MM月dd日");
        Long current;
        // Fixed 24-hour steps; i from 29 down to 0 gives 30 labels ending on the current day.
        long day = 86400000;
        List<String> days = new ArrayList<String>();
        try {
            Date currentDate = longSdf.parse(currentTime);
            current = currentDate.getTime();
            for (int i = 29; i >= 0; i--) {
                long pre = current - day * i;
                days.add(shortSdf.format(pre));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    public static List<Integer> getValues(String arrayToString) {
        // Input must look like [12,34]: the first and last characters are dropped, and parts must
        // have no spaces, since parseInt rejects " 34"; [] throws NumberFormatException on the
        // empty part.
        String tempStr = arrayToString.substring(1, arrayToString.length() - 1);
        String[] values = tempStr.split(",");
        List<Integer> valueList = new ArrayList<Integer>();
        for (String temp : values) {
            valueList.add(Integer.parseInt(temp));
        }
        return valueList;
    }

    public static List<String> getValues(String arrayToString, String oldPattern, String newPattern) {
        String tempStr = arrayToString.substring(1, arrayToString.length() - 1);
        SimpleDateFormat sdfOld = new SimpleDateFormat(oldPattern);
        SimpleDateFormat sdfNew = new SimpleDateFormat(newPattern);
        String[] values = tempStr.split(",");
        List<String> valueList = new ArrayList<String>();
        for (String temp : values) {
            try {
                // Each element also loses its own first and last character, such as surrounding
                // quotes, before parsing with oldPattern; unparseable elements are skipped, so the
                // result can be shorter than the input.
                valueList.add(sdfNew.format(sdfOld.parse(temp.substring(1, temp.length() - 1))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return valueList;
    }
}
