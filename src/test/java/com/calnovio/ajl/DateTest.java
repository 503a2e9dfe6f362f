/*
 * Checks DATE's pattern constants and the two toString helpers: TIME formats a US 12-hour time
 * with AM/PM, both helpers give zero-padded month/day/year, and now() gives 8 digits for DATE_2
 * and 14 for DATE_TIME.
 */
package com.calnovio.ajl;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class DateTest {

    @Test
    public void formatsGiveTheirPatterns() {
        Calendar afternoon = new GregorianCalendar(2026, Calendar.MARCH, 4, 13, 5, 9);
        assertEquals("1:05 PM", new SimpleDateFormat(DATE.TIME, Locale.US).format(afternoon.getTime()));
        assertEquals("03/04/2026", DATE.toString(afternoon.getTime()));
        assertEquals("03/04/2026", DateUtil.toString(afternoon.getTime()));
        assertTrue(DATE.now(DATE.DATE_2).matches("\\d{8}"));
        assertTrue(DATE.now(DATE.DATE_TIME).matches("\\d{14}"));
    }
}
