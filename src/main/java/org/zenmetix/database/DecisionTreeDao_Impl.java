/*
 * Reads and writes NationalWildLifeTree rows through the Room database passed to the constructor.
 * Two statement adapters bind an entity's seven fields in column order: one inserts, skipping rows
 * whose caseFlow already exists, and one updates the row matched by caseFlow.
 * insertAllDecisionTree and updateAllDecisionTree wrap each batch in one transaction, so it
 * commits or rolls back as a whole. getAllLiveTree returns LiveData that reruns a full-table
 * SELECT whenever the invalidation tracker reports a change to nationalwildlifetree.
 */
package org.zenmetix.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DecisionTreeDao_Impl implements DecisionTreeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NationalWildLifeTree> __insertionAdapterOfNationalWildLifeTree;

  private final EntityDeletionOrUpdateAdapter<NationalWildLifeTree> __updateAdapterOfNationalWildLifeTree;

  public DecisionTreeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNationalWildLifeTree = new EntityInsertionAdapter<NationalWildLifeTree>(__db) {
      @Override
      public String createQuery() {
        // A row with an existing caseFlow is skipped, as the DAO's IGNORE strategy declares.
        return "INSERT OR IGNORE INTO `nationalwildlifetree` (`title`,`caseFlow`,`subTitle`,`icon`,`warningTitle`,`warning`,`result`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NationalWildLifeTree value) {
        // Parameters 1 to 7 follow the column list in the query; a null field is bound as SQL
        // NULL.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getCaseFlow() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCaseFlow());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubTitle());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcon());
        }
        if (value.getWarningTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWarningTitle());
        }
        if (value.getWarning() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWarning());
        }
        if (value.getResult() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getResult());
        }
      }
    };
    // Binds eight parameters: the seven SET values and then caseFlow again for the WHERE clause.
    this.__updateAdapterOfNationalWildLifeTree = new EntityDeletionOrUpdateAdapter<NationalWildLifeTree>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw; the exception skips
        // setTransactionSuccessful, so the whole batch rolls back.
        return "UPDATE OR ABORT `nationalwildlifetree` SET `title` = ?,`caseFlow` = ?,`subTitle` = ?,`icon` = ?,`warningTitle` = ?,`warning` = ?,`result` = ? WHERE `caseFlow` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NationalWildLifeTree value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getCaseFlow() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCaseFlow());
        }
        if (value.getSubTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubTitle());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcon());
        }
        if (value.getWarningTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWarningTitle());
        }
        if (value.getWarning() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getWarning());
        }
        if (value.getResult() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getResult());
        }
        // Parameter 8 uses the entity's own caseFlow as the key, so an update rewrites the row
        // with that key and cannot move a row to a different key.
        if (value.getCaseFlow() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCaseFlow());
        }
      }
    };
  }

  @Override
  public void insertAllDecisionTree(NationalWildLifeTree... nationalWildLifeTree) {
    // Throws when called inside a suspending transaction, where this blocking call is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element of the varargs array is inserted with the same prepared statement inside the
      // one transaction.
      __insertionAdapterOfNationalWildLifeTree.insert(nationalWildLifeTree);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAllDecisionTree(NationalWildLifeTree... nationalWildLifeTree) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows that handleMultiple returns is dropped here; an entity whose key
      // matches no row is silently skipped.
      __updateAdapterOfNationalWildLifeTree.handleMultiple(nationalWildLifeTree);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<NationalWildLifeTree>> getAllLiveTree() {
    final String _sql = "SELECT * FROM nationalwildlifetree";
    // The query takes 0 bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs off the main thread each time the LiveData becomes active and after each
    // change to nationalwildlifetree; false means the query does not run in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"nationalwildlifetree"}, false, new Callable<List<NationalWildLifeTree>>() {
      @Override
      public List<NationalWildLifeTree> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once by name, so the order of SELECT * does not matter; a
          // missing column throws.
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCaseFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "caseFlow");
          final int _cursorIndexOfSubTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subTitle");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfWarningTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "warningTitle");
          final int _cursorIndexOfWarning = CursorUtil.getColumnIndexOrThrow(_cursor, "warning");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final List<NationalWildLifeTree> _result = new ArrayList<NationalWildLifeTree>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NationalWildLifeTree _item;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpCaseFlow;
            _tmpCaseFlow = _cursor.getString(_cursorIndexOfCaseFlow);
            final String _tmpSubTitle;
            _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
            final String _tmpIcon;
            _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
            final String _tmpWarningTitle;
            _tmpWarningTitle = _cursor.getString(_cursorIndexOfWarningTitle);
            final String _tmpWarning;
            _tmpWarning = _cursor.getString(_cursorIndexOfWarning);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            // Constructor arguments follow the table's column order, with caseFlow second.
            _item = new NationalWildLifeTree(_tmpTitle,_tmpCaseFlow,_tmpSubTitle,_tmpIcon,_tmpWarningTitle,_tmpWarning,_tmpResult);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a failure in a getString call does not leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when the callable is collected, because the
        // LiveData may rerun it many times.
        _statement.release();
      }
    });
  }
}
