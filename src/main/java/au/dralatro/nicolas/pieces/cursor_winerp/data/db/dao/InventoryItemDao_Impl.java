/*
 * Implements InventoryItemDao on a RoomDatabase by binding InventoryItem fields to SQL
 * placeholders and by reading cursor rows back into new InventoryItem objects. The constructor
 * builds an insert, a delete and an update adapter, each holding its SQL and its field binding.
 * Each write method runs its adapter inside a transaction of its own. Reads acquire a pooled
 * RoomSQLiteQuery, run it through DBUtil.query, map columns by name, and then close the cursor and
 * release the query in a finally block. A new entity field is only stored and loaded if it is
 * added to the SQL strings, to both bind methods and to every read mapping.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InventoryItemDao_Impl implements InventoryItemDao {
  // Database that every statement and query runs against; it also owns the transactions opened by
  // the write methods.
  private final RoomDatabase __db;

  // Built once in the constructor, it holds the INSERT for inventory_items and binds all ten
  // columns.
  private final EntityInsertionAdapter<InventoryItem> __insertionAdapterOfInventoryItem;

  // Binds only the id, because the DELETE matches on the primary key alone.
  private final EntityDeletionOrUpdateAdapter<InventoryItem> __deletionAdapterOfInventoryItem;

  // Binds ten SET values and then the id for the WHERE clause, eleven placeholders in all.
  private final EntityDeletionOrUpdateAdapter<InventoryItem> __updateAdapterOfInventoryItem;

  // All three adapters are created here and kept for the lifetime of the object, so their SQL is
  // fixed once the instance exists.
  public InventoryItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInventoryItem = new EntityInsertionAdapter<InventoryItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `inventory_items` (`id`,`warehouseId`,`zoneId`,`type`,`code`,`description`,`quantity`,`unit`,`locationRef`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column order of the INSERT: 1 is id, 2 is
      // warehouseId, 3 is zoneId, and so on up to 10 for notes.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InventoryItem entity) {
        // id and warehouseId have no null branch, so the entity must carry a value for each; an id
        // of 0 becomes NULL through nullif and receives a fresh rowid.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.warehouseId);
        // Nullable fields bind SQL NULL explicitly, because unboxing a null Long into bindLong
        // would throw a NullPointerException.
        if (entity.zoneId == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.zoneId);
        }
        if (entity.type == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.type);
        }
        if (entity.code == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.code);
        }
        if (entity.description == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.description);
        }
        // Bound as a double, so a quantity of 12.5 reaches the row as 12.5 and is not truncated
        // the way bindLong would truncate it.
        if (entity.quantity == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.quantity);
        }
        if (entity.unit == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.unit);
        }
        if (entity.locationRef == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.locationRef);
        }
        if (entity.notes == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfInventoryItem = new EntityDeletionOrUpdateAdapter<InventoryItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `inventory_items` WHERE `id` = ?";
      }

      // If no row has this id, the DELETE changes nothing and raises no error.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InventoryItem entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfInventoryItem = new EntityDeletionOrUpdateAdapter<InventoryItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `inventory_items` SET `id` = ?,`warehouseId` = ?,`zoneId` = ?,`type` = ?,`code` = ?,`description` = ?,`quantity` = ?,`unit` = ?,`locationRef` = ?,`notes` = ? WHERE `id` = ?";
      }

      // This binding order must match the SET list exactly; a swapped index would write one
      // field's value into another column.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InventoryItem entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.warehouseId);
        if (entity.zoneId == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.zoneId);
        }
        if (entity.type == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.type);
        }
        if (entity.code == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.code);
        }
        if (entity.description == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.description);
        }
        if (entity.quantity == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.quantity);
        }
        if (entity.unit == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.unit);
        }
        if (entity.locationRef == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.locationRef);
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

  // Runs the single INSERT in its own transaction; if the adapter throws, setTransactionSuccessful
  // is skipped and endTransaction rolls the insert back.
  @Override
  public long insert(final InventoryItem item) {
    // Fails fast when called from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // Example: with item.id 0 the result is the new rowid, such as 42. With item.id 7 and no row 7
    // the result is 7. With a row 7 already present, the insert aborts and throws.
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfInventoryItem.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path, so the transaction never stays open after an exception.
      __db.endTransaction();
    }
  }

  // handle returns the number of rows removed, but that count is discarded here, so the caller
  // cannot tell whether any row matched.
  @Override
  public void delete(final InventoryItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInventoryItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // To change a single field, start from the item returned by getById, because this UPDATE writes
  // back all ten columns.
  @Override
  public void update(final InventoryItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInventoryItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads every row in ascending order of the code text.
  @Override
  public List<InventoryItem> getAll() {
    final String _sql = "SELECT * FROM inventory_items ORDER BY code ASC";
    // Acquires a pooled query with no bind arguments; it goes back to the pool in the finally
    // block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory, and null means no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so a missing column throws
      // here rather than partway through the rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouseId");
      final int _cursorIndexOfZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfLocationRef = CursorUtil.getColumnIndexOrThrow(_cursor, "locationRef");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // The cursor's row count presizes the list; an empty table yields an empty list, never null.
      final List<InventoryItem> _result = new ArrayList<InventoryItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InventoryItem _item;
        _item = new InventoryItem();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.warehouseId = _cursor.getLong(_cursorIndexOfWarehouseId);
        // isNull is checked before getLong, getDouble and getString so that a NULL column ends up
        // as a null field; getLong and getDouble return primitives and cannot report NULL
        // themselves.
        if (_cursor.isNull(_cursorIndexOfZoneId)) {
          _item.zoneId = null;
        } else {
          _item.zoneId = _cursor.getLong(_cursorIndexOfZoneId);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _item.quantity = null;
        } else {
          _item.quantity = _cursor.getDouble(_cursorIndexOfQuantity);
        }
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _item.unit = null;
        } else {
          _item.unit = _cursor.getString(_cursorIndexOfUnit);
        }
        if (_cursor.isNull(_cursorIndexOfLocationRef)) {
          _item.locationRef = null;
        } else {
          _item.locationRef = _cursor.getString(_cursorIndexOfLocationRef);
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
      // The cursor is closed and the query released on the normal path and on the exception path
      // alike.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the matching item, or null when no row has this id; for example, getById(99) on a
  // table with ids 1 to 5 gives null.
  @Override
  public InventoryItem getById(final long id) {
    final String _sql = "SELECT * FROM inventory_items WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound to the single placeholder as a long rather than spliced into the SQL text.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWarehouseId = CursorUtil.getColumnIndexOrThrow(_cursor, "warehouseId");
      final int _cursorIndexOfZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
      final int _cursorIndexOfLocationRef = CursorUtil.getColumnIndexOrThrow(_cursor, "locationRef");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final InventoryItem _result;
      // moveToFirst is false on an empty result, which selects the null branch below.
      if (_cursor.moveToFirst()) {
        _result = new InventoryItem();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.warehouseId = _cursor.getLong(_cursorIndexOfWarehouseId);
        if (_cursor.isNull(_cursorIndexOfZoneId)) {
          _result.zoneId = null;
        } else {
          _result.zoneId = _cursor.getLong(_cursorIndexOfZoneId);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _result.type = null;
        } else {
          _result.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _result.code = null;
        } else {
          _result.code = _cursor.getString(_cursorIndexOfCode);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _result.quantity = null;
        } else {
          _result.quantity = _cursor.getDouble(_cursorIndexOfQuantity);
        }
        if (_cursor.isNull(_cursorIndexOfUnit)) {
          _result.unit = null;
        } else {
          _result.unit = _cursor.getString(_cursorIndexOfUnit);
        }
        if (_cursor.isNull(_cursorIndexOfLocationRef)) {
          _result.locationRef = null;
        } else {
          _result.locationRef = _cursor.getString(_cursorIndexOfLocationRef);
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

  // COUNT(*) returns one row even for an empty table, holding 0, so getInt(0) reads the total.
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM inventory_items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback that keeps _result assigned if the cursor comes back without a row.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists no converters, because every column maps to a long, double or String through the cursor
  // and statement methods above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
