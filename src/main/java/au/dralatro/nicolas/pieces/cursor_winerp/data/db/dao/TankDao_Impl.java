/*
 * Implements the tank DAO on a Room database. Adapters built once in the constructor write Tank
 * objects inside per-call transactions, and cursor queries read rows back into new Tank objects.
 * Besides listing, lookup by id and counting, it answers three aggregate queries: how many tanks
 * are occupied, total capacity, and total filled volume. Nullable numeric fields are carried as
 * SQL NULL in both directions. The boolean temperatureControl is stored as an integer 1 or 0 and
 * read back as true for any non-zero value. Every read closes its cursor and then releases its
 * pooled query in a finally block.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Tank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TankDao_Impl implements TankDao {
  // The database that every adapter and query in this class runs on; each method blocks until its
  // statement completes.
  private final RoomDatabase __db;

  // Created once and reused for every insert, so the ten-column statement text is not rebuilt per
  // call.
  private final EntityInsertionAdapter<Tank> __insertionAdapterOfTank;

  private final EntityDeletionOrUpdateAdapter<Tank> __deletionAdapterOfTank;

  // Update adapter; its ten SET bindings follow the same order and null rules as the insertion
  // adapter, followed by the WHERE id.
  private final EntityDeletionOrUpdateAdapter<Tank> __updateAdapterOfTank;

  public TankDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTank = new EntityInsertionAdapter<Tank>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `tanks` (`id`,`name`,`capacityL`,`material`,`shape`,`temperatureControl`,`cleaningStatus`,`currentVolumeL`,`currentBatchId`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Tank entity) {
        // Index 1 goes through nullif, so a Tank with id 0 receives a new rowid, while any other
        // id is kept.
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.capacityL == null) {
          statement.bindNull(3);
        } else {
          // capacityL is a boxed Double. A null field is stored as SQL NULL, not 0, so
          // totalCapacityL skips it instead of adding zero.
          statement.bindDouble(3, entity.capacityL);
        }
        if (entity.material == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.material);
        }
        if (entity.shape == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.shape);
        }
        // SQLite has no boolean column type, so true is stored as 1 and false as 0; the read
        // methods turn any non-zero value back into true.
        final int _tmp = entity.temperatureControl ? 1 : 0;
        statement.bindLong(6, _tmp);
        if (entity.cleaningStatus == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.cleaningStatus);
        }
        if (entity.currentVolumeL == null) {
          statement.bindNull(8);
        } else {
          // A null currentVolumeL is stored as NULL. countOccupied requires a non-NULL volume
          // above 0, so such a tank counts as occupied only if it has a batch.
          statement.bindDouble(8, entity.currentVolumeL);
        }
        if (entity.currentBatchId == null) {
          statement.bindNull(9);
        } else {
          // currentBatchId is a boxed Long, so "no batch" is stored as NULL. countOccupied relies
          // on IS NOT NULL here, and any stored value, even 0, counts as holding a batch.
          statement.bindLong(9, entity.currentBatchId);
        }
        if (entity.notes == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfTank = new EntityDeletionOrUpdateAdapter<Tank>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `tanks` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Tank entity) {
        // Only the id is bound, so the other fields of the Tank passed in do not affect which row
        // is removed.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfTank = new EntityDeletionOrUpdateAdapter<Tank>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `tanks` SET `id` = ?,`name` = ?,`capacityL` = ?,`material` = ?,`shape` = ?,`temperatureControl` = ?,`cleaningStatus` = ?,`currentVolumeL` = ?,`currentBatchId` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Tank entity) {
        // The id is bound both as a SET value and as the WHERE key in placeholder 11, so update
        // rewrites the key to itself and can never renumber a tank.
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.capacityL == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.capacityL);
        }
        if (entity.material == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.material);
        }
        if (entity.shape == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.shape);
        }
        final int _tmp = entity.temperatureControl ? 1 : 0;
        // Same 1-or-0 encoding as the insert, so an update always writes an explicit boolean and
        // never NULL.
        statement.bindLong(6, _tmp);
        if (entity.cleaningStatus == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.cleaningStatus);
        }
        if (entity.currentVolumeL == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.currentVolumeL);
        }
        if (entity.currentBatchId == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.currentBatchId);
        }
        if (entity.notes == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.notes);
        }
        // Placeholder 11 is the WHERE id, bound after the 10 SET values.
        statement.bindLong(11, entity.id);
      }
    };
  }

  @Override
  public long insert(final Tank tank) {
    // Throws if called from inside a suspending Room transaction, because this method blocks the
    // thread.
    __db.assertNotSuspendingTransaction();
    // An insert that throws, for example on an OR ABORT conflict with an existing id, skips
    // setTransactionSuccessful, so endTransaction rolls it back.
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfTank.insertAndReturnId(tank);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Tank tank) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is dropped, so deleting a tank that is not in the table finishes
      // without error.
      __deletionAdapterOfTank.handle(tank);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Tank tank) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing id updates nothing and raises no error; a constraint failure under OR ABORT
      // throws, and the transaction rolls back.
      __updateAdapterOfTank.handle(tank);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Tank> getAll() {
    final String _sql = "SELECT * FROM tanks ORDER BY name ASC";
    // Takes a pooled query with 0 arguments; it must be released in the finally block after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor into memory, and null gives no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All ten indexes are resolved by name before the loop, so a missing column throws before
      // any Tank is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCapacityL = CursorUtil.getColumnIndexOrThrow(_cursor, "capacityL");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfTemperatureControl = CursorUtil.getColumnIndexOrThrow(_cursor, "temperatureControl");
      final int _cursorIndexOfCleaningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cleaningStatus");
      final int _cursorIndexOfCurrentVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVolumeL");
      final int _cursorIndexOfCurrentBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBatchId");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Presized from getCount; an empty table gives an empty list, never null.
      final List<Tank> _result = new ArrayList<Tank>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Tank _item;
        _item = new Tank();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        // isNull is checked before getDouble because a primitive double cannot express NULL, and
        // the check keeps capacityL null instead of 0.0.
        if (_cursor.isNull(_cursorIndexOfCapacityL)) {
          _item.capacityL = null;
        } else {
          _item.capacityL = _cursor.getDouble(_cursorIndexOfCapacityL);
        }
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _item.material = null;
        } else {
          _item.material = _cursor.getString(_cursorIndexOfMaterial);
        }
        if (_cursor.isNull(_cursorIndexOfShape)) {
          _item.shape = null;
        } else {
          _item.shape = _cursor.getString(_cursorIndexOfShape);
        }
        final int _tmp;
        // temperatureControl has no null check: it is always written as 1 or 0, and any non-zero
        // value reads as true, so a stored 2 would also read as true.
        _tmp = _cursor.getInt(_cursorIndexOfTemperatureControl);
        _item.temperatureControl = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfCleaningStatus)) {
          _item.cleaningStatus = null;
        } else {
          _item.cleaningStatus = _cursor.getString(_cursorIndexOfCleaningStatus);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentVolumeL)) {
          _item.currentVolumeL = null;
        } else {
          _item.currentVolumeL = _cursor.getDouble(_cursorIndexOfCurrentVolumeL);
        }
        // Same guard for the batch id, so a tank with no batch comes back with currentBatchId null
        // rather than 0.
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
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Tank getById(final long id) {
    // id is the key that the write adapters match on, so at most one row can match; LIMIT 1 stops
    // at the first.
    final String _sql = "SELECT * FROM tanks WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are 1-based, so the single id goes to index 1.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCapacityL = CursorUtil.getColumnIndexOrThrow(_cursor, "capacityL");
      final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
      final int _cursorIndexOfShape = CursorUtil.getColumnIndexOrThrow(_cursor, "shape");
      final int _cursorIndexOfTemperatureControl = CursorUtil.getColumnIndexOrThrow(_cursor, "temperatureControl");
      final int _cursorIndexOfCleaningStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cleaningStatus");
      final int _cursorIndexOfCurrentVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVolumeL");
      final int _cursorIndexOfCurrentBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBatchId");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final Tank _result;
      // When no row has this id, moveToFirst is false and null is returned; for example,
      // getById(0) finds nothing among rows written by insert, since nullif never stores 0.
      if (_cursor.moveToFirst()) {
        _result = new Tank();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfCapacityL)) {
          _result.capacityL = null;
        } else {
          _result.capacityL = _cursor.getDouble(_cursorIndexOfCapacityL);
        }
        if (_cursor.isNull(_cursorIndexOfMaterial)) {
          _result.material = null;
        } else {
          _result.material = _cursor.getString(_cursorIndexOfMaterial);
        }
        if (_cursor.isNull(_cursorIndexOfShape)) {
          _result.shape = null;
        } else {
          _result.shape = _cursor.getString(_cursorIndexOfShape);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfTemperatureControl);
        // Reads the same 1-or-0 encoding as getAll, with any non-zero value taken as true.
        _result.temperatureControl = _tmp != 0;
        if (_cursor.isNull(_cursorIndexOfCleaningStatus)) {
          _result.cleaningStatus = null;
        } else {
          _result.cleaningStatus = _cursor.getString(_cursorIndexOfCleaningStatus);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentVolumeL)) {
          _result.currentVolumeL = null;
        } else {
          _result.currentVolumeL = _cursor.getDouble(_cursorIndexOfCurrentVolumeL);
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
    // COUNT(*) yields one row even for an empty table, where the value is 0, so the else branch
    // below is a fallback.
    final String _sql = "SELECT COUNT(*) FROM tanks";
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

  @Override
  public int countOccupied() {
    // For example, a tank with batch 4 and volume 0 counts; a tank with no batch and volume 250
    // counts; a tank with no batch and a volume that is NULL, 0 or negative does not.
    final String _sql = "SELECT COUNT(*) FROM tanks WHERE currentBatchId IS NOT NULL OR (currentVolumeL IS NOT NULL AND currentVolumeL > 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The count is in column 0 and is read as an int.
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
  public double totalCapacityL() {
    // SUM skips NULL rows. For example, capacities 1000, NULL and 500 give 1500, and a table with
    // only NULL capacities gives 0 through COALESCE.
    final String _sql = "SELECT COALESCE(SUM(capacityL), 0) FROM tanks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      if (_cursor.moveToFirst()) {
        // Read with getDouble, so a fractional total such as 1500.5 is kept.
        _result = _cursor.getDouble(0);
      } else {
        // This fallback is not normally reached, since the aggregate always returns one row.
        _result = 0.0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double totalFilledL() {
    // Same NULL handling as totalCapacityL: volumes 200, NULL and 50 give 250, and an empty table
    // gives 0.
    final String _sql = "SELECT COALESCE(SUM(currentVolumeL), 0) FROM tanks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      if (_cursor.moveToFirst()) {
        // The total filled volume comes from the single aggregate column, read as a double.
        _result = _cursor.getDouble(0);
      } else {
        _result = 0.0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every field binds directly as a long, a double or a
    // string, and the boolean is stored as a long.
    return Collections.emptyList();
  }
}
