/*
 * Stores and reads animal-helper records in the Room/SQLite table `helpers` and maps each row to
 * and from `AnimalHelper` objects or lighter `UsCity` location rows. Writes go through one
 * insertion adapter that binds all 45 columns in a fixed order inside a transaction, and the table
 * is wiped through a shared delete statement run on a coroutine. Each read acquires a
 * `RoomSQLiteQuery`, opens a cursor, resolves column indices once, copies every row into a new
 * object and then closes the cursor and releases the query in a `finally` block. The raw-query
 * path uses a lenient row converter that tolerates missing columns, while the fixed queries
 * require every column they read. Every blocking method first asserts it is not running inside a
 * suspending Room transaction.
 */
package org.zenmetix.repository.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.zenmetix.repository.room.entities.AnimalHelper;
import org.zenmetix.repository.room.entities.UsCity;

/**
 * Room DAO implementation for the `helpers` table; the constructor builds the reusable insert and
 * delete statements once, so later calls only bind values and run them against the same database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnimalHelperDao_Impl implements AnimalHelperDao {
  // Database every method runs against: it opens the cursors, starts and ends transactions and
  // backs the two reusable statements built in the constructor.
  private final RoomDatabase __db;

  // Reusable insert path shared by both `upsert` overloads; it owns the SQL text and the bind
  // mapping from an `AnimalHelper` to the 45 placeholders.
  private final EntityInsertionAdapter<AnimalHelper> __insertionAdapterOfAnimalHelper;

  // Pooled delete statement used only by `clearTable`; each use must `acquire` it and then
  // `release` it so the compiled statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  // Creates the two statement helpers up front and stores the database; none of them runs SQL
  // until a DAO method is called.
  public AnimalHelperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the SQL text and the per-entity bind logic; `insert` calls
    // `bind` once per entity before executing the statement.
    this.__insertionAdapterOfAnimalHelper = new EntityInsertionAdapter<AnimalHelper>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder numbers used in `bind`: for example `id` is the
        // 38th column, so it is bound at index 38. `OR REPLACE` means a row that clashes on a
        // uniqueness or primary-key constraint is deleted and the new one inserted, which is what
        // lets `upsert` update existing helpers. Adding a column requires adding a `?` and
        // shifting every later bind index.
        return "INSERT OR REPLACE INTO `helpers` (`administrativeAreaLevel1`,`administrativeAreaLevel2`,`afterHoursPhone`,`afterHoursPhoneAcceptsText`,`alterPhone`,`alterPhoneAcceptsText`,`animalNotes`,`animalType`,`animalTypeTrueArray`,`cellPhone`,`cityPub`,`contactFirst`,`contactLast`,`country`,`countyPub`,`created`,`displayAddress`,`displayContactName`,`displayInTopResults`,`doNotDisplay`,`emailPrivate`,`email`,`facebook`,`helperTypePub`,`hours`,`hoursKnown`,`jurisdiction`,`jurisdictionType`,`latitude`,`longitude`,`locality`,`mayTransport`,`modified`,`name`,`notes`,`openHolidays`,`phoneAcceptsText`,`id`,`preferredContact`,`statePub`,`streetAddressPub`,`phone`,`website`,`vetHelpsWildlife`,`zipCodePub`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnimalHelper value) {
        // Nullable text fields are bound with `bindNull` when absent, because `bindString` cannot
        // take a null value; the same check repeats for every string column below.
        if (value.getAdministrativeAreaLevel1() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAdministrativeAreaLevel1());
        }
        if (value.getAdministrativeAreaLevel2() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAdministrativeAreaLevel2());
        }
        if (value.getAfterHoursPhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAfterHoursPhone());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the readers below turn any
        // non-zero value back into true.
        _tmp = value.getAfterHoursPhoneAcceptsText() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getAlterPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlterPhone());
        }
        final int _tmp_1;
        _tmp_1 = value.getAlterPhoneAcceptsText() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getAnimalNotes() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAnimalNotes());
        }
        if (value.getAnimalType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAnimalType());
        }
        // The integer list is flattened to a single text value by the converter; if the converter
        // returns null, the column is written as SQL NULL rather than as a string.
        final String _tmp_2 = RoomConverters.intListToStr(value.getAnimalTypeTrueArray());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_2);
        }
        if (value.getCellPhone() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCellPhone());
        }
        if (value.getCityPub() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCityPub());
        }
        if (value.getContactFirst() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getContactFirst());
        }
        if (value.getContactLast() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getContactLast());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCountry());
        }
        if (value.getCountyPub() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCountyPub());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCreated());
        }
        final int _tmp_3;
        _tmp_3 = value.getDisplayAddress() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getDisplayContactName() ? 1 : 0;
        stmt.bindLong(18, _tmp_4);
        if (value.getDisplayInTopResults() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDisplayInTopResults());
        }
        if (value.getDoNotDisplay() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getDoNotDisplay());
        }
        if (value.getEmailPrivate() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getEmailPrivate());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getEmail());
        }
        if (value.getFacebook() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getFacebook());
        }
        if (value.getHelperTypePub() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getHelperTypePub());
        }
        if (value.getHours() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getHours());
        }
        final int _tmp_5;
        _tmp_5 = value.getHoursKnown() ? 1 : 0;
        stmt.bindLong(26, _tmp_5);
        if (value.getJurisdiction() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getJurisdiction());
        }
        if (value.getJurisdictionType() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getJurisdictionType());
        }
        // Latitude and longitude are primitive doubles, so they are always bound and never NULL;
        // an unset value on the entity is stored as whatever number the entity holds, such as 0.0.
        stmt.bindDouble(29, value.getLatitude());
        stmt.bindDouble(30, value.getLongitude());
        if (value.getLocality() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getLocality());
        }
        final int _tmp_6;
        _tmp_6 = value.getMayTransport() ? 1 : 0;
        stmt.bindLong(32, _tmp_6);
        if (value.getModified() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getModified());
        }
        if (value.getName() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getName());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getNotes());
        }
        if (value.getOpenHolidays() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getOpenHolidays());
        }
        final int _tmp_7;
        _tmp_7 = value.getPhoneAcceptsText() ? 1 : 0;
        stmt.bindLong(37, _tmp_7);
        // The key is a primitive `long`, so it is always bound as a number; two entities with the
        // same id map to the same row and the later insert replaces the earlier one.
        stmt.bindLong(38, value.getId());
        if (value.getPreferredContact() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getPreferredContact());
        }
        if (value.getStatePub() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getStatePub());
        }
        if (value.getStreetAddressPub() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getStreetAddressPub());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getPhone());
        }
        if (value.getWebsite() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getWebsite());
        }
        if (value.getVetHelpsWildlife() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getVetHelpsWildlife());
        }
        if (value.getZipCodePub() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getZipCodePub());
        }
      }
    };
    // Shared statement for clearing the table; its SQL is compiled on first use and reused across
    // calls as long as each caller releases it.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No `WHERE` clause, so every row in `helpers` is removed.
        final String _query = "delete from helpers";
        return _query;
      }
    };
  }

  // Inserts or replaces a single helper inside its own transaction on the calling thread; this is
  // a blocking call.
  @Override
  public void upsert(AnimalHelper data) {
    // Refuses to run while the current thread is inside a suspending (coroutine) Room transaction,
    // where a blocking call could misbehave.
    __db.assertNotSuspendingTransaction();
    // The transaction opens before the insert so that a failure inside `insert` leaves the
    // database unchanged.
    __db.beginTransaction();
    try {
      // Binds every column through the adapter's `bind` and executes the `INSERT OR REPLACE`.
      __insertionAdapterOfAnimalHelper.insert(data);
      // Marks the transaction for commit; this line is reached only if the insert did not throw,
      // so an exception leads to a rollback in `endTransaction`.
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, committing when the transaction was marked successful and rolling back
      // otherwise; skipping it would leave the transaction open on this connection.
      __db.endTransaction();
    }
  }

  // Writes a whole batch in one transaction, so either all helpers are stored or, if any insert
  // throws, none of them are. An empty list runs no insert and simply commits an empty
  // transaction.
  @Override
  public void upsert(List<AnimalHelper> helpers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the list and reuses one compiled statement for every element; with
      // duplicate ids in the list the last element with a given id is the one left in the table.
      __insertionAdapterOfAnimalHelper.insert(helpers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending delete of every helper row; the returned `Object` is Kotlin's suspend-call result,
  // either `Unit` or the coroutine suspension marker, so callers from Kotlin see it as a plain
  // suspend function.
  @Override
  public Object clearTable(Continuation<? super Unit> $completion) {
    // The `true` argument asks Room to run the callable as a transaction-aware operation on its
    // own executor, so the delete does not block the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Borrows the shared delete statement; it must be handed back in the `finally` block or
        // the statement is not reused.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
        // An explicit transaction around the delete so that the commit happens only after the
        // delete succeeded.
        __db.beginTransaction();
        try {
          // Runs the delete; the affected-row count it returns is not used, so clearing an already
          // empty table succeeds the same way.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Returning `Unit.INSTANCE` resumes the suspended caller with Kotlin's unit value once
          // the transaction has been marked successful.
          return Unit.INSTANCE;
        } finally {
          // The transaction is ended first and the statement released afterwards, so the statement
          // is returned to the pool only once no transaction still uses it.
          __db.endTransaction();
          __preparedStmtOfClearTable.release(_stmt);
        }
      }
    }, $completion);
  }

  // Loads every helper in table order as chosen by SQLite; an empty table gives an empty list,
  // never null.
  @Override
  public List<AnimalHelper> getHelpers() {
    final String _sql = "select * from helpers";
    // Borrows a pooled query object with zero bind arguments; it goes back to the pool in the
    // `finally` block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Blocking query with no cancellation signal; the cursor it returns must be closed by this
    // method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once before the loop and reused for every row;
      // `getColumnIndexOrThrow` throws if a column is absent, so a table missing any of these
      // columns fails here rather than returning partial objects.
      final int _cursorIndexOfAdministrativeAreaLevel1 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeAreaLevel1");
      final int _cursorIndexOfAdministrativeAreaLevel2 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeAreaLevel2");
      final int _cursorIndexOfAfterHoursPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "afterHoursPhone");
      final int _cursorIndexOfAfterHoursPhoneAcceptsText = CursorUtil.getColumnIndexOrThrow(_cursor, "afterHoursPhoneAcceptsText");
      final int _cursorIndexOfAlterPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "alterPhone");
      final int _cursorIndexOfAlterPhoneAcceptsText = CursorUtil.getColumnIndexOrThrow(_cursor, "alterPhoneAcceptsText");
      final int _cursorIndexOfAnimalNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "animalNotes");
      final int _cursorIndexOfAnimalType = CursorUtil.getColumnIndexOrThrow(_cursor, "animalType");
      final int _cursorIndexOfAnimalTypeTrueArray = CursorUtil.getColumnIndexOrThrow(_cursor, "animalTypeTrueArray");
      final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
      final int _cursorIndexOfCityPub = CursorUtil.getColumnIndexOrThrow(_cursor, "cityPub");
      final int _cursorIndexOfContactFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "contactFirst");
      final int _cursorIndexOfContactLast = CursorUtil.getColumnIndexOrThrow(_cursor, "contactLast");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountyPub = CursorUtil.getColumnIndexOrThrow(_cursor, "countyPub");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfDisplayAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "displayAddress");
      final int _cursorIndexOfDisplayContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContactName");
      final int _cursorIndexOfDisplayInTopResults = CursorUtil.getColumnIndexOrThrow(_cursor, "displayInTopResults");
      final int _cursorIndexOfDoNotDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "doNotDisplay");
      final int _cursorIndexOfEmailPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPrivate");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
      final int _cursorIndexOfHelperTypePub = CursorUtil.getColumnIndexOrThrow(_cursor, "helperTypePub");
      final int _cursorIndexOfHours = CursorUtil.getColumnIndexOrThrow(_cursor, "hours");
      final int _cursorIndexOfHoursKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "hoursKnown");
      final int _cursorIndexOfJurisdiction = CursorUtil.getColumnIndexOrThrow(_cursor, "jurisdiction");
      final int _cursorIndexOfJurisdictionType = CursorUtil.getColumnIndexOrThrow(_cursor, "jurisdictionType");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfMayTransport = CursorUtil.getColumnIndexOrThrow(_cursor, "mayTransport");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfOpenHolidays = CursorUtil.getColumnIndexOrThrow(_cursor, "openHolidays");
      final int _cursorIndexOfPhoneAcceptsText = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneAcceptsText");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPreferredContact = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredContact");
      final int _cursorIndexOfStatePub = CursorUtil.getColumnIndexOrThrow(_cursor, "statePub");
      final int _cursorIndexOfStreetAddressPub = CursorUtil.getColumnIndexOrThrow(_cursor, "streetAddressPub");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
      final int _cursorIndexOfVetHelpsWildlife = CursorUtil.getColumnIndexOrThrow(_cursor, "vetHelpsWildlife");
      final int _cursorIndexOfZipCodePub = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCodePub");
      // The list is pre-sized to the cursor's row count, so adding the rows does not trigger any
      // regrowth of the backing array.
      final List<AnimalHelper> _result = new ArrayList<AnimalHelper>(_cursor.getCount());
      // `moveToNext` starts before the first row, so the loop visits each row exactly once and
      // stops after the last; with zero rows the body never runs.
      while (_cursor.moveToNext()) {
        final AnimalHelper _item;
        final String _tmpAdministrativeAreaLevel1;
        _tmpAdministrativeAreaLevel1 = _cursor.getString(_cursorIndexOfAdministrativeAreaLevel1);
        final String _tmpAdministrativeAreaLevel2;
        _tmpAdministrativeAreaLevel2 = _cursor.getString(_cursorIndexOfAdministrativeAreaLevel2);
        final String _tmpAfterHoursPhone;
        _tmpAfterHoursPhone = _cursor.getString(_cursorIndexOfAfterHoursPhone);
        final boolean _tmpAfterHoursPhoneAcceptsText;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAfterHoursPhoneAcceptsText);
        // Integer flag back to boolean: 0 becomes false and any other value, such as 1 or 2,
        // becomes true.
        _tmpAfterHoursPhoneAcceptsText = _tmp != 0;
        final String _tmpAlterPhone;
        _tmpAlterPhone = _cursor.getString(_cursorIndexOfAlterPhone);
        final boolean _tmpAlterPhoneAcceptsText;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAlterPhoneAcceptsText);
        _tmpAlterPhoneAcceptsText = _tmp_1 != 0;
        final String _tmpAnimalNotes;
        _tmpAnimalNotes = _cursor.getString(_cursorIndexOfAnimalNotes);
        final String _tmpAnimalType;
        _tmpAnimalType = _cursor.getString(_cursorIndexOfAnimalType);
        final List<Integer> _tmpAnimalTypeTrueArray;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAnimalTypeTrueArray);
        // The stored text is turned back into an integer list by the converter, the reverse of
        // `intListToStr` used in `bind`.
        _tmpAnimalTypeTrueArray = RoomConverters.strToIntList(_tmp_2);
        final String _tmpCellPhone;
        _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
        final String _tmpCityPub;
        _tmpCityPub = _cursor.getString(_cursorIndexOfCityPub);
        final String _tmpContactFirst;
        _tmpContactFirst = _cursor.getString(_cursorIndexOfContactFirst);
        final String _tmpContactLast;
        _tmpContactLast = _cursor.getString(_cursorIndexOfContactLast);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        final String _tmpCountyPub;
        _tmpCountyPub = _cursor.getString(_cursorIndexOfCountyPub);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        final boolean _tmpDisplayAddress;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDisplayAddress);
        _tmpDisplayAddress = _tmp_3 != 0;
        final boolean _tmpDisplayContactName;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDisplayContactName);
        _tmpDisplayContactName = _tmp_4 != 0;
        final String _tmpDisplayInTopResults;
        _tmpDisplayInTopResults = _cursor.getString(_cursorIndexOfDisplayInTopResults);
        final String _tmpDoNotDisplay;
        _tmpDoNotDisplay = _cursor.getString(_cursorIndexOfDoNotDisplay);
        final String _tmpEmailPrivate;
        _tmpEmailPrivate = _cursor.getString(_cursorIndexOfEmailPrivate);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpFacebook;
        _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
        final String _tmpHelperTypePub;
        _tmpHelperTypePub = _cursor.getString(_cursorIndexOfHelperTypePub);
        final String _tmpHours;
        _tmpHours = _cursor.getString(_cursorIndexOfHours);
        final boolean _tmpHoursKnown;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHoursKnown);
        _tmpHoursKnown = _tmp_5 != 0;
        final String _tmpJurisdiction;
        _tmpJurisdiction = _cursor.getString(_cursorIndexOfJurisdiction);
        final String _tmpJurisdictionType;
        _tmpJurisdictionType = _cursor.getString(_cursorIndexOfJurisdictionType);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        final boolean _tmpMayTransport;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMayTransport);
        _tmpMayTransport = _tmp_6 != 0;
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmpOpenHolidays;
        _tmpOpenHolidays = _cursor.getString(_cursorIndexOfOpenHolidays);
        final boolean _tmpPhoneAcceptsText;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPhoneAcceptsText);
        _tmpPhoneAcceptsText = _tmp_7 != 0;
        final long _tmpId;
        // The key is read as a `long` to match the entity's primitive id bound at index 38 on
        // insert.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpPreferredContact;
        _tmpPreferredContact = _cursor.getString(_cursorIndexOfPreferredContact);
        final String _tmpStatePub;
        _tmpStatePub = _cursor.getString(_cursorIndexOfStatePub);
        final String _tmpStreetAddressPub;
        _tmpStreetAddressPub = _cursor.getString(_cursorIndexOfStreetAddressPub);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        final String _tmpVetHelpsWildlife;
        _tmpVetHelpsWildlife = _cursor.getString(_cursorIndexOfVetHelpsWildlife);
        final String _tmpZipCodePub;
        _tmpZipCodePub = _cursor.getString(_cursorIndexOfZipCodePub);
        // Constructor arguments are passed in the same order as the table columns; swapping two
        // adjacent same-typed arguments here would compile but store values in the wrong fields.
        _item = new AnimalHelper(_tmpAdministrativeAreaLevel1,_tmpAdministrativeAreaLevel2,_tmpAfterHoursPhone,_tmpAfterHoursPhoneAcceptsText,_tmpAlterPhone,_tmpAlterPhoneAcceptsText,_tmpAnimalNotes,_tmpAnimalType,_tmpAnimalTypeTrueArray,_tmpCellPhone,_tmpCityPub,_tmpContactFirst,_tmpContactLast,_tmpCountry,_tmpCountyPub,_tmpCreated,_tmpDisplayAddress,_tmpDisplayContactName,_tmpDisplayInTopResults,_tmpDoNotDisplay,_tmpEmailPrivate,_tmpEmail,_tmpFacebook,_tmpHelperTypePub,_tmpHours,_tmpHoursKnown,_tmpJurisdiction,_tmpJurisdictionType,_tmpLatitude,_tmpLongitude,_tmpLocality,_tmpMayTransport,_tmpModified,_tmpName,_tmpNotes,_tmpOpenHolidays,_tmpPhoneAcceptsText,_tmpId,_tmpPreferredContact,_tmpStatePub,_tmpStreetAddressPub,_tmpPhone,_tmpWebsite,_tmpVetHelpsWildlife,_tmpZipCodePub);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when reading a row throws, so
      // neither the cursor nor the pooled query object is left held.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one helper by key; it returns null when no row matches, so callers must check the
  // result.
  @Override
  public AnimalHelper getHelpersByPk(long pk) {
    final String _sql = "select * from helpers where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The key is bound as the single placeholder at index 1 rather than concatenated into the SQL
    // text.
    _statement.bindLong(_argIndex, pk);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAdministrativeAreaLevel1 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeAreaLevel1");
      final int _cursorIndexOfAdministrativeAreaLevel2 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeAreaLevel2");
      final int _cursorIndexOfAfterHoursPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "afterHoursPhone");
      final int _cursorIndexOfAfterHoursPhoneAcceptsText = CursorUtil.getColumnIndexOrThrow(_cursor, "afterHoursPhoneAcceptsText");
      final int _cursorIndexOfAlterPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "alterPhone");
      final int _cursorIndexOfAlterPhoneAcceptsText = CursorUtil.getColumnIndexOrThrow(_cursor, "alterPhoneAcceptsText");
      final int _cursorIndexOfAnimalNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "animalNotes");
      final int _cursorIndexOfAnimalType = CursorUtil.getColumnIndexOrThrow(_cursor, "animalType");
      final int _cursorIndexOfAnimalTypeTrueArray = CursorUtil.getColumnIndexOrThrow(_cursor, "animalTypeTrueArray");
      final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
      final int _cursorIndexOfCityPub = CursorUtil.getColumnIndexOrThrow(_cursor, "cityPub");
      final int _cursorIndexOfContactFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "contactFirst");
      final int _cursorIndexOfContactLast = CursorUtil.getColumnIndexOrThrow(_cursor, "contactLast");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountyPub = CursorUtil.getColumnIndexOrThrow(_cursor, "countyPub");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfDisplayAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "displayAddress");
      final int _cursorIndexOfDisplayContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContactName");
      final int _cursorIndexOfDisplayInTopResults = CursorUtil.getColumnIndexOrThrow(_cursor, "displayInTopResults");
      final int _cursorIndexOfDoNotDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "doNotDisplay");
      final int _cursorIndexOfEmailPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPrivate");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
      final int _cursorIndexOfHelperTypePub = CursorUtil.getColumnIndexOrThrow(_cursor, "helperTypePub");
      final int _cursorIndexOfHours = CursorUtil.getColumnIndexOrThrow(_cursor, "hours");
      final int _cursorIndexOfHoursKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "hoursKnown");
      final int _cursorIndexOfJurisdiction = CursorUtil.getColumnIndexOrThrow(_cursor, "jurisdiction");
      final int _cursorIndexOfJurisdictionType = CursorUtil.getColumnIndexOrThrow(_cursor, "jurisdictionType");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfMayTransport = CursorUtil.getColumnIndexOrThrow(_cursor, "mayTransport");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfOpenHolidays = CursorUtil.getColumnIndexOrThrow(_cursor, "openHolidays");
      final int _cursorIndexOfPhoneAcceptsText = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneAcceptsText");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPreferredContact = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredContact");
      final int _cursorIndexOfStatePub = CursorUtil.getColumnIndexOrThrow(_cursor, "statePub");
      final int _cursorIndexOfStreetAddressPub = CursorUtil.getColumnIndexOrThrow(_cursor, "streetAddressPub");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
      final int _cursorIndexOfVetHelpsWildlife = CursorUtil.getColumnIndexOrThrow(_cursor, "vetHelpsWildlife");
      final int _cursorIndexOfZipCodePub = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCodePub");
      final AnimalHelper _result;
      // Only the first matching row is read; if several rows had this id, the rest are ignored,
      // and with no rows the else-branch yields null.
      if (_cursor.moveToFirst()) {
        final String _tmpAdministrativeAreaLevel1;
        _tmpAdministrativeAreaLevel1 = _cursor.getString(_cursorIndexOfAdministrativeAreaLevel1);
        final String _tmpAdministrativeAreaLevel2;
        _tmpAdministrativeAreaLevel2 = _cursor.getString(_cursorIndexOfAdministrativeAreaLevel2);
        final String _tmpAfterHoursPhone;
        _tmpAfterHoursPhone = _cursor.getString(_cursorIndexOfAfterHoursPhone);
        final boolean _tmpAfterHoursPhoneAcceptsText;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAfterHoursPhoneAcceptsText);
        _tmpAfterHoursPhoneAcceptsText = _tmp != 0;
        final String _tmpAlterPhone;
        _tmpAlterPhone = _cursor.getString(_cursorIndexOfAlterPhone);
        final boolean _tmpAlterPhoneAcceptsText;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAlterPhoneAcceptsText);
        _tmpAlterPhoneAcceptsText = _tmp_1 != 0;
        final String _tmpAnimalNotes;
        _tmpAnimalNotes = _cursor.getString(_cursorIndexOfAnimalNotes);
        final String _tmpAnimalType;
        _tmpAnimalType = _cursor.getString(_cursorIndexOfAnimalType);
        final List<Integer> _tmpAnimalTypeTrueArray;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAnimalTypeTrueArray);
        _tmpAnimalTypeTrueArray = RoomConverters.strToIntList(_tmp_2);
        final String _tmpCellPhone;
        _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
        final String _tmpCityPub;
        _tmpCityPub = _cursor.getString(_cursorIndexOfCityPub);
        final String _tmpContactFirst;
        _tmpContactFirst = _cursor.getString(_cursorIndexOfContactFirst);
        final String _tmpContactLast;
        _tmpContactLast = _cursor.getString(_cursorIndexOfContactLast);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        final String _tmpCountyPub;
        _tmpCountyPub = _cursor.getString(_cursorIndexOfCountyPub);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        final boolean _tmpDisplayAddress;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDisplayAddress);
        _tmpDisplayAddress = _tmp_3 != 0;
        final boolean _tmpDisplayContactName;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDisplayContactName);
        _tmpDisplayContactName = _tmp_4 != 0;
        final String _tmpDisplayInTopResults;
        _tmpDisplayInTopResults = _cursor.getString(_cursorIndexOfDisplayInTopResults);
        final String _tmpDoNotDisplay;
        _tmpDoNotDisplay = _cursor.getString(_cursorIndexOfDoNotDisplay);
        final String _tmpEmailPrivate;
        _tmpEmailPrivate = _cursor.getString(_cursorIndexOfEmailPrivate);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpFacebook;
        _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
        final String _tmpHelperTypePub;
        _tmpHelperTypePub = _cursor.getString(_cursorIndexOfHelperTypePub);
        final String _tmpHours;
        _tmpHours = _cursor.getString(_cursorIndexOfHours);
        final boolean _tmpHoursKnown;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHoursKnown);
        _tmpHoursKnown = _tmp_5 != 0;
        final String _tmpJurisdiction;
        _tmpJurisdiction = _cursor.getString(_cursorIndexOfJurisdiction);
        final String _tmpJurisdictionType;
        _tmpJurisdictionType = _cursor.getString(_cursorIndexOfJurisdictionType);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        final boolean _tmpMayTransport;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMayTransport);
        _tmpMayTransport = _tmp_6 != 0;
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmpOpenHolidays;
        _tmpOpenHolidays = _cursor.getString(_cursorIndexOfOpenHolidays);
        final boolean _tmpPhoneAcceptsText;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPhoneAcceptsText);
        _tmpPhoneAcceptsText = _tmp_7 != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpPreferredContact;
        _tmpPreferredContact = _cursor.getString(_cursorIndexOfPreferredContact);
        final String _tmpStatePub;
        _tmpStatePub = _cursor.getString(_cursorIndexOfStatePub);
        final String _tmpStreetAddressPub;
        _tmpStreetAddressPub = _cursor.getString(_cursorIndexOfStreetAddressPub);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        final String _tmpVetHelpsWildlife;
        _tmpVetHelpsWildlife = _cursor.getString(_cursorIndexOfVetHelpsWildlife);
        final String _tmpZipCodePub;
        _tmpZipCodePub = _cursor.getString(_cursorIndexOfZipCodePub);
        _result = new AnimalHelper(_tmpAdministrativeAreaLevel1,_tmpAdministrativeAreaLevel2,_tmpAfterHoursPhone,_tmpAfterHoursPhoneAcceptsText,_tmpAlterPhone,_tmpAlterPhoneAcceptsText,_tmpAnimalNotes,_tmpAnimalType,_tmpAnimalTypeTrueArray,_tmpCellPhone,_tmpCityPub,_tmpContactFirst,_tmpContactLast,_tmpCountry,_tmpCountyPub,_tmpCreated,_tmpDisplayAddress,_tmpDisplayContactName,_tmpDisplayInTopResults,_tmpDoNotDisplay,_tmpEmailPrivate,_tmpEmail,_tmpFacebook,_tmpHelperTypePub,_tmpHours,_tmpHoursKnown,_tmpJurisdiction,_tmpJurisdictionType,_tmpLatitude,_tmpLongitude,_tmpLocality,_tmpMayTransport,_tmpModified,_tmpName,_tmpNotes,_tmpOpenHolidays,_tmpPhoneAcceptsText,_tmpId,_tmpPreferredContact,_tmpStatePub,_tmpStreetAddressPub,_tmpPhone,_tmpWebsite,_tmpVetHelpsWildlife,_tmpZipCodePub);
      } else {
        // No row matched the key, so the method returns null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists locations taken from helper rows, one per distinct combination of the six selected
  // columns, skipping rows without a locality.
  @Override
  public List<UsCity> getCities() {
    // `DISTINCT` applies to all six columns together: two helpers with the same locality and
    // identical area, coordinates and zip collapse into one entry, but the same locality with a
    // different zip or coordinate yields two entries.
    final String _sql = "SELECT DISTINCT locality, administrativeAreaLevel1, administrativeAreaLevel2, latitude, longitude, zipCodePub FROM helpers WHERE locality IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfAdministrativeAreaLevel1 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeAreaLevel1");
      final int _cursorIndexOfAdministrativeAreaLevel2 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeAreaLevel2");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfZipCodePub = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCodePub");
      // Only the six selected columns are resolved; `getColumnIndexOrThrow` still fails fast if
      // the projection is renamed without updating these names.
      final List<UsCity> _result = new ArrayList<UsCity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UsCity _item;
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        final String _tmpAdministrativeAreaLevel1;
        _tmpAdministrativeAreaLevel1 = _cursor.getString(_cursorIndexOfAdministrativeAreaLevel1);
        final String _tmpAdministrativeAreaLevel2;
        _tmpAdministrativeAreaLevel2 = _cursor.getString(_cursorIndexOfAdministrativeAreaLevel2);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpZipCodePub;
        _tmpZipCodePub = _cursor.getString(_cursorIndexOfZipCodePub);
        // Builds the location from the six values in select order; the string fields may be null
        // except the locality, which the `WHERE` clause guarantees is present.
        _item = new UsCity(_tmpLocality,_tmpAdministrativeAreaLevel1,_tmpAdministrativeAreaLevel2,_tmpLatitude,_tmpLongitude,_tmpZipCodePub);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns distinct helper locations strictly inside the given bounding box, limited further to
  // rows with positive latitude and negative longitude.
  @Override
  public List<UsCity> getCitiesWithinLocation(double minLat, double maxLat, double minLng,
      double maxLng) {
    // SQLite column names are case-insensitive, so `Latitude` and `Longitude` refer to the same
    // columns as the lower-case names. Every bound is strict: with minLat 40.0, maxLat 41.0,
    // minLng -75.0 and maxLng -73.0, a row at 40.5, -74.0 is returned, while rows at exactly 41.0
    // latitude or at a positive longitude are not. If minLat is greater than maxLat, no row can
    // match and the list is empty.
    final String _sql = "SELECT DISTINCT locality, administrativeAreaLevel1, administrativeAreaLevel2, latitude, longitude, zipCodePub FROM helpers WHERE locality IS NOT NULL AND Latitude > 0.0 AND Longitude < 0.0 AND latitude > ? AND latitude < ? AND longitude > ? AND longitude < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Arguments are bound in placeholder order: min and max latitude at 1 and 2, then min and max
    // longitude at 3 and 4; passing the pairs in the wrong order gives an empty result rather than
    // an error.
    _statement.bindDouble(_argIndex, minLat);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, maxLat);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, minLng);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, maxLng);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfAdministrativeAreaLevel1 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeAreaLevel1");
      final int _cursorIndexOfAdministrativeAreaLevel2 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeAreaLevel2");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfZipCodePub = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCodePub");
      final List<UsCity> _result = new ArrayList<UsCity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UsCity _item;
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        final String _tmpAdministrativeAreaLevel1;
        _tmpAdministrativeAreaLevel1 = _cursor.getString(_cursorIndexOfAdministrativeAreaLevel1);
        final String _tmpAdministrativeAreaLevel2;
        _tmpAdministrativeAreaLevel2 = _cursor.getString(_cursorIndexOfAdministrativeAreaLevel2);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpZipCodePub;
        _tmpZipCodePub = _cursor.getString(_cursorIndexOfZipCodePub);
        // Each row becomes a new location object; rows were already filtered by SQL, so no further
        // range check happens here.
        _item = new UsCity(_tmpLocality,_tmpAdministrativeAreaLevel1,_tmpAdministrativeAreaLevel2,_tmpLatitude,_tmpLongitude,_tmpZipCodePub);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns full helper records whose coordinates fall strictly inside the given box; unlike the
  // city query, it applies no sign filter and no locality check.
  @Override
  public List<AnimalHelper> getHelpersByLocation(double minLat, double maxLat, double minLng,
      double maxLng) {
    // With bounds 40.0 to 41.0 latitude and -75.0 to -73.0 longitude, a helper at 40.5, -74.0
    // matches, one at exactly 40.0 latitude does not, and a helper stored with 0.0, 0.0 matches
    // only if the box spans zero on both axes.
    final String _sql = "select * from helpers where  latitude > ? AND latitude < ? AND longitude > ? AND longitude < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, minLat);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, maxLat);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, minLng);
    _argIndex = 4;
    _statement.bindDouble(_argIndex, maxLng);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAdministrativeAreaLevel1 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeAreaLevel1");
      final int _cursorIndexOfAdministrativeAreaLevel2 = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeAreaLevel2");
      final int _cursorIndexOfAfterHoursPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "afterHoursPhone");
      final int _cursorIndexOfAfterHoursPhoneAcceptsText = CursorUtil.getColumnIndexOrThrow(_cursor, "afterHoursPhoneAcceptsText");
      final int _cursorIndexOfAlterPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "alterPhone");
      final int _cursorIndexOfAlterPhoneAcceptsText = CursorUtil.getColumnIndexOrThrow(_cursor, "alterPhoneAcceptsText");
      final int _cursorIndexOfAnimalNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "animalNotes");
      final int _cursorIndexOfAnimalType = CursorUtil.getColumnIndexOrThrow(_cursor, "animalType");
      final int _cursorIndexOfAnimalTypeTrueArray = CursorUtil.getColumnIndexOrThrow(_cursor, "animalTypeTrueArray");
      final int _cursorIndexOfCellPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "cellPhone");
      final int _cursorIndexOfCityPub = CursorUtil.getColumnIndexOrThrow(_cursor, "cityPub");
      final int _cursorIndexOfContactFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "contactFirst");
      final int _cursorIndexOfContactLast = CursorUtil.getColumnIndexOrThrow(_cursor, "contactLast");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountyPub = CursorUtil.getColumnIndexOrThrow(_cursor, "countyPub");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final int _cursorIndexOfDisplayAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "displayAddress");
      final int _cursorIndexOfDisplayContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayContactName");
      final int _cursorIndexOfDisplayInTopResults = CursorUtil.getColumnIndexOrThrow(_cursor, "displayInTopResults");
      final int _cursorIndexOfDoNotDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "doNotDisplay");
      final int _cursorIndexOfEmailPrivate = CursorUtil.getColumnIndexOrThrow(_cursor, "emailPrivate");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFacebook = CursorUtil.getColumnIndexOrThrow(_cursor, "facebook");
      final int _cursorIndexOfHelperTypePub = CursorUtil.getColumnIndexOrThrow(_cursor, "helperTypePub");
      final int _cursorIndexOfHours = CursorUtil.getColumnIndexOrThrow(_cursor, "hours");
      final int _cursorIndexOfHoursKnown = CursorUtil.getColumnIndexOrThrow(_cursor, "hoursKnown");
      final int _cursorIndexOfJurisdiction = CursorUtil.getColumnIndexOrThrow(_cursor, "jurisdiction");
      final int _cursorIndexOfJurisdictionType = CursorUtil.getColumnIndexOrThrow(_cursor, "jurisdictionType");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
      final int _cursorIndexOfMayTransport = CursorUtil.getColumnIndexOrThrow(_cursor, "mayTransport");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndexOrThrow(_cursor, "modified");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfOpenHolidays = CursorUtil.getColumnIndexOrThrow(_cursor, "openHolidays");
      final int _cursorIndexOfPhoneAcceptsText = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneAcceptsText");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPreferredContact = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredContact");
      final int _cursorIndexOfStatePub = CursorUtil.getColumnIndexOrThrow(_cursor, "statePub");
      final int _cursorIndexOfStreetAddressPub = CursorUtil.getColumnIndexOrThrow(_cursor, "streetAddressPub");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "website");
      final int _cursorIndexOfVetHelpsWildlife = CursorUtil.getColumnIndexOrThrow(_cursor, "vetHelpsWildlife");
      final int _cursorIndexOfZipCodePub = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCodePub");
      // As in `getHelpers`, the list is sized from the cursor count and filled one row at a time;
      // an empty box yields an empty list.
      final List<AnimalHelper> _result = new ArrayList<AnimalHelper>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AnimalHelper _item;
        final String _tmpAdministrativeAreaLevel1;
        _tmpAdministrativeAreaLevel1 = _cursor.getString(_cursorIndexOfAdministrativeAreaLevel1);
        final String _tmpAdministrativeAreaLevel2;
        _tmpAdministrativeAreaLevel2 = _cursor.getString(_cursorIndexOfAdministrativeAreaLevel2);
        final String _tmpAfterHoursPhone;
        _tmpAfterHoursPhone = _cursor.getString(_cursorIndexOfAfterHoursPhone);
        final boolean _tmpAfterHoursPhoneAcceptsText;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAfterHoursPhoneAcceptsText);
        _tmpAfterHoursPhoneAcceptsText = _tmp != 0;
        final String _tmpAlterPhone;
        _tmpAlterPhone = _cursor.getString(_cursorIndexOfAlterPhone);
        final boolean _tmpAlterPhoneAcceptsText;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAlterPhoneAcceptsText);
        _tmpAlterPhoneAcceptsText = _tmp_1 != 0;
        final String _tmpAnimalNotes;
        _tmpAnimalNotes = _cursor.getString(_cursorIndexOfAnimalNotes);
        final String _tmpAnimalType;
        _tmpAnimalType = _cursor.getString(_cursorIndexOfAnimalType);
        final List<Integer> _tmpAnimalTypeTrueArray;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAnimalTypeTrueArray);
        _tmpAnimalTypeTrueArray = RoomConverters.strToIntList(_tmp_2);
        final String _tmpCellPhone;
        _tmpCellPhone = _cursor.getString(_cursorIndexOfCellPhone);
        final String _tmpCityPub;
        _tmpCityPub = _cursor.getString(_cursorIndexOfCityPub);
        final String _tmpContactFirst;
        _tmpContactFirst = _cursor.getString(_cursorIndexOfContactFirst);
        final String _tmpContactLast;
        _tmpContactLast = _cursor.getString(_cursorIndexOfContactLast);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        final String _tmpCountyPub;
        _tmpCountyPub = _cursor.getString(_cursorIndexOfCountyPub);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        final boolean _tmpDisplayAddress;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDisplayAddress);
        _tmpDisplayAddress = _tmp_3 != 0;
        final boolean _tmpDisplayContactName;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDisplayContactName);
        _tmpDisplayContactName = _tmp_4 != 0;
        final String _tmpDisplayInTopResults;
        _tmpDisplayInTopResults = _cursor.getString(_cursorIndexOfDisplayInTopResults);
        final String _tmpDoNotDisplay;
        _tmpDoNotDisplay = _cursor.getString(_cursorIndexOfDoNotDisplay);
        final String _tmpEmailPrivate;
        _tmpEmailPrivate = _cursor.getString(_cursorIndexOfEmailPrivate);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpFacebook;
        _tmpFacebook = _cursor.getString(_cursorIndexOfFacebook);
        final String _tmpHelperTypePub;
        _tmpHelperTypePub = _cursor.getString(_cursorIndexOfHelperTypePub);
        final String _tmpHours;
        _tmpHours = _cursor.getString(_cursorIndexOfHours);
        final boolean _tmpHoursKnown;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHoursKnown);
        _tmpHoursKnown = _tmp_5 != 0;
        final String _tmpJurisdiction;
        _tmpJurisdiction = _cursor.getString(_cursorIndexOfJurisdiction);
        final String _tmpJurisdictionType;
        _tmpJurisdictionType = _cursor.getString(_cursorIndexOfJurisdictionType);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpLocality;
        _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
        final boolean _tmpMayTransport;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMayTransport);
        _tmpMayTransport = _tmp_6 != 0;
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmpOpenHolidays;
        _tmpOpenHolidays = _cursor.getString(_cursorIndexOfOpenHolidays);
        final boolean _tmpPhoneAcceptsText;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfPhoneAcceptsText);
        _tmpPhoneAcceptsText = _tmp_7 != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpPreferredContact;
        _tmpPreferredContact = _cursor.getString(_cursorIndexOfPreferredContact);
        final String _tmpStatePub;
        _tmpStatePub = _cursor.getString(_cursorIndexOfStatePub);
        final String _tmpStreetAddressPub;
        _tmpStreetAddressPub = _cursor.getString(_cursorIndexOfStreetAddressPub);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpWebsite;
        _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
        final String _tmpVetHelpsWildlife;
        _tmpVetHelpsWildlife = _cursor.getString(_cursorIndexOfVetHelpsWildlife);
        final String _tmpZipCodePub;
        _tmpZipCodePub = _cursor.getString(_cursorIndexOfZipCodePub);
        // Same field order as the column list; the mapping block is repeated in each full-row
        // query, so a new column must be added to every one of these copies.
        _item = new AnimalHelper(_tmpAdministrativeAreaLevel1,_tmpAdministrativeAreaLevel2,_tmpAfterHoursPhone,_tmpAfterHoursPhoneAcceptsText,_tmpAlterPhone,_tmpAlterPhoneAcceptsText,_tmpAnimalNotes,_tmpAnimalType,_tmpAnimalTypeTrueArray,_tmpCellPhone,_tmpCityPub,_tmpContactFirst,_tmpContactLast,_tmpCountry,_tmpCountyPub,_tmpCreated,_tmpDisplayAddress,_tmpDisplayContactName,_tmpDisplayInTopResults,_tmpDoNotDisplay,_tmpEmailPrivate,_tmpEmail,_tmpFacebook,_tmpHelperTypePub,_tmpHours,_tmpHoursKnown,_tmpJurisdiction,_tmpJurisdictionType,_tmpLatitude,_tmpLongitude,_tmpLocality,_tmpMayTransport,_tmpModified,_tmpName,_tmpNotes,_tmpOpenHolidays,_tmpPhoneAcceptsText,_tmpId,_tmpPreferredContact,_tmpStatePub,_tmpStreetAddressPub,_tmpPhone,_tmpWebsite,_tmpVetHelpsWildlife,_tmpZipCodePub);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns how many helper rows have a non-null id; the result is an `int`, so a count above
  // `Integer.MAX_VALUE` would not fit.
  @Override
  public int getNumberOfHelpers() {
    // `COUNT(id)` skips NULL ids; since `bind` always writes a number into `id`, rows written
    // through this DAO are all counted.
    final String _sql = "SELECT COUNT(id) FROM helpers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query returns one row even on an empty table, giving 0; the else-branch only
      // covers a cursor with no rows at all.
      if (_cursor.moveToFirst()) {
        // Column 0 is the only column in the result, the count itself.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs a caller-built query and maps every result row to a helper; the query object belongs to
  // the caller, and this method only closes the cursor it opened.
  @Override
  public List<AnimalHelper> getFilteredResultsFromRawQuery(SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller's SQL and its bound arguments are used as they are; nothing here checks that the
    // query targets `helpers`.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Pre-sizing from the row count again means an empty result returns an empty list rather
      // than null.
      final List<AnimalHelper> _result = new ArrayList<AnimalHelper>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AnimalHelper _item;
        // Uses the lenient converter because a raw query may select only some columns; a
        // projection such as only `id` and `name` still builds helpers, with every other field at
        // its default.
        _item = __entityCursorConverter_orgZenmetixRepositoryRoomEntitiesAnimalHelper(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Only the cursor is closed here; unlike the fixed queries there is no pooled
      // `RoomSQLiteQuery` to release.
      _cursor.close();
    }
  }

  // Columns missing from a raw query's result fall back to null, false or zero.
  private AnimalHelper __entityCursorConverter_orgZenmetixRepositoryRoomEntitiesAnimalHelper(
      Cursor cursor) {
    // `getColumnIndex` returns -1 for an absent column instead of throwing, and every read below
    // checks for -1 before touching the cursor.
    final int cursorIndexOfAdministrativeAreaLevel1 = cursor.getColumnIndex("administrativeAreaLevel1");
    final int cursorIndexOfAdministrativeAreaLevel2 = cursor.getColumnIndex("administrativeAreaLevel2");
    final int cursorIndexOfAfterHoursPhone = cursor.getColumnIndex("afterHoursPhone");
    final int cursorIndexOfAfterHoursPhoneAcceptsText = cursor.getColumnIndex("afterHoursPhoneAcceptsText");
    final int cursorIndexOfAlterPhone = cursor.getColumnIndex("alterPhone");
    final int cursorIndexOfAlterPhoneAcceptsText = cursor.getColumnIndex("alterPhoneAcceptsText");
    final int cursorIndexOfAnimalNotes = cursor.getColumnIndex("animalNotes");
    final int cursorIndexOfAnimalType = cursor.getColumnIndex("animalType");
    final int cursorIndexOfAnimalTypeTrueArray = cursor.getColumnIndex("animalTypeTrueArray");
    final int cursorIndexOfCellPhone = cursor.getColumnIndex("cellPhone");
    final int cursorIndexOfCityPub = cursor.getColumnIndex("cityPub");
    final int cursorIndexOfContactFirst = cursor.getColumnIndex("contactFirst");
    final int cursorIndexOfContactLast = cursor.getColumnIndex("contactLast");
    final int cursorIndexOfCountry = cursor.getColumnIndex("country");
    final int cursorIndexOfCountyPub = cursor.getColumnIndex("countyPub");
    final int cursorIndexOfCreated = cursor.getColumnIndex("created");
    final int cursorIndexOfDisplayAddress = cursor.getColumnIndex("displayAddress");
    final int cursorIndexOfDisplayContactName = cursor.getColumnIndex("displayContactName");
    final int cursorIndexOfDisplayInTopResults = cursor.getColumnIndex("displayInTopResults");
    final int cursorIndexOfDoNotDisplay = cursor.getColumnIndex("doNotDisplay");
    final int cursorIndexOfEmailPrivate = cursor.getColumnIndex("emailPrivate");
    final int cursorIndexOfEmail = cursor.getColumnIndex("email");
    final int cursorIndexOfFacebook = cursor.getColumnIndex("facebook");
    final int cursorIndexOfHelperTypePub = cursor.getColumnIndex("helperTypePub");
    final int cursorIndexOfHours = cursor.getColumnIndex("hours");
    final int cursorIndexOfHoursKnown = cursor.getColumnIndex("hoursKnown");
    final int cursorIndexOfJurisdiction = cursor.getColumnIndex("jurisdiction");
    final int cursorIndexOfJurisdictionType = cursor.getColumnIndex("jurisdictionType");
    final int cursorIndexOfLatitude = cursor.getColumnIndex("latitude");
    final int cursorIndexOfLongitude = cursor.getColumnIndex("longitude");
    final int cursorIndexOfLocality = cursor.getColumnIndex("locality");
    final int cursorIndexOfMayTransport = cursor.getColumnIndex("mayTransport");
    final int cursorIndexOfModified = cursor.getColumnIndex("modified");
    final int cursorIndexOfName = cursor.getColumnIndex("name");
    final int cursorIndexOfNotes = cursor.getColumnIndex("notes");
    final int cursorIndexOfOpenHolidays = cursor.getColumnIndex("openHolidays");
    final int cursorIndexOfPhoneAcceptsText = cursor.getColumnIndex("phoneAcceptsText");
    final int cursorIndexOfId = cursor.getColumnIndex("id");
    final int cursorIndexOfPreferredContact = cursor.getColumnIndex("preferredContact");
    final int cursorIndexOfStatePub = cursor.getColumnIndex("statePub");
    final int cursorIndexOfStreetAddressPub = cursor.getColumnIndex("streetAddressPub");
    final int cursorIndexOfPhone = cursor.getColumnIndex("phone");
    final int cursorIndexOfWebsite = cursor.getColumnIndex("website");
    final int cursorIndexOfVetHelpsWildlife = cursor.getColumnIndex("vetHelpsWildlife");
    final int cursorIndexOfZipCodePub = cursor.getColumnIndex("zipCodePub");

    final String tmpAdministrativeAreaLevel1;
    // A column that is present but NULL still reads as null through `getString`, so null here can
    // mean either absent or empty in the database.
    tmpAdministrativeAreaLevel1 = cursorIndexOfAdministrativeAreaLevel1 == -1 ? null : cursor.getString(cursorIndexOfAdministrativeAreaLevel1);
    final String tmpAdministrativeAreaLevel2;
    tmpAdministrativeAreaLevel2 = cursorIndexOfAdministrativeAreaLevel2 == -1 ? null : cursor.getString(cursorIndexOfAdministrativeAreaLevel2);
    final String tmpAfterHoursPhone;
    tmpAfterHoursPhone = cursorIndexOfAfterHoursPhone == -1 ? null : cursor.getString(cursorIndexOfAfterHoursPhone);
    final boolean tmpAfterHoursPhoneAcceptsText;
    final int tmp;
    // An absent flag column is treated as 0, so the boolean becomes false; a present column is
    // read and any non-zero value gives true.
    tmp = cursorIndexOfAfterHoursPhoneAcceptsText == -1 ? 0 : cursor.getInt(cursorIndexOfAfterHoursPhoneAcceptsText);
    tmpAfterHoursPhoneAcceptsText = tmp != 0;
    final String tmpAlterPhone;
    tmpAlterPhone = cursorIndexOfAlterPhone == -1 ? null : cursor.getString(cursorIndexOfAlterPhone);
    final boolean tmpAlterPhoneAcceptsText;
    final int tmp_1;
    tmp_1 = cursorIndexOfAlterPhoneAcceptsText == -1 ? 0 : cursor.getInt(cursorIndexOfAlterPhoneAcceptsText);
    tmpAlterPhoneAcceptsText = tmp_1 != 0;
    final String tmpAnimalNotes;
    tmpAnimalNotes = cursorIndexOfAnimalNotes == -1 ? null : cursor.getString(cursorIndexOfAnimalNotes);
    final String tmpAnimalType;
    tmpAnimalType = cursorIndexOfAnimalType == -1 ? null : cursor.getString(cursorIndexOfAnimalType);
    final List<Integer> tmpAnimalTypeTrueArray;
    // The converter is skipped entirely when the column is absent, leaving the list null; when
    // present, the stored text goes through `strToIntList` exactly as in the fixed queries.
    if (cursorIndexOfAnimalTypeTrueArray == -1) {
      tmpAnimalTypeTrueArray = null;
    } else {
      final String tmp_2;
      tmp_2 = cursor.getString(cursorIndexOfAnimalTypeTrueArray);
      tmpAnimalTypeTrueArray = RoomConverters.strToIntList(tmp_2);
    }
    final String tmpCellPhone;
    tmpCellPhone = cursorIndexOfCellPhone == -1 ? null : cursor.getString(cursorIndexOfCellPhone);
    final String tmpCityPub;
    tmpCityPub = cursorIndexOfCityPub == -1 ? null : cursor.getString(cursorIndexOfCityPub);
    final String tmpContactFirst;
    tmpContactFirst = cursorIndexOfContactFirst == -1 ? null : cursor.getString(cursorIndexOfContactFirst);
    final String tmpContactLast;
    tmpContactLast = cursorIndexOfContactLast == -1 ? null : cursor.getString(cursorIndexOfContactLast);
    final String tmpCountry;
    tmpCountry = cursorIndexOfCountry == -1 ? null : cursor.getString(cursorIndexOfCountry);
    final String tmpCountyPub;
    tmpCountyPub = cursorIndexOfCountyPub == -1 ? null : cursor.getString(cursorIndexOfCountyPub);
    final String tmpCreated;
    tmpCreated = cursorIndexOfCreated == -1 ? null : cursor.getString(cursorIndexOfCreated);
    final boolean tmpDisplayAddress;
    final int tmp_3;
    tmp_3 = cursorIndexOfDisplayAddress == -1 ? 0 : cursor.getInt(cursorIndexOfDisplayAddress);
    tmpDisplayAddress = tmp_3 != 0;
    final boolean tmpDisplayContactName;
    final int tmp_4;
    tmp_4 = cursorIndexOfDisplayContactName == -1 ? 0 : cursor.getInt(cursorIndexOfDisplayContactName);
    tmpDisplayContactName = tmp_4 != 0;
    final String tmpDisplayInTopResults;
    tmpDisplayInTopResults = cursorIndexOfDisplayInTopResults == -1 ? null : cursor.getString(cursorIndexOfDisplayInTopResults);
    final String tmpDoNotDisplay;
    tmpDoNotDisplay = cursorIndexOfDoNotDisplay == -1 ? null : cursor.getString(cursorIndexOfDoNotDisplay);
    final String tmpEmailPrivate;
    tmpEmailPrivate = cursorIndexOfEmailPrivate == -1 ? null : cursor.getString(cursorIndexOfEmailPrivate);
    final String tmpEmail;
    tmpEmail = cursorIndexOfEmail == -1 ? null : cursor.getString(cursorIndexOfEmail);
    final String tmpFacebook;
    tmpFacebook = cursorIndexOfFacebook == -1 ? null : cursor.getString(cursorIndexOfFacebook);
    final String tmpHelperTypePub;
    tmpHelperTypePub = cursorIndexOfHelperTypePub == -1 ? null : cursor.getString(cursorIndexOfHelperTypePub);
    final String tmpHours;
    tmpHours = cursorIndexOfHours == -1 ? null : cursor.getString(cursorIndexOfHours);
    final boolean tmpHoursKnown;
    final int tmp_5;
    tmp_5 = cursorIndexOfHoursKnown == -1 ? 0 : cursor.getInt(cursorIndexOfHoursKnown);
    tmpHoursKnown = tmp_5 != 0;
    final String tmpJurisdiction;
    tmpJurisdiction = cursorIndexOfJurisdiction == -1 ? null : cursor.getString(cursorIndexOfJurisdiction);
    final String tmpJurisdictionType;
    tmpJurisdictionType = cursorIndexOfJurisdictionType == -1 ? null : cursor.getString(cursorIndexOfJurisdictionType);
    final double tmpLatitude;
    // A missing coordinate column gives 0.0, which the bounding-box queries would treat as a real
    // position, so callers of the raw path should select both coordinates if they rely on them.
    tmpLatitude = cursorIndexOfLatitude == -1 ? 0 : cursor.getDouble(cursorIndexOfLatitude);
    final double tmpLongitude;
    tmpLongitude = cursorIndexOfLongitude == -1 ? 0 : cursor.getDouble(cursorIndexOfLongitude);
    final String tmpLocality;
    tmpLocality = cursorIndexOfLocality == -1 ? null : cursor.getString(cursorIndexOfLocality);
    final boolean tmpMayTransport;
    final int tmp_6;
    tmp_6 = cursorIndexOfMayTransport == -1 ? 0 : cursor.getInt(cursorIndexOfMayTransport);
    tmpMayTransport = tmp_6 != 0;
    final String tmpModified;
    tmpModified = cursorIndexOfModified == -1 ? null : cursor.getString(cursorIndexOfModified);
    final String tmpName;
    tmpName = cursorIndexOfName == -1 ? null : cursor.getString(cursorIndexOfName);
    final String tmpNotes;
    tmpNotes = cursorIndexOfNotes == -1 ? null : cursor.getString(cursorIndexOfNotes);
    final String tmpOpenHolidays;
    tmpOpenHolidays = cursorIndexOfOpenHolidays == -1 ? null : cursor.getString(cursorIndexOfOpenHolidays);
    final boolean tmpPhoneAcceptsText;
    final int tmp_7;
    tmp_7 = cursorIndexOfPhoneAcceptsText == -1 ? 0 : cursor.getInt(cursorIndexOfPhoneAcceptsText);
    tmpPhoneAcceptsText = tmp_7 != 0;
    final long tmpId;
    // Without an `id` column the helper gets key 0; writing such an object back through `upsert`
    // would target the row with id 0.
    tmpId = cursorIndexOfId == -1 ? 0 : cursor.getLong(cursorIndexOfId);
    final String tmpPreferredContact;
    tmpPreferredContact = cursorIndexOfPreferredContact == -1 ? null : cursor.getString(cursorIndexOfPreferredContact);
    final String tmpStatePub;
    tmpStatePub = cursorIndexOfStatePub == -1 ? null : cursor.getString(cursorIndexOfStatePub);
    final String tmpStreetAddressPub;
    tmpStreetAddressPub = cursorIndexOfStreetAddressPub == -1 ? null : cursor.getString(cursorIndexOfStreetAddressPub);
    final String tmpPhone;
    tmpPhone = cursorIndexOfPhone == -1 ? null : cursor.getString(cursorIndexOfPhone);
    final String tmpWebsite;
    tmpWebsite = cursorIndexOfWebsite == -1 ? null : cursor.getString(cursorIndexOfWebsite);
    final String tmpVetHelpsWildlife;
    tmpVetHelpsWildlife = cursorIndexOfVetHelpsWildlife == -1 ? null : cursor.getString(cursorIndexOfVetHelpsWildlife);
    final String tmpZipCodePub;
    tmpZipCodePub = cursorIndexOfZipCodePub == -1 ? null : cursor.getString(cursorIndexOfZipCodePub);

    // Arguments follow the same order as in the fixed queries, so this converter and the three
    // full-row mappings above must all change together when the entity's constructor changes.
    return new AnimalHelper(tmpAdministrativeAreaLevel1,tmpAdministrativeAreaLevel2,tmpAfterHoursPhone,tmpAfterHoursPhoneAcceptsText,tmpAlterPhone,tmpAlterPhoneAcceptsText,tmpAnimalNotes,tmpAnimalType,tmpAnimalTypeTrueArray,tmpCellPhone,tmpCityPub,tmpContactFirst,tmpContactLast,tmpCountry,tmpCountyPub,tmpCreated,tmpDisplayAddress,tmpDisplayContactName,tmpDisplayInTopResults,tmpDoNotDisplay,tmpEmailPrivate,tmpEmail,tmpFacebook,tmpHelperTypePub,tmpHours,tmpHoursKnown,tmpJurisdiction,tmpJurisdictionType,tmpLatitude,tmpLongitude,tmpLocality,tmpMayTransport,tmpModified,tmpName,tmpNotes,tmpOpenHolidays,tmpPhoneAcceptsText,tmpId,tmpPreferredContact,tmpStatePub,tmpStreetAddressPub,tmpPhone,tmpWebsite,tmpVetHelpsWildlife,tmpZipCodePub);
  }
}
