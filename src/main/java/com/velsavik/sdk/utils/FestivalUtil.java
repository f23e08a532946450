/*
 * Two checks of whether the device clock lies inside a hard-coded time window, whose bounds are
 * parsed from fixed strings in the default time zone on every call. Both bounds are exclusive,
 * because the current time must be strictly after the start and strictly before the end; a parse
 * failure is logged and gives false.
 */
package com.velsavik.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FestivalUtil {

    public static boolean isValentinesDay(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date beforeDate = simpleDateFormat.parse("2018-02-13 14:00");
            Date afterDate = simpleDateFormat.parse("2018-02-15 01:00");
            Date nowDate = new Date();
            return beforeDate.before(nowDate) && afterDate.after(nowDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSpringFestival(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date beforeDate = simpleDateFormat.parse("2018-02-15 20:00");
            Date afterDate = simpleDateFormat.parse("2018-02-20 23:59");
            Date nowDate = new Date();
            return beforeDate.before(nowDate) && afterDate.after(nowDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
