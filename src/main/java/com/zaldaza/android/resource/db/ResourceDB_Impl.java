/*
 * Concrete Room database for ResourceDB: it builds the SQLite open helper, creates or validates
 * the Resource and ResNote tables, and empties them on request. createOpenHelper wraps an
 * anonymous RoomOpenHelper.Delegate in a RoomOpenHelper callback, and the configured factory turns
 * that callback into the helper Room opens the database through. The delegate's DDL, the
 * room_master_table identity row and the expected TableInfo in validateMigration all describe the
 * same schema. Changing an entity therefore means changing all three, together with the hash
 * passed to RoomOpenHelper. The invalidation tracker watches the same two tables that
 * clearAllTables deletes from.
 */
package com.zaldaza.android.resource.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class ResourceDB_Impl extends ResourceDB {
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching the @Database version declared on ResourceDB.
    SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Resource` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `resId` TEXT, `planclassesId` TEXT, `classesId` TEXT, `lastPage` INTEGER NOT NULL, `modTime` INTEGER NOT NULL)");
        // The unique index over the four identifier columns backs the @Index on Resource; its name
        // must match the one expected in validateMigration or validation fails.
        _db.execSQL("CREATE UNIQUE INDEX `index_Resource_userId_resId_planclassesId_classesId` ON `Resource` (`userId`, `resId`, `planclassesId`, `classesId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ResNote` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resId` TEXT, `page` INTEGER NOT NULL, `content` TEXT, `userId` TEXT, `createTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash is the same string passed as the first hash to RoomOpenHelper
        // below, which compares them when the database is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7cfabef260096bbb3d27c10f6355abc3\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables; room_master_table is not touched here.
        _db.execSQL("DROP TABLE IF EXISTS `Resource`");
        _db.execSQL("DROP TABLE IF EXISTS `ResNote`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised on this connection before any
        // user onOpen callback runs, so those callbacks see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected schema by hand and compares it with what TableInfo.read finds after
        // a migration; any difference in columns, types, nullability, primary key, foreign keys or
        // indices throws.
        final HashMap<String, TableInfo.Column> _columnsResource = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are name, affinity, NOT NULL flag and primary-key position; only uid
        // has position 1, while 0 marks a column outside the key. Java int and long fields map to
        // NOT NULL INTEGER, Strings to nullable TEXT.
        _columnsResource.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsResource.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsResource.put("resId", new TableInfo.Column("resId", "TEXT", false, 0));
        _columnsResource.put("planclassesId", new TableInfo.Column("planclassesId", "TEXT", false, 0));
        _columnsResource.put("classesId", new TableInfo.Column("classesId", "TEXT", false, 0));
        _columnsResource.put("lastPage", new TableInfo.Column("lastPage", "INTEGER", true, 0));
        _columnsResource.put("modTime", new TableInfo.Column("modTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesResource = new HashSet<TableInfo.Index>(1);
        _indicesResource.add(new TableInfo.Index("index_Resource_userId_resId_planclassesId_classesId", true, Arrays.asList("userId","resId","planclassesId","classesId")));
        final TableInfo _infoResource = new TableInfo("Resource", _columnsResource, _foreignKeysResource, _indicesResource);
        final TableInfo _existingResource = TableInfo.read(_db, "Resource");
        if (! _infoResource.equals(_existingResource)) {
          throw new IllegalStateException("Migration didn't properly handle Resource(com.zaldaza.android.resource.model.Resource).\n"
                  + " Expected:\n" + _infoResource + "\n"
                  + " Found:\n" + _existingResource);
        }
        final HashMap<String, TableInfo.Column> _columnsResNote = new HashMap<String, TableInfo.Column>(6);
        _columnsResNote.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsResNote.put("resId", new TableInfo.Column("resId", "TEXT", false, 0));
        _columnsResNote.put("page", new TableInfo.Column("page", "INTEGER", true, 0));
        _columnsResNote.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsResNote.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsResNote.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysResNote = new HashSet<TableInfo.ForeignKey>(0);
        // ResNote declares no indices, so an index left on that table by a migration would make
        // this check fail.
        final HashSet<TableInfo.Index> _indicesResNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoResNote = new TableInfo("ResNote", _columnsResNote, _foreignKeysResNote, _indicesResNote);
        final TableInfo _existingResNote = TableInfo.read(_db, "ResNote");
        if (! _infoResNote.equals(_existingResNote)) {
          throw new IllegalStateException("Migration didn't properly handle ResNote(com.zaldaza.android.resource.model.ResNote).\n"
                  + " Expected:\n" + _infoResNote + "\n"
                  + " Found:\n" + _existingResNote);
        }
      }
    }, "7cfabef260096bbb3d27c10f6355abc3", "225027f4ea884fcd18bf99dcd1cc8394");
    // The database file name comes from the builder configuration; a null name gives an in-memory
    // database with SQLiteOpenHelper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the tables named here are tracked for change notifications, so a new entity table must
    // be added to this list.
    return new InvalidationTracker(this, "Resource","ResNote");
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread because it runs several blocking statements.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Resource`");
      _db.execSQL("DELETE FROM `ResNote`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletions into the main
      // database file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
