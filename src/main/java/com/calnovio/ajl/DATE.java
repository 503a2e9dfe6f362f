/*
 * Date formatting helpers: pattern constants, a fixed month/day/year formatter, and now(), which
 * formats the current time with a per-thread SimpleDateFormat whose pattern it switches as needed.
 */
package com.calnovio.ajl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DATE {
    public static String DATE_TIME = "yyyyMMddHHmmss";
    public static String DATE_2 = "yyyyMMdd";
    /**
     * h is the 1-12 hour, so 13:05 prints as "1:05 PM".
     */
    public static String TIME = "h:mm a";
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, starting with the
     * DATE_TIME pattern.
     */
    private static ThreadLocal dateFormat = new ThreadLocal(){
        @Override
        protected Object initialValue() {
            return new SimpleDateFormat(DATE_TIME);
        }
    };

    public static String toString(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        return simpleDateFormat.format(date);
    }

    public static String now(String format) {
        SimpleDateFormat f = ((SimpleDateFormat)dateFormat.get());
        // Compares pattern references, not contents; the applied pattern stays in place for that
        // thread's later calls.
        if (format != f.toPattern()) f.applyPattern(format);
        return f.format(new Date());
    }

    /**
     * Prints whether toPattern returns the same String instance the formatter was built with.
     */
    public static void main(String[] args){
        String p = "yyMMdd".intern();
        SimpleDateFormat f = new SimpleDateFormat(p);
        System.out.println(f.format(new Date()));
        System.out.println(f.toPattern());
        System.out.println(p == f.toPattern());
        f.applyPattern("yyyyMMdd");
        System.out.println(f.format(new Date()));
    }
}
