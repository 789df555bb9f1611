/*
 * Builds Russian-language delivery and takeaway messages from a Date in the device's default time
 * zone. dayByDate and timeByDate produce the day part and the HH:mm part that the two message
 * builders combine.
 */
package ru.drasazo.marketplace.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateTimeUtil {

    public static final Locale RU = new Locale("ru", "RU");

    /**
     * Relies on dayByDate returning exactly the literal checked here for today. For any other day,
     * the day of month and the month name go into the text.
     */
    public static String getDeliveryAsString(Date time) {
        String day = dayByDate(time);
        if (day.equals("сегодня")) {
            return String.format("Доставим к %s", timeByDate(time));
        }
        return String.format("Доставим %s к %s", day, timeByDate(time));
    }

    public static String getTakeawayAsString(Date time) {

        String result;
        Calendar currentDate = GregorianCalendar.getInstance();
        Calendar takeawayDate = new GregorianCalendar();
        takeawayDate.setTime(time);

        // A takeaway time already in the past gives the ready message. Otherwise, a time on the
        // same day of year as now gives only the time, and any other time adds the day and month,
        // as in dayByDate.
        if (currentDate.compareTo(takeawayDate) > 0) {
            result = "Ваш заказ уже готов";
        } else if (currentDate.get(Calendar.DAY_OF_YEAR) == takeawayDate.get(Calendar.DAY_OF_YEAR)) {
            result = String.format("Вы можете забрать заказ с %s", timeByDate(time));
        } else {
            Locale locale = RU;
            String day = String.format(locale, "%d %s",
                    takeawayDate.get(Calendar.DAY_OF_MONTH),
                    takeawayDate.getDisplayName(Calendar.MONTH, Calendar.LONG, locale));
            result = String.format("Вы можете забрать заказ %s с %s", day, timeByDate(time));
        }

        return result;
    }

    public static String dayByDate(Date time) {
        String result;
        Calendar currentDate = GregorianCalendar.getInstance();
        Calendar date = new GregorianCalendar();
        date.setTime(time);

        // A date with the same DAY_OF_YEAR as the current moment counts as today.
        if (currentDate.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR)) {
            result = "сегодня";
        } else {
            Locale locale = RU;
            result = String.format(locale, "%d %s",
                    date.get(Calendar.DAY_OF_MONTH),
                    date.getDisplayName(Calendar.MONTH, Calendar.LONG, locale));
        }

        return result;
    }

    public static String timeByDate(Date time) {
        Locale locale = RU;
        Calendar date = new GregorianCalendar();
        date.setTime(time);

        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minute = date.get(Calendar.MINUTE);

        // Pads single digits by hand, so 9 hours and 5 minutes give 09:05.
        String hourText = hour < 10 ? String.format(locale,"0%d", hour) : String.valueOf(hour);
        String minuteText = minute < 10 ? String.format(locale,"0%d", minute) : String.valueOf(minute);

        return String.format("%s:%s", hourText, minuteText);
    }
}
