/*
 * Sets up the Room database that holds the single nationalwildlifetree table. createOpenHelper
 * passes a RoomOpenHelper delegate for schema version 1 that creates, drops, opens and validates
 * the table. createInvalidationTracker registers the table so observers learn of changes, and
 * decisionTreeDao hands out one shared DAO created on first use. Lifecycle events reach any
 * registered mCallbacks, and clearAllTables empties the table inside a transaction and then
 * compacts the file.
 */
package org.zenmetix.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnimalHelpDatabase_Impl extends AnimalHelpDatabase {
  // Volatile so the unlocked first check in decisionTreeDao sees a fully built DAO published by
  // another thread.
  private volatile DecisionTreeDao _decisionTreeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version; the two strings after the delegate are identity hashes that
    // Room compares with room_master_table to detect a changed schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // caseFlow is the primary key and every column is NOT NULL, so each row needs all seven
        // values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `nationalwildlifetree` (`title` TEXT NOT NULL, `caseFlow` TEXT NOT NULL, `subTitle` TEXT NOT NULL, `icon` TEXT NOT NULL, `warningTitle` TEXT NOT NULL, `warning` TEXT NOT NULL, `result` TEXT NOT NULL, PRIMARY KEY(`caseFlow`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps one identity row however often table creation
        // runs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '575d5d410a82ed5897d152db8ff23839')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used for destructive migration; callbacks are told only after the table is gone.
        _db.execSQL("DROP TABLE IF EXISTS `nationalwildlifetree`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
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
        // mDatabase is set first because initialising the invalidation tracker works on the open
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: name, type, not-null flag and primary-key position, which is 1 only
        // for caseFlow and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsNationalwildlifetree = new HashMap<String, TableInfo.Column>(7);
        _columnsNationalwildlifetree.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNationalwildlifetree.put("caseFlow", new TableInfo.Column("caseFlow", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNationalwildlifetree.put("subTitle", new TableInfo.Column("subTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNationalwildlifetree.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNationalwildlifetree.put("warningTitle", new TableInfo.Column("warningTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNationalwildlifetree.put("warning", new TableInfo.Column("warning", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNationalwildlifetree.put("result", new TableInfo.Column("result", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNationalwildlifetree = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNationalwildlifetree = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNationalwildlifetree = new TableInfo("nationalwildlifetree", _columnsNationalwildlifetree, _foreignKeysNationalwildlifetree, _indicesNationalwildlifetree);
        final TableInfo _existingNationalwildlifetree = TableInfo.read(_db, "nationalwildlifetree");
        // On any difference the result carries both table descriptions, and Room then refuses to
        // open the database instead of reading a mismatched table.
        if (! _infoNationalwildlifetree.equals(_existingNationalwildlifetree)) {
          return new RoomOpenHelper.ValidationResult(false, "nationalwildlifetree(org.zenmetix.database.NationalWildLifeTree).\n"
                  + " Expected:\n" + _infoNationalwildlifetree + "\n"
                  + " Found:\n" + _existingNationalwildlifetree);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "575d5d410a82ed5897d152db8ff23839", "f201621d2c9e6916e5c4f81a89807258");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the caller decides which SQLite helper is used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow or view tables are mapped; only nationalwildlifetree is watched.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "nationalwildlifetree");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `nationalwildlifetree`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction because SQLite cannot VACUUM inside a
      // transaction; if an outer transaction is still open, VACUUM is skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DecisionTreeDao decisionTreeDao() {
    if (_decisionTreeDao != null) {
      return _decisionTreeDao;
    } else {
      // Second check under the lock so two threads racing past the first check still create only
      // one DAO.
      synchronized(this) {
        if(_decisionTreeDao == null) {
          _decisionTreeDao = new DecisionTreeDao_Impl(this);
        }
        return _decisionTreeDao;
      }
    }
  }
}
