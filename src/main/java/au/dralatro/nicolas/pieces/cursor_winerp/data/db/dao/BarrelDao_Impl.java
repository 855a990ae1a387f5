/*
 * Implements BarrelDao on a RoomDatabase. Three entity adapters hold the INSERT, DELETE and UPDATE
 * statements and bind a Barrel's fields to them. Each query method binds its arguments, runs the
 * SQL through DBUtil and maps cursor rows back into Barrel objects. Writes go through the adapters
 * inside a transaction that commits only if the adapter call returns. Reads open a cursor and, in
 * a finally block, close it and release the pooled statement. Nullable columns map to boxed fields
 * in both directions, so NULL stays null rather than becoming zero.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Barrel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds no state besides the database and the three adapters built in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BarrelDao_Impl implements BarrelDao {
  // Database that every statement, transaction and cursor below runs against.
  private final RoomDatabase __db;

  // Holds the INSERT SQL and the binding of a Barrel's eleven columns; insert uses it to obtain
  // the new row id.
  private final EntityInsertionAdapter<Barrel> __insertionAdapterOfBarrel;

  // Binds only the id, so delete removes the row with that id whatever the other fields hold.
  private final EntityDeletionOrUpdateAdapter<Barrel> __deletionAdapterOfBarrel;

  // Rewrites every column of the row whose id matches entity.id.
  private final EntityDeletionOrUpdateAdapter<Barrel> __updateAdapterOfBarrel;

  // Builds all three adapters once, so each write method only has to bind and execute.
  public BarrelDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBarrel = new EntityInsertionAdapter<Barrel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next id. Any other id is
        // inserted as given, and OR ABORT makes a clash with an existing id fail the statement
        // with an error.
        return "INSERT OR ABORT INTO `barrels` (`id`,`code`,`volumeL`,`oak`,`toast`,`cooper`,`ageYears`,`location`,`fillPct`,`currentBatchId`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Barrel entity) {
        // id is bound without a null check. The other ten fields are strings or boxed numbers and
        // bind NULL when unset.
        statement.bindLong(1, entity.id);
        if (entity.code == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.code);
        }
        // Positions follow the column list in createQuery; for example, volumeL is the third
        // placeholder.
        if (entity.volumeL == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.volumeL);
        }
        if (entity.oak == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.oak);
        }
        if (entity.toast == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.toast);
        }
        if (entity.cooper == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.cooper);
        }
        // ageYears is stored as an integer column and is read back with getInt in the query
        // methods.
        if (entity.ageYears == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.ageYears);
        }
        if (entity.location == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.location);
        }
        if (entity.fillPct == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.fillPct);
        }
        if (entity.currentBatchId == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.currentBatchId);
        }
        if (entity.notes == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfBarrel = new EntityDeletionOrUpdateAdapter<Barrel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `barrels` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Barrel entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfBarrel = new EntityDeletionOrUpdateAdapter<Barrel>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id is both set and matched, so the row keeps its id. An id with no matching row
        // updates nothing.
        return "UPDATE OR ABORT `barrels` SET `id` = ?,`code` = ?,`volumeL` = ?,`oak` = ?,`toast` = ?,`cooper` = ?,`ageYears` = ?,`location` = ?,`fillPct` = ?,`currentBatchId` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Barrel entity) {
        // Positions 1 to 11 bind exactly as in the insert adapter.
        statement.bindLong(1, entity.id);
        if (entity.code == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.code);
        }
        if (entity.volumeL == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.volumeL);
        }
        if (entity.oak == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.oak);
        }
        if (entity.toast == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.toast);
        }
        if (entity.cooper == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.cooper);
        }
        if (entity.ageYears == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.ageYears);
        }
        if (entity.location == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.location);
        }
        if (entity.fillPct == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.fillPct);
        }
        if (entity.currentBatchId == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.currentBatchId);
        }
        if (entity.notes == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.notes);
        }
        // The twelfth placeholder is the WHERE id, bound from the same field as position 1.
        statement.bindLong(12, entity.id);
      }
    };
  }

  @Override
  public long insert(final Barrel barrel) {
    // Room guard that rejects this blocking call while a suspending transaction is in progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the new row id, which WineryRepository stores back in barrel.id.
      final long _result = __insertionAdapterOfBarrel.insertAndReturnId(barrel);
      // Marked successful only after the insert has returned; if the insert threw, endTransaction
      // rolls back and the exception reaches the caller.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Barrel barrel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds barrel.id and runs the DELETE; finding no matching row is not an error.
      __deletionAdapterOfBarrel.handle(barrel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Barrel barrel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all twelve placeholders and runs the UPDATE; a missing id changes no rows and
      // raises no error.
      __updateAdapterOfBarrel.handle(barrel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Barrel> getAll() {
    final String _sql = "SELECT * FROM barrels ORDER BY code ASC";
    // Borrows a pooled query object sized for zero bind arguments; release in the finally block
    // hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeL");
      final int _cursorIndexOfOak = CursorUtil.getColumnIndexOrThrow(_cursor, "oak");
      final int _cursorIndexOfToast = CursorUtil.getColumnIndexOrThrow(_cursor, "toast");
      final int _cursorIndexOfCooper = CursorUtil.getColumnIndexOrThrow(_cursor, "cooper");
      final int _cursorIndexOfAgeYears = CursorUtil.getColumnIndexOrThrow(_cursor, "ageYears");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfFillPct = CursorUtil.getColumnIndexOrThrow(_cursor, "fillPct");
      final int _cursorIndexOfCurrentBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBatchId");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Capacity is set to the row count. An empty table gives an empty list, never null.
      final List<Barrel> _result = new ArrayList<Barrel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Barrel _item;
        _item = new Barrel();
        // id is read directly with getLong, with no null handling.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // Each nullable column is checked with isNull first, because getString, getDouble, getInt
        // or getLong on NULL would not yield a Java null for the boxed fields.
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        if (_cursor.isNull(_cursorIndexOfVolumeL)) {
          _item.volumeL = null;
        } else {
          _item.volumeL = _cursor.getDouble(_cursorIndexOfVolumeL);
        }
        if (_cursor.isNull(_cursorIndexOfOak)) {
          _item.oak = null;
        } else {
          _item.oak = _cursor.getString(_cursorIndexOfOak);
        }
        if (_cursor.isNull(_cursorIndexOfToast)) {
          _item.toast = null;
        } else {
          _item.toast = _cursor.getString(_cursorIndexOfToast);
        }
        if (_cursor.isNull(_cursorIndexOfCooper)) {
          _item.cooper = null;
        } else {
          _item.cooper = _cursor.getString(_cursorIndexOfCooper);
        }
        if (_cursor.isNull(_cursorIndexOfAgeYears)) {
          _item.ageYears = null;
        } else {
          _item.ageYears = _cursor.getInt(_cursorIndexOfAgeYears);
        }
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item.location = null;
        } else {
          _item.location = _cursor.getString(_cursorIndexOfLocation);
        }
        if (_cursor.isNull(_cursorIndexOfFillPct)) {
          _item.fillPct = null;
        } else {
          _item.fillPct = _cursor.getDouble(_cursorIndexOfFillPct);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentBatchId)) {
          _item.currentBatchId = null;
        } else {
          _item.currentBatchId = _cursor.getLong(_cursorIndexOfCurrentBatchId);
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
      // Runs on return and on exception, closing the cursor and returning the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Barrel getById(final long id) {
    // Same row mapping as getAll, but for at most one row, found by id.
    final String _sql = "SELECT * FROM barrels WHERE id = ? LIMIT 1";
    // One bind argument: the id, at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeL");
      final int _cursorIndexOfOak = CursorUtil.getColumnIndexOrThrow(_cursor, "oak");
      final int _cursorIndexOfToast = CursorUtil.getColumnIndexOrThrow(_cursor, "toast");
      final int _cursorIndexOfCooper = CursorUtil.getColumnIndexOrThrow(_cursor, "cooper");
      final int _cursorIndexOfAgeYears = CursorUtil.getColumnIndexOrThrow(_cursor, "ageYears");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfFillPct = CursorUtil.getColumnIndexOrThrow(_cursor, "fillPct");
      final int _cursorIndexOfCurrentBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBatchId");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final Barrel _result;
      // When no row has this id the result stays null, and WineryRepository.getBarrel passes that
      // null to its callback as is.
      if (_cursor.moveToFirst()) {
        _result = new Barrel();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _result.code = null;
        } else {
          _result.code = _cursor.getString(_cursorIndexOfCode);
        }
        if (_cursor.isNull(_cursorIndexOfVolumeL)) {
          _result.volumeL = null;
        } else {
          _result.volumeL = _cursor.getDouble(_cursorIndexOfVolumeL);
        }
        if (_cursor.isNull(_cursorIndexOfOak)) {
          _result.oak = null;
        } else {
          _result.oak = _cursor.getString(_cursorIndexOfOak);
        }
        if (_cursor.isNull(_cursorIndexOfToast)) {
          _result.toast = null;
        } else {
          _result.toast = _cursor.getString(_cursorIndexOfToast);
        }
        if (_cursor.isNull(_cursorIndexOfCooper)) {
          _result.cooper = null;
        } else {
          _result.cooper = _cursor.getString(_cursorIndexOfCooper);
        }
        if (_cursor.isNull(_cursorIndexOfAgeYears)) {
          _result.ageYears = null;
        } else {
          _result.ageYears = _cursor.getInt(_cursorIndexOfAgeYears);
        }
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _result.location = null;
        } else {
          _result.location = _cursor.getString(_cursorIndexOfLocation);
        }
        if (_cursor.isNull(_cursorIndexOfFillPct)) {
          _result.fillPct = null;
        } else {
          _result.fillPct = _cursor.getDouble(_cursorIndexOfFillPct);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentBatchId)) {
          _result.currentBatchId = null;
        } else {
          _result.currentBatchId = _cursor.getLong(_cursorIndexOfCurrentBatchId);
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

  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM barrels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row; the 0 fallback only covers a cursor that has no rows.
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

  @Override
  public int countFilled() {
    // A barrel whose fillPct is NULL or 0 is not counted; for example, fills of NULL, 0 and 40
    // give 1.
    final String _sql = "SELECT COUNT(*) FROM barrels WHERE fillPct IS NOT NULL AND fillPct > 0";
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Barrel fields are strings and boxed numbers that the cursor reads directly, so no type
    // converters are needed.
    return Collections.emptyList();
  }
}
