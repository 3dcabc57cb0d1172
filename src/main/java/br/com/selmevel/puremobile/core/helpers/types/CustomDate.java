/*
 * Wraps java.util.Date with string parsing and formatting through a fixed set of SimpleDateFormat
 * patterns, and computes an approximate whole-month distance between two instants. toString gives
 * raw epoch milliseconds, so readable text has to come from getDateStringWithFormat.
 */
package br.com.selmevel.puremobile.core.helpers.types;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomDate extends Date {

    public enum Format {
        DEFAULT("yyyy-MM-dd HH:mm:ss"),
        DEFAULT_DATEONLY("yyyy-MM-dd"),
        BRL("dd/MM/yyyy");

        private final String format;

        Format(String format) {
            this.format = format;
        }

        /**
         * Compares against the pattern text, not the constant's name; null gives false.
         */
        public boolean equalsName(String otherName) {
            return otherName != null && format.equals(otherName);
        }

        public String toString() {
            return this.format;
        }
    }

    public CustomDate(Date date) {
        this.setTime(date.getTime());
    }

    /**
     * Parses with the DEFAULT pattern in the default time zone; text that does not start in that
     * layout throws ParseException.
     */
    public CustomDate(String strDate) throws ParseException {
        this.setTime(new SimpleDateFormat(Format.DEFAULT.toString())
                .parse(strDate).getTime()
        );
    }

    public CustomDate(String strDate, Format format) throws ParseException {
        this.setTime(new SimpleDateFormat(format.toString()).parse(strDate).getTime());
    }

    public CustomDate() {
        Calendar calendar = Calendar.getInstance();
        this.setTime(calendar.getTime().getTime());
    }

    @Override
    public String toString() {
        return String.valueOf(this.getTime());
    }

    public String getDateStringWithFormat(Format dateFormat) {
        // A null argument falls back to DEFAULT rather than throwing.
        Format format = (dateFormat == null)
                ? Format.DEFAULT
                : dateFormat;

        return new SimpleDateFormat(format.toString()).format(new Date(this.getTime()));
    }

    public String getMonthsBetween(CustomDate toDate) {
        // Milliseconds are cut to whole days by integer division, then divided by an average month
        // of 30.4375 days and truncated toward zero: 61 days gives 2.004, so "2"; a toDate 10 days
        // earlier gives -0.33, so "0".
        return String.valueOf((int) (
                (toDate.getTime() - this.getTime()) / 1000 / 60 / 60 / 24 / 30.4375));
    }

    public String getMonthsBetween() {
        CustomDate today = new CustomDate();
        return this.getMonthsBetween(today);
    }
}
