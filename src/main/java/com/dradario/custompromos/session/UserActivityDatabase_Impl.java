/*
 * Room database implementation for user-activity records. createOpenHelper builds an open helper
 * whose delegate creates, drops, validates and opens the single UserActivityEntity table at schema
 * version 1. The invalidation tracker watches that same table. userActivityDao lazily creates one
 * DAO bound to this database and reuses it.
 */
package com.dradario.custompromos.session;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class UserActivityDatabase_Impl extends UserActivityDatabase {
  /**
   * Volatile so that the unlocked first check in userActivityDao sees a DAO that another thread
   * has fully published.
   */
  private volatile UserActivityDao _userActivityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version. The first hash string passed after the delegate must equal the
    // value createAllTables writes into room_master_table, so RoomOpenHelper can compare the
    // stored and expected identity.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These columns must match what validateMigration expects, or a migrated database fails
        // validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserActivityEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `lengthInSeconds` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single identity row however often this
        // runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"16fa75b7384f2f4ce083739372b390bb\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity table and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `UserActivityEntity`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and internalInit runs before user callbacks, so callbacks see an
        // initialized database.
        mDatabase = _db;
        internalInit(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected schema: four NOT NULL integer columns with id as the only primary-key column
        // (position 1; 0 means not part of the key), and no foreign keys or indices. It is
        // compared with what TableInfo.read finds on disk.
        final HashMap<String, TableInfo.Column> _columnsUserActivityEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsUserActivityEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserActivityEntity.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsUserActivityEntity.put("lengthInSeconds", new TableInfo.Column("lengthInSeconds", "INTEGER", true, 0));
        _columnsUserActivityEntity.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserActivityEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserActivityEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserActivityEntity = new TableInfo("UserActivityEntity", _columnsUserActivityEntity, _foreignKeysUserActivityEntity, _indicesUserActivityEntity);
        final TableInfo _existingUserActivityEntity = TableInfo.read(_db, "UserActivityEntity");
        // Any difference, such as a missing or nullable column, aborts with both schemas in the
        // message.
        if (! _infoUserActivityEntity.equals(_existingUserActivityEntity)) {
          throw new IllegalStateException("Migration didn't properly handle UserActivityEntity(com.dradario.custompromos.session.UserActivityEntity).\n"
                  + " Expected:\n" + _infoUserActivityEntity + "\n"
                  + " Found:\n" + _existingUserActivityEntity);
        }
      }
    }, "16fa75b7384f2f4ce083739372b390bb", "2137d3d186eace10a3e161a298a0b695");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration supplies the concrete SQLite helper, which Room drives
    // through _openCallback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "UserActivityEntity");
  }

  @Override
  public UserActivityDao userActivityDao() {
    // Double-checked locking: a lock-free fast path, then a second null check under the lock so
    // only one DAO is created.
    if (_userActivityDao != null) {
      return _userActivityDao;
    } else {
      synchronized(this) {
        if(_userActivityDao == null) {
          _userActivityDao = new UserActivityDaoImpl(this);
        }
        return _userActivityDao;
      }
    }
  }
}
