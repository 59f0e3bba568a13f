package com.dradario.lib.remind;

/**
 * A reminder: its message, shown the given number of days after the first start.
 */
public class ReminderItem {
    public int day;
    public String message;
}
