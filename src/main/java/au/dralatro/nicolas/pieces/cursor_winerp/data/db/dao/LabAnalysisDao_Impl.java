/*
 * Implements LabAnalysisDao against a Room database by running SQL on the lab_analyses table and
 * mapping rows to and from LabAnalysis objects. The constructor builds three write adapters once.
 * Each holds one INSERT, DELETE or UPDATE statement and a bind method that copies entity fields
 * into its numbered placeholders. Each write runs in its own transaction, which commits only if
 * the adapter call returns normally. Each read takes a pooled query, binds its arguments and
 * copies every cursor row field by field into a new LabAnalysis. It then closes the cursor and
 * returns the query to the pool. All methods block the caller and share the one database handle
 * passed to the constructor.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.LabAnalysis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LabAnalysisDao_Impl implements LabAnalysisDao {
  // Database handle that every method uses for transactions and queries; it is set once in the
  // constructor.
  private final RoomDatabase __db;

  // Insert statement plus binder; its bind order must match the column list in its createQuery.
  private final EntityInsertionAdapter<LabAnalysis> __insertionAdapterOfLabAnalysis;

  // Delete statement keyed on id only.
  private final EntityDeletionOrUpdateAdapter<LabAnalysis> __deletionAdapterOfLabAnalysis;

  // Update statement that rewrites every column of the row matched by id.
  private final EntityDeletionOrUpdateAdapter<LabAnalysis> __updateAdapterOfLabAnalysis;

  public LabAnalysisDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapters are built here once, so every write reuses the same SQL text and binding code.
    this.__insertionAdapterOfLabAnalysis = new EntityInsertionAdapter<LabAnalysis>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an object whose id was left at 0 reaches the
        // table without a real key value, while any other id is written as given. OR ABORT makes a
        // constraint violation fail this statement with an exception instead of replacing or
        // skipping the row.
        return "INSERT OR ABORT INTO `lab_analyses` (`id`,`date`,`batchId`,`alcohol`,`sugar`,`ph`,`ta`,`va`,`so2`,`colour`,`turbidity`,`comments`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final LabAnalysis entity) {
        // Placeholders are numbered from 1 in the order of the column list above. The id is bound
        // even when it is 0, because the nullif in the SQL deals with that case.
        statement.bindLong(1, entity.id);
        // Each nullable field gets an explicit bindNull when unset. For example, a null date
        // stores NULL in column 2 rather than some placeholder text.
        if (entity.date == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.date);
        }
        // batchId has no null check, so every inserted row gets a numeric batch value.
        statement.bindLong(3, entity.batchId);
        // Unboxing a null Double for bindDouble would throw, so a missing alcohol reading is
        // stored as NULL rather than as 0.0.
        if (entity.alcohol == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.alcohol);
        }
        if (entity.sugar == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.sugar);
        }
        if (entity.ph == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.ph);
        }
        if (entity.ta == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.ta);
        }
        if (entity.va == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.va);
        }
        if (entity.so2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.so2);
        }
        if (entity.colour == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.colour);
        }
        if (entity.turbidity == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.turbidity);
        }
        if (entity.comments == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.comments);
        }
      }
    };
    // Deletion matches on id alone, so only the passed object's id matters. An id with no matching
    // row deletes nothing and raises no error.
    this.__deletionAdapterOfLabAnalysis = new EntityDeletionOrUpdateAdapter<LabAnalysis>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `lab_analyses` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final LabAnalysis entity) {
        // The single placeholder is the id in the WHERE clause.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfLabAnalysis = new EntityDeletionOrUpdateAdapter<LabAnalysis>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is set, id included, and the WHERE clause uses the same id again, so the
        // row keeps its key. Each other field is overwritten with the object's current value, and
        // a null field writes NULL. An object whose id matches no row changes nothing.
        return "UPDATE OR ABORT `lab_analyses` SET `id` = ?,`date` = ?,`batchId` = ?,`alcohol` = ?,`sugar` = ?,`ph` = ?,`ta` = ?,`va` = ?,`so2` = ?,`colour` = ?,`turbidity` = ?,`comments` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final LabAnalysis entity) {
        // Placeholders 1 to 12 follow the same order as the insert binder, so a column added to
        // one bind method must be added to the other at the same position.
        statement.bindLong(1, entity.id);
        if (entity.date == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.date);
        }
        statement.bindLong(3, entity.batchId);
        if (entity.alcohol == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.alcohol);
        }
        if (entity.sugar == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.sugar);
        }
        if (entity.ph == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.ph);
        }
        if (entity.ta == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.ta);
        }
        if (entity.va == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.va);
        }
        if (entity.so2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.so2);
        }
        if (entity.colour == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.colour);
        }
        if (entity.turbidity == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.turbidity);
        }
        if (entity.comments == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.comments);
        }
        // Placeholder 13 is the WHERE id. It repeats entity.id, so the statement targets the row
        // whose key this object carries.
        statement.bindLong(13, entity.id);
      }
    };
  }

  @Override
  public long insert(final LabAnalysis analysis) {
    // Room's guard against running this blocking write inside a suspending transaction; it throws
    // before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back. The return inside try still passes through finally, so the transaction closes
    // before the caller receives the id.
    try {
      // insertAndReturnId gives the rowid of the row just inserted, which is how a caller learns
      // the key of an object inserted with id 0.
      final long _result = __insertionAdapterOfLabAnalysis.insertAndReturnId(analysis);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LabAnalysis analysis) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this one object and returns the number of rows changed. That
      // count is dropped here, so the caller cannot tell whether a row existed.
      __deletionAdapterOfLabAnalysis.handle(analysis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LabAnalysis analysis) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the changed-row count from handle is discarded, so updating an unknown id
      // looks the same as a successful update.
      __updateAdapterOfLabAnalysis.handle(analysis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LabAnalysis> getAll() {
    // Dates are compared as their stored text. SQLite sorts NULL lowest, so under DESC the rows
    // without a date come last.
    final String _sql = "SELECT * FROM lab_analyses ORDER BY date DESC, id DESC";
    // acquire takes the number of arguments, 0 here, and hands out a statement from Room's shared
    // pool that must be released after use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The null argument passes no cancellation signal, so the query cannot be cancelled from
    // outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop because SELECT * fixes no order
      // in code. A missing column throws here instead of being misread.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
      final int _cursorIndexOfAlcohol = CursorUtil.getColumnIndexOrThrow(_cursor, "alcohol");
      final int _cursorIndexOfSugar = CursorUtil.getColumnIndexOrThrow(_cursor, "sugar");
      final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "ph");
      final int _cursorIndexOfTa = CursorUtil.getColumnIndexOrThrow(_cursor, "ta");
      final int _cursorIndexOfVa = CursorUtil.getColumnIndexOrThrow(_cursor, "va");
      final int _cursorIndexOfSo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "so2");
      final int _cursorIndexOfColour = CursorUtil.getColumnIndexOrThrow(_cursor, "colour");
      final int _cursorIndexOfTurbidity = CursorUtil.getColumnIndexOrThrow(_cursor, "turbidity");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      // getCount only sizes the list. An empty table gives an empty list, never null.
      final List<LabAnalysis> _result = new ArrayList<LabAnalysis>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0, and the
      // loop ends when it returns false.
      while (_cursor.moveToNext()) {
        final LabAnalysis _item;
        _item = new LabAnalysis();
        // id and batchId are read as plain longs with no NULL check.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        _item.batchId = _cursor.getLong(_cursorIndexOfBatchId);
        // isNull is checked first because getDouble returns a primitive and can never give null.
        // This keeps an unmeasured value as null instead of 0.0.
        if (_cursor.isNull(_cursorIndexOfAlcohol)) {
          _item.alcohol = null;
        } else {
          _item.alcohol = _cursor.getDouble(_cursorIndexOfAlcohol);
        }
        if (_cursor.isNull(_cursorIndexOfSugar)) {
          _item.sugar = null;
        } else {
          _item.sugar = _cursor.getDouble(_cursorIndexOfSugar);
        }
        if (_cursor.isNull(_cursorIndexOfPh)) {
          _item.ph = null;
        } else {
          _item.ph = _cursor.getDouble(_cursorIndexOfPh);
        }
        if (_cursor.isNull(_cursorIndexOfTa)) {
          _item.ta = null;
        } else {
          _item.ta = _cursor.getDouble(_cursorIndexOfTa);
        }
        if (_cursor.isNull(_cursorIndexOfVa)) {
          _item.va = null;
        } else {
          _item.va = _cursor.getDouble(_cursorIndexOfVa);
        }
        if (_cursor.isNull(_cursorIndexOfSo2)) {
          _item.so2 = null;
        } else {
          _item.so2 = _cursor.getDouble(_cursorIndexOfSo2);
        }
        // Text columns follow the same pattern, so a NULL colour stays null rather than becoming
        // an empty string.
        if (_cursor.isNull(_cursorIndexOfColour)) {
          _item.colour = null;
        } else {
          _item.colour = _cursor.getString(_cursorIndexOfColour);
        }
        if (_cursor.isNull(_cursorIndexOfTurbidity)) {
          _item.turbidity = null;
        } else {
          _item.turbidity = _cursor.getDouble(_cursorIndexOfTurbidity);
        }
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _item.comments = null;
        } else {
          _item.comments = _cursor.getString(_cursorIndexOfComments);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both steps run even if mapping throws. The statement goes back to the pool only after the
      // cursor over it has been closed.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LabAnalysis getById(final long id) {
    // LIMIT 1 stops the scan after the first match, so at most one row is mapped.
    final String _sql = "SELECT * FROM lab_analyses WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument indexes start at 1; the one placeholder takes the requested id.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
      final int _cursorIndexOfAlcohol = CursorUtil.getColumnIndexOrThrow(_cursor, "alcohol");
      final int _cursorIndexOfSugar = CursorUtil.getColumnIndexOrThrow(_cursor, "sugar");
      final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "ph");
      final int _cursorIndexOfTa = CursorUtil.getColumnIndexOrThrow(_cursor, "ta");
      final int _cursorIndexOfVa = CursorUtil.getColumnIndexOrThrow(_cursor, "va");
      final int _cursorIndexOfSo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "so2");
      final int _cursorIndexOfColour = CursorUtil.getColumnIndexOrThrow(_cursor, "colour");
      final int _cursorIndexOfTurbidity = CursorUtil.getColumnIndexOrThrow(_cursor, "turbidity");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final LabAnalysis _result;
      // moveToFirst is false when no row has this id. The method then returns null, so callers
      // must check the result before using it.
      if (_cursor.moveToFirst()) {
        _result = new LabAnalysis();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        _result.batchId = _cursor.getLong(_cursorIndexOfBatchId);
        if (_cursor.isNull(_cursorIndexOfAlcohol)) {
          _result.alcohol = null;
        } else {
          _result.alcohol = _cursor.getDouble(_cursorIndexOfAlcohol);
        }
        if (_cursor.isNull(_cursorIndexOfSugar)) {
          _result.sugar = null;
        } else {
          _result.sugar = _cursor.getDouble(_cursorIndexOfSugar);
        }
        if (_cursor.isNull(_cursorIndexOfPh)) {
          _result.ph = null;
        } else {
          _result.ph = _cursor.getDouble(_cursorIndexOfPh);
        }
        if (_cursor.isNull(_cursorIndexOfTa)) {
          _result.ta = null;
        } else {
          _result.ta = _cursor.getDouble(_cursorIndexOfTa);
        }
        if (_cursor.isNull(_cursorIndexOfVa)) {
          _result.va = null;
        } else {
          _result.va = _cursor.getDouble(_cursorIndexOfVa);
        }
        if (_cursor.isNull(_cursorIndexOfSo2)) {
          _result.so2 = null;
        } else {
          _result.so2 = _cursor.getDouble(_cursorIndexOfSo2);
        }
        if (_cursor.isNull(_cursorIndexOfColour)) {
          _result.colour = null;
        } else {
          _result.colour = _cursor.getString(_cursorIndexOfColour);
        }
        if (_cursor.isNull(_cursorIndexOfTurbidity)) {
          _result.turbidity = null;
        } else {
          _result.turbidity = _cursor.getDouble(_cursorIndexOfTurbidity);
        }
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _result.comments = null;
        } else {
          _result.comments = _cursor.getString(_cursorIndexOfComments);
        }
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
  public List<LabAnalysis> getByBatch(final long batchId) {
    // Unlike getAll, this query sorts by date only, so analyses of one batch that share a date
    // come back in no guaranteed order.
    final String _sql = "SELECT * FROM lab_analyses WHERE batchId = ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The batch id is bound as an argument, not joined into the SQL text, so the same pooled query
    // works for any batch.
    _statement.bindLong(_argIndex, batchId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
      final int _cursorIndexOfAlcohol = CursorUtil.getColumnIndexOrThrow(_cursor, "alcohol");
      final int _cursorIndexOfSugar = CursorUtil.getColumnIndexOrThrow(_cursor, "sugar");
      final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "ph");
      final int _cursorIndexOfTa = CursorUtil.getColumnIndexOrThrow(_cursor, "ta");
      final int _cursorIndexOfVa = CursorUtil.getColumnIndexOrThrow(_cursor, "va");
      final int _cursorIndexOfSo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "so2");
      final int _cursorIndexOfColour = CursorUtil.getColumnIndexOrThrow(_cursor, "colour");
      final int _cursorIndexOfTurbidity = CursorUtil.getColumnIndexOrThrow(_cursor, "turbidity");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      // A batch with no analyses, or a batchId that exists nowhere, gives an empty list.
      final List<LabAnalysis> _result = new ArrayList<LabAnalysis>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LabAnalysis _item;
        _item = new LabAnalysis();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        _item.batchId = _cursor.getLong(_cursorIndexOfBatchId);
        if (_cursor.isNull(_cursorIndexOfAlcohol)) {
          _item.alcohol = null;
        } else {
          _item.alcohol = _cursor.getDouble(_cursorIndexOfAlcohol);
        }
        if (_cursor.isNull(_cursorIndexOfSugar)) {
          _item.sugar = null;
        } else {
          _item.sugar = _cursor.getDouble(_cursorIndexOfSugar);
        }
        if (_cursor.isNull(_cursorIndexOfPh)) {
          _item.ph = null;
        } else {
          _item.ph = _cursor.getDouble(_cursorIndexOfPh);
        }
        if (_cursor.isNull(_cursorIndexOfTa)) {
          _item.ta = null;
        } else {
          _item.ta = _cursor.getDouble(_cursorIndexOfTa);
        }
        if (_cursor.isNull(_cursorIndexOfVa)) {
          _item.va = null;
        } else {
          _item.va = _cursor.getDouble(_cursorIndexOfVa);
        }
        if (_cursor.isNull(_cursorIndexOfSo2)) {
          _item.so2 = null;
        } else {
          _item.so2 = _cursor.getDouble(_cursorIndexOfSo2);
        }
        if (_cursor.isNull(_cursorIndexOfColour)) {
          _item.colour = null;
        } else {
          _item.colour = _cursor.getString(_cursorIndexOfColour);
        }
        if (_cursor.isNull(_cursorIndexOfTurbidity)) {
          _item.turbidity = null;
        } else {
          _item.turbidity = _cursor.getDouble(_cursorIndexOfTurbidity);
        }
        if (_cursor.isNull(_cursorIndexOfComments)) {
          _item.comments = null;
        } else {
          _item.comments = _cursor.getString(_cursorIndexOfComments);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // COUNT(*) over a table always yields exactly one row, even when the table is empty.
    final String _sql = "SELECT COUNT(*) FROM lab_analyses";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The fallback of 0 covers a cursor with no rows, so the method never throws on an empty
      // result.
      if (_cursor.moveToFirst()) {
        // The result has a single unnamed column, so it is read by position 0 rather than by name.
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

  // The list is empty because every column maps directly to a long, Double or String, so no type
  // converter classes are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
