/*
 * Implements BookDB on Room's runtime classes: it creates, drops, validates and clears the Book
 * and BookNote tables. createOpenHelper wraps a RoomOpenHelper delegate in the SQLite open helper
 * that the configuration's factory builds. That delegate runs createAllTables on a fresh file and
 * validateMigration after a migration, then calls onOpen each time the database opens. The
 * invalidation tracker watches the same two tables, and clearAllTables empties both at once. The
 * SQL here, the expected TableInfo, and the hash written to room_master_table must all describe
 * the same schema, or validation fails on open.
 */
package com.zaldaza.android.book.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class BookDB_Impl extends BookDB {
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. The first hash string passed below is the
    // same value that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Book` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` TEXT, `planclassesId` TEXT, `classesId` TEXT, `userId` TEXT, `currentPage` INTEGER NOT NULL, `totalPage` INTEGER NOT NULL, `currentTime` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL, `lastReadTime` INTEGER NOT NULL)");
        // Each Book row is unique on the combination of userId, bookId, planclassesId and
        // classesId. SQLite treats NULLs as distinct in a unique index, so rows with a NULL in any
        // of these columns never collide.
        _db.execSQL("CREATE UNIQUE INDEX `index_Book_userId_bookId_planclassesId_classesId` ON `Book` (`userId`, `bookId`, `planclassesId`, `classesId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookNote` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `bookId` TEXT, `planclassesId` TEXT, `classesId` TEXT, `page` INTEGER NOT NULL, `noteContent` TEXT, `createTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash. INSERT OR REPLACE keeps that table at a single row
        // even if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"78121e06e4f3d637e72fcc10436e4895\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `Book`");
        _db.execSQL("DROP TABLE IF EXISTS `BookNote`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to the callbacks registered on the database, in registration order; a
        // null list means no callbacks.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open handle is stored before the invalidation tracker is set up and before callbacks
        // run, so both already see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The fourth Column argument is the primary-key position: 1 marks uid as the only key
        // column, and 0 means a column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(10);
        _columnsBook.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsBook.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0));
        _columnsBook.put("planclassesId", new TableInfo.Column("planclassesId", "TEXT", false, 0));
        _columnsBook.put("classesId", new TableInfo.Column("classesId", "TEXT", false, 0));
        _columnsBook.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsBook.put("currentPage", new TableInfo.Column("currentPage", "INTEGER", true, 0));
        _columnsBook.put("totalPage", new TableInfo.Column("totalPage", "INTEGER", true, 0));
        _columnsBook.put("currentTime", new TableInfo.Column("currentTime", "INTEGER", true, 0));
        _columnsBook.put("totalTime", new TableInfo.Column("totalTime", "INTEGER", true, 0));
        _columnsBook.put("lastReadTime", new TableInfo.Column("lastReadTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(1);
        _indicesBook.add(new TableInfo.Index("index_Book_userId_bookId_planclassesId_classesId", true, Arrays.asList("userId","bookId","planclassesId","classesId")));
        final TableInfo _infoBook = new TableInfo("Book", _columnsBook, _foreignKeysBook, _indicesBook);
        final TableInfo _existingBook = TableInfo.read(_db, "Book");
        // TableInfo equality compares columns, foreign keys and indices, so any difference from
        // the expected Book layout throws here while the database opens.
        if (! _infoBook.equals(_existingBook)) {
          throw new IllegalStateException("Migration didn't properly handle Book(com.zaldaza.android.book.model.Book).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        final HashMap<String, TableInfo.Column> _columnsBookNote = new HashMap<String, TableInfo.Column>(8);
        _columnsBookNote.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsBookNote.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsBookNote.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0));
        _columnsBookNote.put("planclassesId", new TableInfo.Column("planclassesId", "TEXT", false, 0));
        _columnsBookNote.put("classesId", new TableInfo.Column("classesId", "TEXT", false, 0));
        _columnsBookNote.put("page", new TableInfo.Column("page", "INTEGER", true, 0));
        _columnsBookNote.put("noteContent", new TableInfo.Column("noteContent", "TEXT", false, 0));
        _columnsBookNote.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookNote = new HashSet<TableInfo.ForeignKey>(0);
        // BookNote is expected to have no foreign keys and no indices.
        final HashSet<TableInfo.Index> _indicesBookNote = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookNote = new TableInfo("BookNote", _columnsBookNote, _foreignKeysBookNote, _indicesBookNote);
        final TableInfo _existingBookNote = TableInfo.read(_db, "BookNote");
        if (! _infoBookNote.equals(_existingBookNote)) {
          throw new IllegalStateException("Migration didn't properly handle BookNote(com.zaldaza.android.book.model.BookNote).\n"
                  + " Expected:\n" + _infoBookNote + "\n"
                  + " Found:\n" + _existingBookNote);
        }
      }
    }, "78121e06e4f3d637e72fcc10436e4895", "7261beb91fa17248649d1044e64848cd");
    // The database file name and the callback above go into the helper configuration; a null name
    // gives an in-memory database. The configuration's factory decides which helper implementation
    // is built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers are notified when rows in Book or BookNote change.
    return new InvalidationTracker(this, "Book","BookNote");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Book`");
      _db.execSQL("DELETE FROM `BookNote`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint copies the log into the main file. The
      // returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open; otherwise it rebuilds the file and reclaims the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
