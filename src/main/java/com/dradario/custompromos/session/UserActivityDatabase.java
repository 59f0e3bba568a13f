/*
 * Declares the Room database that hands out the user-activity DAO.
 */
package com.dradario.custompromos.session;

import android.arch.persistence.room.RoomDatabase;

public abstract class UserActivityDatabase extends RoomDatabase {
    public abstract UserActivityDao userActivityDao();
}
