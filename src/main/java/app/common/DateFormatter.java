/*
 * Formats an epoch-millisecond time for display. Times that fall on today become "Today, " plus a
 * 12-hour time such as "09:05 PM"; other times get a day, abbreviated month and two-digit year
 * before the time, with US month and AM/PM text.
 */
package app.common;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    public static String formatDateTime(long time, Context context) {
        String formattedTime = "";
        if (DateUtils.isToday(time)) {
            String format = "hh:mm a";
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            formattedTime = "Today, " + sdf.format(new Date(time));
        } else {
            String dateFormat = "dd MMM yy, hh:mm a";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
            formattedTime = sdf.format(new Date(time));
        }
        return formattedTime;
    }
}
