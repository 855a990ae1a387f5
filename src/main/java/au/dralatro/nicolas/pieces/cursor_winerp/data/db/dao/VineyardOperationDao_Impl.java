/*
 * Maps VineyardOperation objects to the vineyard_operations table through a RoomDatabase. Three
 * statement adapters built in the constructor serve insert, delete and update. Each of these runs
 * one adapter call inside its own transaction, so a thrown constraint error leaves the table
 * unchanged. The three list and lookup reads share one pattern: acquire a RoomSQLiteQuery, bind
 * the argument and query through DBUtil. They then resolve the six column indices by name, copy
 * rows into new objects, and close the cursor and release the query in finally. The count method
 * reads a single integer instead.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.VineyardOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VineyardOperationDao_Impl implements VineyardOperationDao {
  // The one database every transaction and query here runs on; each adapter is built against it
  // too.
  private final RoomDatabase __db;

  // Used only by insert; binds six values, with the id passed through nullif.
  private final EntityInsertionAdapter<VineyardOperation> __insertionAdapterOfVineyardOperation;

  // Used only by delete; binds the id alone.
  private final EntityDeletionOrUpdateAdapter<VineyardOperation> __deletionAdapterOfVineyardOperation;

  // Used only by update; binds six SET values and then the id again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<VineyardOperation> __updateAdapterOfVineyardOperation;

  // The adapters are created here, before any method runs, and kept in final fields for the life
  // of the instance.
  public VineyardOperationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVineyardOperation = new EntityInsertionAdapter<VineyardOperation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `vineyard_operations` (`id`,`blockId`,`type`,`date`,`title`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VineyardOperation entity) {
        // An id of 0 is bound as 0 and nullif makes it NULL, so SQLite picks the next rowid; an id
        // of 12 is inserted as 12.
        statement.bindLong(1, entity.id);
        // blockId is a primitive long, so it is always bound as a number, with no null branch and
        // no nullif: a blockId of 0 is stored as 0.
        statement.bindLong(2, entity.blockId);
        // Each string field maps to SQL NULL when null and otherwise to its text, for placeholders
        // 3 to 6 in column order.
        if (entity.type == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.type);
        }
        if (entity.date == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.date);
        }
        if (entity.title == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.title);
        }
        if (entity.notes == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfVineyardOperation = new EntityDeletionOrUpdateAdapter<VineyardOperation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `vineyard_operations` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VineyardOperation entity) {
        // Only the id is bound, so an object with stale or null text fields still deletes the row
        // that has its id.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfVineyardOperation = new EntityDeletionOrUpdateAdapter<VineyardOperation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `vineyard_operations` SET `id` = ?,`blockId` = ?,`type` = ?,`date` = ?,`title` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VineyardOperation entity) {
        // Placeholder 1 receives the same id as the WHERE placeholder, so the key never changes.
        // blockId is rewritten like every other column, which moves the operation to another block
        // if that field changed.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.blockId);
        if (entity.type == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.type);
        }
        if (entity.date == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.date);
        }
        if (entity.title == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.title);
        }
        if (entity.notes == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.notes);
        }
        // Placeholder 7 is the WHERE id, bound after the 6 SET values.
        statement.bindLong(7, entity.id);
      }
    };
  }

  @Override
  public long insert(final VineyardOperation operation) {
    // Throws if the thread is inside a suspending Room transaction, which this blocking call
    // cannot take part in.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfVineyardOperation.insertAndReturnId(operation);
      // Reached only when the insert did not throw; without it, endTransaction would roll the
      // insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row with the object's id; no matching row means no change and no error.
  @Override
  public void delete(final VineyardOperation operation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVineyardOperation.handle(operation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every column of the row matching the object's id; with no matching row, nothing
  // changes.
  @Override
  public void update(final VineyardOperation operation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVineyardOperation.handle(operation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VineyardOperation> getAll() {
    // date is stored as text, so DESC compares strings, and the order is chronological only if
    // every date uses the same zero-padded, year-first form. NULL dates sort last in descending
    // order, and id DESC orders rows that share a date.
    final String _sql = "SELECT * FROM vineyard_operations ORDER BY date DESC, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name once and throw if a column is absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Pre-sized from the row count; an empty table yields an empty list, never null.
      final List<VineyardOperation> _result = new ArrayList<VineyardOperation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VineyardOperation _item;
        _item = new VineyardOperation();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // blockId and id are read with getLong and have no null check, matching how they are
        // bound.
        _item.blockId = _cursor.getLong(_cursorIndexOfBlockId);
        // NULL is tested before getString so a NULL column becomes a null field.
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _item.notes = null;
        } else {
          _item.notes = _cursor.getString(_cursorIndexOfNotes);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block closes the cursor and then returns the query to the pool, whether the
      // loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no row has the id.
  @Override
  public VineyardOperation getById(final long id) {
    final String _sql = "SELECT * FROM vineyard_operations WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholders count from 1; this binds the single ? in the SQL.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final VineyardOperation _result;
      // False on an empty result, which leaves the result null; LIMIT 1 keeps at most one row.
      if (_cursor.moveToFirst()) {
        _result = new VineyardOperation();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.blockId = _cursor.getLong(_cursorIndexOfBlockId);
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _result.notes = null;
        } else {
          _result.notes = _cursor.getString(_cursorIndexOfNotes);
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

  // Builds the list exactly like getAll, only with a bound blockId filter, so the ordering caveats
  // on text dates apply here too.
  @Override
  public List<VineyardOperation> getByBlock(final long blockId) {
    final String _sql = "SELECT * FROM vineyard_operations WHERE blockId = ? ORDER BY date DESC, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blockId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final List<VineyardOperation> _result = new ArrayList<VineyardOperation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VineyardOperation _item;
        _item = new VineyardOperation();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.blockId = _cursor.getLong(_cursorIndexOfBlockId);
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _item.notes = null;
        } else {
          _item.notes = _cursor.getString(_cursorIndexOfNotes);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // COUNT(*) yields one row even on an empty table, so the 0 fallback covers only an empty cursor.
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM vineyard_operations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the single column the COUNT(*) result has.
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

  // Empty because every field maps directly to a long or String column.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
