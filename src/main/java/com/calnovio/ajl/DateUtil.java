/*
 * Formats a Date as MM/dd/yyyy text in the default time zone, with a new formatter for each call.
 */
package com.calnovio.ajl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String toString(Date date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        return simpleDateFormat.format(date);
    }
}
