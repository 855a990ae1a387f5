/*
 * Implements BlendDao against the blends table on a single RoomDatabase. Three write adapters,
 * created once in the constructor, pair fixed INSERT, DELETE and UPDATE statements with bind
 * methods that copy a Blend's fields into numbered placeholders. Each write method runs its
 * adapter inside a transaction of its own. Reads build a pooled query, run it and map rows to new
 * Blend objects by column name, then close the cursor and release the query in finally. Every
 * field except id may be null and round-trips as SQL NULL.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Blend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlendDao_Impl implements BlendDao {
  // Every adapter and query below runs against this database.
  private final RoomDatabase __db;

  // Used only by insert.
  private final EntityInsertionAdapter<Blend> __insertionAdapterOfBlend;

  private final EntityDeletionOrUpdateAdapter<Blend> __deletionAdapterOfBlend;

  private final EntityDeletionOrUpdateAdapter<Blend> __updateAdapterOfBlend;

  // Each adapter keeps its SQL and its bind method together, so the placeholder numbers in bind
  // must follow the column order in createQuery.
  public BlendDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlend = new EntityInsertionAdapter<Blend>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `blends` (`id`,`name`,`date`,`targetVolumeL`,`notes`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Blend entity) {
        // Only id goes through nullif; every other field is written as given.
        statement.bindLong(1, entity.id);
        // A null name is stored as SQL NULL and reads back as null.
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        // date is stored as text, so ORDER BY date DESC in getAll compares it character by
        // character; the order is chronological only for a format whose text order matches time
        // order, such as a zero-padded year-month-day.
        if (entity.date == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.date);
        }
        // The target volume is a nullable value, so an unset one is kept as NULL rather than 0.0.
        if (entity.targetVolumeL == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.targetVolumeL);
        }
        if (entity.notes == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfBlend = new EntityDeletionOrUpdateAdapter<Blend>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `blends` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Blend entity) {
        // Only the id is bound, so a Blend edited since loading still deletes the row with its id.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfBlend = new EntityDeletionOrUpdateAdapter<Blend>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `blends` SET `id` = ?,`name` = ?,`date` = ?,`targetVolumeL` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Blend entity) {
        // Binding the same id here and in the WHERE clause leaves the primary key unchanged.
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.date == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.date);
        }
        if (entity.targetVolumeL == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.targetVolumeL);
        }
        if (entity.notes == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.notes);
        }
        // Placeholder 6 is the WHERE id, bound after the 5 SET values.
        statement.bindLong(6, entity.id);
      }
    };
  }

  // If the insert throws, for example on a duplicate non-zero id, setTransactionSuccessful is
  // skipped and endTransaction rolls back, so no partial write remains.
  @Override
  public long insert(final Blend blend) {
    // Throws when called from within a suspending transaction, where these blocking calls must not
    // run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfBlend.insertAndReturnId(blend);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The adapter's count of affected rows is discarded, so deleting a blend whose id has no row
  // does nothing and raises nothing.
  @Override
  public void delete(final Blend blend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBlend.handle(blend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A null field in the passed Blend clears that column, so a caller changing one field should
  // pass a fully loaded Blend; zero matched rows is ignored silently.
  @Override
  public void update(final Blend blend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBlend.handle(blend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every blend into a new list, which is empty when the table is empty. SQLite treats NULL
  // as smaller than any value, so DESC places blends without a date last, and blends with ids 4
  // and 7 on the same date come out as 7 then 4.
  @Override
  public List<Blend> getAll() {
    final String _sql = "SELECT * FROM blends ORDER BY date DESC, id DESC";
    // The query takes no arguments, so nothing is bound before it runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the mapping does not depend on the column order that SELECT
      // * returns; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTargetVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "targetVolumeL");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final List<Blend> _result = new ArrayList<Blend>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Blend _item;
        _item = new Blend();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        // getDouble would return 0.0 for NULL, so isNull keeps an unset target volume as null.
        if (_cursor.isNull(_cursorIndexOfTargetVolumeL)) {
          _item.targetVolumeL = null;
        } else {
          _item.targetVolumeL = _cursor.getDouble(_cursorIndexOfTargetVolumeL);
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
      // The cursor is closed and the pooled query released even if the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the blend with this id, or null when none exists, so callers must handle null.
  @Override
  public Blend getById(final long id) {
    final String _sql = "SELECT * FROM blends WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfTargetVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "targetVolumeL");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final Blend _result;
      // moveToFirst is false on an empty result, which leads to the null branch.
      if (_cursor.moveToFirst()) {
        _result = new Blend();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfTargetVolumeL)) {
          _result.targetVolumeL = null;
        } else {
          _result.targetVolumeL = _cursor.getDouble(_cursorIndexOfTargetVolumeL);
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

  // COUNT(*) always yields one row, 0 for an empty table; the else branch is only a fallback.
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM blends";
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

  // The list is empty because every column is a long, a double or text that binds without
  // conversion.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
