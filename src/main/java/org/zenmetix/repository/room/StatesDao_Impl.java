/*
 * Room DAO implementation for states_table, which pairs a state abbreviation (the primary key)
 * with a name. Writes go through one insertion adapter that uses INSERT OR REPLACE, so inserting
 * an existing abbreviation replaces its name. Reads build UsState objects from cursor columns
 * looked up by name. The blocking methods assert they are not inside a suspending transaction,
 * while clearTable is a suspend function run through CoroutinesRoom. Every query and statement
 * acquired here is released in a finally block, so pooled objects are returned even when a read
 * throws.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.zenmetix.repository.room.entities.UsState;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StatesDao_Impl implements StatesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UsState> __insertionAdapterOfUsState;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public StatesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds abbreviation to parameter 1 and name to parameter 2, matching the column order of the
    // INSERT. A null field is bound as SQL NULL, which the NOT NULL columns then reject, so the
    // insert fails.
    this.__insertionAdapterOfUsState = new EntityInsertionAdapter<UsState>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `states_table` (`abbreviation`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsState value) {
        if (value.getAbbreviation() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAbbreviation());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    // A single compiled DELETE is reused across calls to clearTable. Each acquire must be matched
    // by a release so that the next caller can reuse it.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from states_table";
        return _query;
      }
    };
  }

  @Override
  public void upsert(final UsState state) {
    __db.assertNotSuspendingTransaction();
    // A single-row upsert in its own transaction. If insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUsState.insert(state);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<UsState> states) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction, so if any row fails, none of the rows are
    // kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUsState.insert(states);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object clearTable(Continuation<? super Unit> continuation) {
    // The true flag asks CoroutinesRoom to run the block as a transaction on Room's write path.
    // The caller's continuation resumes once the delete has committed.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
        __db.beginTransaction();
        try {
          // Deletes every row, and the affected-row count is discarded.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearTable.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public List<UsState> getStates() {
    final String _sql = "select * from states_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAbbreviation = CursorUtil.getColumnIndexOrThrow(_cursor, "abbreviation");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      // The list is pre-sized to the row count. An empty table yields an empty list, never null.
      final List<UsState> _result = new ArrayList<UsState>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UsState _item;
        final String _tmpAbbreviation;
        _tmpAbbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new UsState(_tmpAbbreviation,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UsState getStateFromAbb(String abb) {
    final String _sql = "select * from states_table where abbreviation=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null abbreviation makes the condition abbreviation=NULL, which matches no row in SQL, so
    // the method returns null.
    if (abb == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, abb);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAbbreviation = CursorUtil.getColumnIndexOrThrow(_cursor, "abbreviation");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final UsState _result;
      // Only the first row is read. Since abbreviation is the primary key, at most one row can
      // match.
      if(_cursor.moveToFirst()) {
        final String _tmpAbbreviation;
        _tmpAbbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new UsState(_tmpAbbreviation,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNumberOfStates() {
    final String _sql = "SELECT COUNT(abbreviation) FROM states_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields one row, so an empty table gives 0 from the query itself. The else
      // branch is a fallback for a cursor with no rows.
      if(_cursor.moveToFirst()) {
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

  @Override
  public UsState getStateFromName(String stateName) {
    // Both sides are upper-cased, so the lookup ignores letter case: 'ohio' matches a stored
    // 'Ohio'. SQLite's built-in upper() folds only ASCII letters, and if several names match this
    // way, the first row returned wins.
    final String _sql = "select * from states_table where upper(name)=upper(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (stateName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, stateName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAbbreviation = CursorUtil.getColumnIndexOrThrow(_cursor, "abbreviation");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final UsState _result;
      if(_cursor.moveToFirst()) {
        final String _tmpAbbreviation;
        _tmpAbbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result = new UsState(_tmpAbbreviation,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
