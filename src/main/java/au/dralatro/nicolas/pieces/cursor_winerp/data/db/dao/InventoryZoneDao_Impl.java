/*
 * Implements the inventory-zone DAO on a Room database by turning each InventoryZone into the
 * parameters of a prepared SQL statement and each result row back into a new InventoryZone. The
 * constructor builds three write adapters once. insert, delete and update each run one adapter
 * inside their own transaction. The four read methods each take a pooled query, bind any argument,
 * walk a cursor, then close the cursor and release the query in a finally block. Columns are found
 * by name before any row is read, so the mapping depends on column names, not on their order in
 * SELECT *.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryZone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InventoryZoneDao_Impl implements InventoryZoneDao {
  // The database that every adapter and query here runs on; each method blocks until its statement
  // finishes and returns the result directly.
  private final RoomDatabase __db;

  // Built once per DAO instance and reused by every insert, so the SQL text from createQuery is
  // not rebuilt on each call.
  private final EntityInsertionAdapter<InventoryZone> __insertionAdapterOfInventoryZone;

  private final EntityDeletionOrUpdateAdapter<InventoryZone> __deletionAdapterOfInventoryZone;

  private final EntityDeletionOrUpdateAdapter<InventoryZone> __updateAdapterOfInventoryZone;

  public InventoryZoneDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInventoryZone = new EntityInsertionAdapter<InventoryZone>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `inventory_zones` (`id`,`warehouseId`,`name`,`notes`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InventoryZone entity) {
        // Index 1 feeds the nullif placeholder. warehouseId is a primitive and is always bound as
        // a number, while name and notes bind SQL NULL when the field is null.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.warehouseId);
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        if (entity.notes == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.notes);
        }
      }
    };
    // Binds only the id; created once, like the insertion adapter.
    this.__deletionAdapterOfInventoryZone = new EntityDeletionOrUpdateAdapter<InventoryZone>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `inventory_zones` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InventoryZone entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfInventoryZone = new EntityDeletionOrUpdateAdapter<InventoryZone>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `inventory_zones` SET `id` = ?,`warehouseId` = ?,`name` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InventoryZone entity) {
        // The id is bound both as a SET value and as the WHERE key in placeholder 5, so the
        // matched row is rewritten with the same id and update can never move a row to a different
        // key.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.warehouseId);
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        if (entity.notes == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.notes);
        }
        // Placeholder 5 is the WHERE id, bound after the 4 SET values.
        statement.bindLong(5, entity.id);
      }
    };
  }

  @Override
  public long insert(final InventoryZone zone) {
    // Throws if called from inside a suspending Room transaction, because this method blocks its
    // thread.
    __db.assertNotSuspendingTransaction();
    // If insertAndReturnId throws, for example on an OR ABORT conflict with an existing id,
    // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the change
    // back.
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfInventoryZone.insertAndReturnId(zone);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final InventoryZone zone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, and that count is dropped here, so deleting a
      // zone whose id has no row finishes without error.
      __deletionAdapterOfInventoryZone.handle(zone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final InventoryZone zone) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, an id that matches no row changes nothing and raises no error; a
      // constraint failure under OR ABORT throws, and the transaction rolls back.
      __updateAdapterOfInventoryZone.handle(zone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<InventoryZone> getAll() {
    final String _sql = "SELECT * FROM inventory_zones ORDER BY name ASC";
    // Takes a query object sized for 0 arguments from Room's shared pool; the finally block must
    // release it after closing the cursor so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal, so rows are read from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolving all four indexes before the loop means a missing column throws at once instead
      // of partway through the rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouseId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // getCount presizes the list; an empty table yields an empty list, never null.
      final List<InventoryZone> _result = new ArrayList<InventoryZone>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InventoryZone _item;
        _item = new InventoryZone();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.warehouseId = _cursor.getLong(_cursorIndexOfWarehouseId);
        // A NULL name becomes a Java null field, matching what the insertion adapter writes for a
        // null name.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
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
  public InventoryZone getById(final long id) {
    // id is the key that the write adapters match on, so at most one row can match; LIMIT 1 stops
    // the scan at the first one.
    final String _sql = "SELECT * FROM inventory_zones WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are 1-based, so the single id argument goes to index 1.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouseId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final InventoryZone _result;
      // With no matching row, moveToFirst is false and null is returned. For example, getById(0)
      // finds nothing for rows written by insert, because nullif never stores an id of 0.
      if (_cursor.moveToFirst()) {
        _result = new InventoryZone();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.warehouseId = _cursor.getLong(_cursorIndexOfWarehouseId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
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
  public List<InventoryZone> getByWarehouse(final long warehouseId) {
    // Uses the same row mapping as getAll, filtered to one warehouseId; an unknown warehouse gives
    // an empty list.
    final String _sql = "SELECT * FROM inventory_zones WHERE warehouseId = ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, warehouseId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouseId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final List<InventoryZone> _result = new ArrayList<InventoryZone>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InventoryZone _item;
        _item = new InventoryZone();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.warehouseId = _cursor.getLong(_cursorIndexOfWarehouseId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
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
  public int count() {
    // COUNT(*) returns exactly one row even on an empty table, where its value is 0, so the else
    // branch is only a fallback.
    final String _sql = "SELECT COUNT(*) FROM inventory_zones";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the only result column.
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
    // Empty because every field binds directly as a long or a string, so no type converter is
    // required.
    return Collections.emptyList();
  }
}
