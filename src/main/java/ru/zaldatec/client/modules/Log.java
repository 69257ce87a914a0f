/*
 * Pairs a message with a timestamp key read from the device clock when the entry is built,
 * formatted as day/month/year hour:minute:second.millisecond with zero padding; toACRA gives the
 * message with its double quotes escaped.
 */
package ru.zaldatec.client.modules;

import java.util.Calendar;

class Log {
    private String message;
    private String key;

    /**
     * Pads with zeros and keeps the last two characters, so 7 gives "0007" and then "07".
     */
    private String twoDigits(int number) {
        String text = "000" + number;
        return text.substring(text.length() - 2);
    }

    /**
     * Pads on the left and keeps the last three characters; 5 gives "005", 123 gives "123".
     */
    private String threeDigits(int number) {
        String text = "00" + number;
        return text.substring(text.length() - 3);
    }

    public Log(String message) {
        this.message = message;
        Calendar cal = Calendar.getInstance();
        // Calendar months count from zero, hence the added one; at 09:05:03.007 on the 4th of
        // March the key starts 04/03/, then the year, then 09:05:03.007.
        this.key =
                this.twoDigits(cal.get(Calendar.DATE)) +
                        '/' +
                        this.twoDigits(cal.get(Calendar.MONTH) + 1) +
                        '/' +
                        cal.get(Calendar.YEAR) +
                        ' ' +
                        this.twoDigits(cal.get(Calendar.HOUR_OF_DAY)) +
                        ':' +
                        this.twoDigits(cal.get(Calendar.MINUTE)) +
                        ':' +
                        this.twoDigits(cal.get(Calendar.SECOND)) +
                        '.' +
                        this.threeDigits(cal.get(Calendar.MILLISECOND));
    }

    public String getKey() {
        return this.key;
    }

    public String toACRA() {
        return this.message.replace("\"", "\\\"");
    }
}
