/*
 * Room database implementation for two tables, helpers and states_table. It supplies the open
 * helper that creates, validates and migrates the schema, an invalidation tracker that watches
 * both tables, a bulk clear, and lazily built DAO singletons. createOpenHelper wraps a
 * RoomOpenHelper delegate in a SupportSQLiteOpenHelper built from the DatabaseConfiguration, and
 * the delegate's callbacks run as SQLite opens the file. onOpen stores the live database in
 * mDatabase, which DAO queries then go through. The two DAO fields are shared by every caller of
 * this instance, and each is created at most once under a lock on this.
 */
package org.zenmetix.repository.room;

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
public final class AnimalHelpDb_Impl extends AnimalHelpDb {
  // The cached DAO is published through a volatile field. A thread that reads it as non-null in
  // animalHelperDao therefore sees a fully constructed object without taking the lock.
  private volatile AnimalHelperDao _animalHelperDao;

  // Cached the same way as the helpers DAO, but filled by statesDao.
  private volatile StatesDao _statesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The integer given to the delegate is the schema version. The first hash string after the
    // delegate must equal the one written into room_master_table in createAllTables, because
    // RoomOpenHelper compares the two when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and NOT NULL flags here must match the expected columns in
        // onValidateSchema exactly, or opening an existing file fails validation. id is the only
        // primary key column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `helpers` (`administrativeAreaLevel1` TEXT, `administrativeAreaLevel2` TEXT, `afterHoursPhone` TEXT, `afterHoursPhoneAcceptsText` INTEGER NOT NULL, `alterPhone` TEXT, `alterPhoneAcceptsText` INTEGER NOT NULL, `animalNotes` TEXT, `animalType` TEXT NOT NULL, `animalTypeTrueArray` TEXT NOT NULL, `cellPhone` TEXT, `cityPub` TEXT, `contactFirst` TEXT, `contactLast` TEXT, `country` TEXT, `countyPub` TEXT, `created` TEXT NOT NULL, `displayAddress` INTEGER NOT NULL, `displayContactName` INTEGER NOT NULL, `displayInTopResults` TEXT NOT NULL, `doNotDisplay` TEXT NOT NULL, `emailPrivate` TEXT, `email` TEXT, `facebook` TEXT, `helperTypePub` TEXT NOT NULL, `hours` TEXT, `hoursKnown` INTEGER NOT NULL, `jurisdiction` TEXT, `jurisdictionType` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `locality` TEXT, `mayTransport` INTEGER NOT NULL, `modified` TEXT NOT NULL, `name` TEXT NOT NULL, `notes` TEXT, `openHolidays` TEXT NOT NULL, `phoneAcceptsText` INTEGER NOT NULL, `id` INTEGER NOT NULL, `preferredContact` TEXT, `statePub` TEXT, `streetAddressPub` TEXT, `phone` TEXT, `website` TEXT, `vetHelpsWildlife` TEXT NOT NULL, `zipCodePub` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `states_table` (`abbreviation` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`abbreviation`))");
        // room_master_table stores the identity hash in a single row. INSERT OR REPLACE on the
        // fixed id keeps that row count at one on repeated creation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '53fff84d94e55688b722c07d94fcba78')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs for a destructive migration. Both data tables are dropped, and then each registered
        // callback is notified through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `helpers`");
        _db.execSQL("DROP TABLE IF EXISTS `states_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this only when the file is first created, after createAllTables.
        // Its only job is to pass the event on to the registered callbacks in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker is set up on this same connection
        // before any callback runs. Callbacks can therefore query through the database and observe
        // changes immediately.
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
        // Removes any FTS sync triggers before migration steps run. No post-migration work
        // follows, because onPostMigrate does nothing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of helpers (45 columns, no foreign keys, no indices) and
        // compares it with what TableInfo.read finds in the file. Any difference in column name,
        // type, nullability or primary-key position fails validation.
        final HashMap<String, TableInfo.Column> _columnsHelpers = new HashMap<String, TableInfo.Column>(45);
        _columnsHelpers.put("administrativeAreaLevel1", new TableInfo.Column("administrativeAreaLevel1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("administrativeAreaLevel2", new TableInfo.Column("administrativeAreaLevel2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("afterHoursPhone", new TableInfo.Column("afterHoursPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("afterHoursPhoneAcceptsText", new TableInfo.Column("afterHoursPhoneAcceptsText", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("alterPhone", new TableInfo.Column("alterPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("alterPhoneAcceptsText", new TableInfo.Column("alterPhoneAcceptsText", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("animalNotes", new TableInfo.Column("animalNotes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("animalType", new TableInfo.Column("animalType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("animalTypeTrueArray", new TableInfo.Column("animalTypeTrueArray", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("cellPhone", new TableInfo.Column("cellPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("cityPub", new TableInfo.Column("cityPub", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("contactFirst", new TableInfo.Column("contactFirst", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("contactLast", new TableInfo.Column("contactLast", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("countyPub", new TableInfo.Column("countyPub", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("created", new TableInfo.Column("created", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("displayAddress", new TableInfo.Column("displayAddress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("displayContactName", new TableInfo.Column("displayContactName", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("displayInTopResults", new TableInfo.Column("displayInTopResults", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("doNotDisplay", new TableInfo.Column("doNotDisplay", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("emailPrivate", new TableInfo.Column("emailPrivate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("facebook", new TableInfo.Column("facebook", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("helperTypePub", new TableInfo.Column("helperTypePub", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("hours", new TableInfo.Column("hours", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("hoursKnown", new TableInfo.Column("hoursKnown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("jurisdiction", new TableInfo.Column("jurisdiction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("jurisdictionType", new TableInfo.Column("jurisdictionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("locality", new TableInfo.Column("locality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("mayTransport", new TableInfo.Column("mayTransport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("modified", new TableInfo.Column("modified", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("openHolidays", new TableInfo.Column("openHolidays", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("phoneAcceptsText", new TableInfo.Column("phoneAcceptsText", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 marks id as the first and only key column, matching PRIMARY
        // KEY(`id`) in createAllTables. Every other column uses 0, meaning not part of the key.
        _columnsHelpers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("preferredContact", new TableInfo.Column("preferredContact", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("statePub", new TableInfo.Column("statePub", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("streetAddressPub", new TableInfo.Column("streetAddressPub", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("website", new TableInfo.Column("website", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("vetHelpsWildlife", new TableInfo.Column("vetHelpsWildlife", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpers.put("zipCodePub", new TableInfo.Column("zipCodePub", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHelpers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHelpers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHelpers = new TableInfo("helpers", _columnsHelpers, _foreignKeysHelpers, _indicesHelpers);
        final TableInfo _existingHelpers = TableInfo.read(_db, "helpers");
        // On a mismatch this returns early with both the expected and the found descriptions, so
        // states_table is not checked and the open does not succeed.
        if (! _infoHelpers.equals(_existingHelpers)) {
          return new RoomOpenHelper.ValidationResult(false, "helpers(org.zenmetix.repository.room.entities.AnimalHelper).\n"
                  + " Expected:\n" + _infoHelpers + "\n"
                  + " Found:\n" + _existingHelpers);
        }
        // states_table must have exactly two non-null TEXT columns, with abbreviation as its
        // primary key.
        final HashMap<String, TableInfo.Column> _columnsStatesTable = new HashMap<String, TableInfo.Column>(2);
        _columnsStatesTable.put("abbreviation", new TableInfo.Column("abbreviation", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatesTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatesTable = new TableInfo("states_table", _columnsStatesTable, _foreignKeysStatesTable, _indicesStatesTable);
        final TableInfo _existingStatesTable = TableInfo.read(_db, "states_table");
        if (! _infoStatesTable.equals(_existingStatesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "states_table(org.zenmetix.repository.room.entities.UsState).\n"
                  + " Expected:\n" + _infoStatesTable + "\n"
                  + " Found:\n" + _existingStatesTable);
        }
        // Reached only when both tables match their expected shape; a valid result lets the open
        // go ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "53fff84d94e55688b722c07d94fcba78", "de8e28a35c8176281351406d4f14c682");
    // Only the file name and the callback built above go into the configuration. The factory taken
    // from the DatabaseConfiguration decides which concrete helper is returned.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, the tracker observes just the two named tables. A write to
    // either table notifies the observers of that table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "helpers","states_table");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete, checkpoint and vacuum below all block
    // on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETE statements share one transaction. If either throws, endTransaction rolls back
      // and neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `helpers`");
      _db.execSQL("DELETE FROM `states_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs and its cursor is closed at once.
      // VACUUM runs only when no outer transaction is still open, since SQLite cannot vacuum
      // inside one; it rebuilds the file without the deleted rows.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AnimalHelperDao animalHelperDao() {
    // Double-checked lazy initialisation. The unlocked read is the fast path, and the second null
    // check under the lock stops two racing threads from building two DAOs.
    if (_animalHelperDao != null) {
      return _animalHelperDao;
    } else {
      synchronized(this) {
        if(_animalHelperDao == null) {
          _animalHelperDao = new AnimalHelperDao_Impl(this);
        }
        return _animalHelperDao;
      }
    }
  }

  @Override
  public StatesDao statesDao() {
    // Uses the same pattern as animalHelperDao and locks on the same object, so the two DAOs are
    // never built at the same moment.
    if (_statesDao != null) {
      return _statesDao;
    } else {
      synchronized(this) {
        if(_statesDao == null) {
          _statesDao = new StatesDao_Impl(this);
        }
        return _statesDao;
      }
    }
  }
}
