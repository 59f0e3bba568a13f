package com.dradario.lib.remind;

/**
 * What the app does when it is opened from a reminder; index is the reminder's position.
 */
public abstract class ReminderTask implements Runnable {
    public int index;
}
