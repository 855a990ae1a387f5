/*
 * Stores and loads CellarOperation records in the cellar_operations table through Room. Writes
 * each run in their own transaction through insert, delete and update adapters created once in the
 * constructor, which bind the nine columns by position. Reads acquire a pooled query and map each
 * cursor row onto a new CellarOperation field by field, checking the nullable columns for NULL.
 * They then close the cursor and release the query in a finally block. Lists come back newest date
 * first, with the larger id first on equal dates, and getByBatch also returns operations that have
 * no batch.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.CellarOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CellarOperationDao_Impl implements CellarOperationDao {
  // Database handle used by every query and to begin and end the write transactions.
  private final RoomDatabase __db;

  // Insert adapter whose bind fills nine placeholders in the column order of its INSERT, id first.
  private final EntityInsertionAdapter<CellarOperation> __insertionAdapterOfCellarOperation;

  // Delete adapter that matches on the id alone.
  private final EntityDeletionOrUpdateAdapter<CellarOperation> __deletionAdapterOfCellarOperation;

  // Update adapter that writes every field, so an operation built with only some fields set would
  // overwrite the rest with NULL or 0; loading it with getById before changing it keeps the other
  // columns.
  private final EntityDeletionOrUpdateAdapter<CellarOperation> __updateAdapterOfCellarOperation;

  // Builds all three adapters once; each later call only binds values into them.
  public CellarOperationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCellarOperation = new EntityInsertionAdapter<CellarOperation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `cellar_operations` (`id`,`date`,`type`,`batchId`,`tankId`,`barrelId`,`title`,`volumeL`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      // date, type, title and notes are Strings, and bindString rejects null, hence the explicit
      // bindNull branches. batchId is a primitive long bound unconditionally, so batchId 0 is
      // stored as 0, whereas id 0 is turned into NULL by nullif.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CellarOperation entity) {
        statement.bindLong(1, entity.id);
        if (entity.date == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.date);
        }
        if (entity.type == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.type);
        }
        // batchId always receives a number, so this adapter never writes NULL into that column.
        statement.bindLong(4, entity.batchId);
        if (entity.tankId == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.tankId);
        }
        if (entity.barrelId == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.barrelId);
        }
        if (entity.title == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.title);
        }
        // volumeL is a nullable Double; unboxing a null into bindDouble would throw, so a missing
        // volume is written as NULL instead of 0.0.
        if (entity.volumeL == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.volumeL);
        }
        if (entity.notes == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfCellarOperation = new EntityDeletionOrUpdateAdapter<CellarOperation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `cellar_operations` WHERE `id` = ?";
      }

      // Binds the id only; an operation whose id matches no row deletes nothing and raises no
      // error.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CellarOperation entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfCellarOperation = new EntityDeletionOrUpdateAdapter<CellarOperation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `cellar_operations` SET `id` = ?,`date` = ?,`type` = ?,`batchId` = ?,`tankId` = ?,`barrelId` = ?,`title` = ?,`volumeL` = ?,`notes` = ? WHERE `id` = ?";
      }

      // Positions 1 to 9 mirror the insert binding exactly, and keeping both in the order of their
      // SQL column lists is what ties each field to its column. There is no nullif here, so id 0
      // updates only a row whose id is 0.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CellarOperation entity) {
        statement.bindLong(1, entity.id);
        if (entity.date == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.date);
        }
        if (entity.type == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.type);
        }
        statement.bindLong(4, entity.batchId);
        if (entity.tankId == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.tankId);
        }
        if (entity.barrelId == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.barrelId);
        }
        if (entity.title == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.title);
        }
        if (entity.volumeL == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.volumeL);
        }
        if (entity.notes == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.notes);
        }
        // Placeholder 10 is the WHERE id, bound after the 9 SET values.
        statement.bindLong(10, entity.id);
      }
    };
  }

  // The insert runs inside a transaction; if insertAndReturnId throws, for example under OR ABORT
  // on an existing id, setTransactionSuccessful is skipped, endTransaction rolls back, and the
  // exception propagates.
  @Override
  public long insert(final CellarOperation operation) {
    // Fails fast when called from inside a suspending transaction, which these blocking methods do
    // not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfCellarOperation.insertAndReturnId(operation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The row count from handle is not returned, so deleting an operation that no longer exists
  // succeeds silently.
  @Override
  public void delete(final CellarOperation operation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCellarOperation.handle(operation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern; an id that matches no row changes nothing and returns normally,
  // while a constraint violation under OR ABORT throws and rolls back.
  @Override
  public void update(final CellarOperation operation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCellarOperation.handle(operation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Dates are compared as text, so newest-first holds only when every date uses a sortable form
  // such as yyyy-MM-dd, and NULL dates come after all others under DESC. Example: ids 4 and 7 on
  // the same date and id 2 on a later date come back as 2, 7, 4.
  @Override
  public List<CellarOperation> getAll() {
    final String _sql = "SELECT * FROM cellar_operations ORDER BY date DESC, id DESC";
    // Pooled query with no arguments; the finally block releases it after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
      final int _cursorIndexOfTankId = CursorUtil.getColumnIndexOrThrow(_cursor, "tankId");
      final int _cursorIndexOfBarrelId = CursorUtil.getColumnIndexOrThrow(_cursor, "barrelId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeL");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Sized from the row count; an empty table gives an empty list, not null.
      final List<CellarOperation> _result = new ArrayList<CellarOperation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CellarOperation _item;
        _item = new CellarOperation();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        _item.batchId = _cursor.getLong(_cursorIndexOfBatchId);
        if (_cursor.isNull(_cursorIndexOfTankId)) {
          _item.tankId = null;
        } else {
          _item.tankId = _cursor.getLong(_cursorIndexOfTankId);
        }
        if (_cursor.isNull(_cursorIndexOfBarrelId)) {
          _item.barrelId = null;
        } else {
          _item.barrelId = _cursor.getLong(_cursorIndexOfBarrelId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        // getDouble runs only after isNull, so a NULL volume stays null rather than turning into a
        // number.
        if (_cursor.isNull(_cursorIndexOfVolumeL)) {
          _item.volumeL = null;
        } else {
          _item.volumeL = _cursor.getDouble(_cursorIndexOfVolumeL);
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

  // Returns the batch's own operations plus every operation with no batch at all. Example: batchId
  // 5 yields rows whose batchId is 5 and rows whose batchId is NULL, but not rows of batch 6;
  // passing 0 matches rows stored with batchId 0 as well as the NULL ones.
  @Override
  public List<CellarOperation> getByBatch(final long batchId) {
    final String _sql = "SELECT * FROM cellar_operations WHERE batchId IS NULL OR batchId = ? ORDER BY date DESC, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only one placeholder is bound; the IS NULL branch needs no argument.
    _statement.bindLong(_argIndex, batchId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
      final int _cursorIndexOfTankId = CursorUtil.getColumnIndexOrThrow(_cursor, "tankId");
      final int _cursorIndexOfBarrelId = CursorUtil.getColumnIndexOrThrow(_cursor, "barrelId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeL");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final List<CellarOperation> _result = new ArrayList<CellarOperation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CellarOperation _item;
        _item = new CellarOperation();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        _item.batchId = _cursor.getLong(_cursorIndexOfBatchId);
        if (_cursor.isNull(_cursorIndexOfTankId)) {
          _item.tankId = null;
        } else {
          _item.tankId = _cursor.getLong(_cursorIndexOfTankId);
        }
        if (_cursor.isNull(_cursorIndexOfBarrelId)) {
          _item.barrelId = null;
        } else {
          _item.barrelId = _cursor.getLong(_cursorIndexOfBarrelId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfVolumeL)) {
          _item.volumeL = null;
        } else {
          _item.volumeL = _cursor.getDouble(_cursorIndexOfVolumeL);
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

  // Looks up at most one row by primary key and returns null when it is absent, so callers must
  // check before use.
  @Override
  public CellarOperation getById(final long id) {
    final String _sql = "SELECT * FROM cellar_operations WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
      final int _cursorIndexOfTankId = CursorUtil.getColumnIndexOrThrow(_cursor, "tankId");
      final int _cursorIndexOfBarrelId = CursorUtil.getColumnIndexOrThrow(_cursor, "barrelId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeL");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final CellarOperation _result;
      // moveToFirst is false for an empty result, which takes the null branch below.
      if (_cursor.moveToFirst()) {
        _result = new CellarOperation();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        _result.batchId = _cursor.getLong(_cursorIndexOfBatchId);
        if (_cursor.isNull(_cursorIndexOfTankId)) {
          _result.tankId = null;
        } else {
          _result.tankId = _cursor.getLong(_cursorIndexOfTankId);
        }
        if (_cursor.isNull(_cursorIndexOfBarrelId)) {
          _result.barrelId = null;
        } else {
          _result.barrelId = _cursor.getLong(_cursorIndexOfBarrelId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfVolumeL)) {
          _result.volumeL = null;
        } else {
          _result.volumeL = _cursor.getDouble(_cursorIndexOfVolumeL);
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

  // COUNT(*) returns exactly one row even for an empty table, where it gives 0; the else branch is
  // only a fallback for a cursor with no rows.
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM cellar_operations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  // Empty because every field is a long, Long, Double or String that SQLite stores directly, so no
  // type converters are involved.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
