/*
 * Implements InventoryMovementDao on a RoomDatabase, turning InventoryMovement objects into rows
 * of inventory_movements and back. Writes go through three adapters built in the constructor, each
 * holding its SQL and its mapping of fields to placeholders. Each write method wraps its adapter
 * in a transaction of its own. Every read binds its arguments to a pooled RoomSQLiteQuery, maps
 * the eight columns by name into new InventoryMovement objects, and frees the cursor and the query
 * in a finally block. Only the inventory_movements table is touched, so writing a movement leaves
 * the referenced item's row unchanged.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryMovement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InventoryMovementDao_Impl implements InventoryMovementDao {
  // Connection source for every query, and the owner of the per-call transactions.
  private final RoomDatabase __db;

  // Holds the INSERT and binds all eight columns, from id through notes.
  private final EntityInsertionAdapter<InventoryMovement> __insertionAdapterOfInventoryMovement;

  // Binds the id as the only placeholder of the DELETE.
  private final EntityDeletionOrUpdateAdapter<InventoryMovement> __deletionAdapterOfInventoryMovement;

  // Binds eight SET values and then the id again for the WHERE, nine placeholders in all.
  private final EntityDeletionOrUpdateAdapter<InventoryMovement> __updateAdapterOfInventoryMovement;

  // Creates the adapters once; each later write reuses them instead of rebuilding the SQL.
  public InventoryMovementDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInventoryMovement = new EntityInsertionAdapter<InventoryMovement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `inventory_movements` (`id`,`itemId`,`date`,`type`,`fromZoneId`,`toZoneId`,`quantity`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      // Indexes follow the INSERT column list: 1 id, 2 itemId, 3 date, 4 type, 5 fromZoneId, 6
      // toZoneId, 7 quantity, 8 notes.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InventoryMovement entity) {
        // id and itemId have no null branch, so each must carry a value; an id of 0 becomes NULL
        // through nullif and receives a fresh rowid.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.itemId);
        // date is bound as text, so the ordering in the reads below compares strings, not parsed
        // dates.
        if (entity.date == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.date);
        }
        if (entity.type == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.type);
        }
        // Each zone id is stored independently; for example, fromZoneId null and toZoneId 3 are
        // stored as NULL and 3.
        if (entity.fromZoneId == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.fromZoneId);
        }
        if (entity.toZoneId == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.toZoneId);
        }
        // The null check is needed because bindDouble takes a primitive, and unboxing a null
        // Double would throw.
        if (entity.quantity == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.quantity);
        }
        if (entity.notes == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfInventoryMovement = new EntityDeletionOrUpdateAdapter<InventoryMovement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `inventory_movements` WHERE `id` = ?";
      }

      // For a movement whose id has no row, the DELETE does nothing and no exception follows.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InventoryMovement entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfInventoryMovement = new EntityDeletionOrUpdateAdapter<InventoryMovement>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `inventory_movements` SET `id` = ?,`itemId` = ?,`date` = ?,`type` = ?,`fromZoneId` = ?,`toZoneId` = ?,`quantity` = ?,`notes` = ? WHERE `id` = ?";
      }

      // Indexes 1 to 8 follow the same order as the insert binding; reordering them here would
      // write values into the wrong columns.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final InventoryMovement entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.itemId);
        if (entity.date == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.date);
        }
        if (entity.type == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.type);
        }
        if (entity.fromZoneId == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.fromZoneId);
        }
        if (entity.toZoneId == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.toZoneId);
        }
        if (entity.quantity == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.quantity);
        }
        if (entity.notes == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.notes);
        }
        // Placeholder 9 is the WHERE id, bound after the 8 SET values.
        statement.bindLong(9, entity.id);
      }
    };
  }

  // Wraps the INSERT in a transaction; on an id clash OR ABORT throws, setTransactionSuccessful is
  // never reached, and endTransaction rolls back.
  @Override
  public long insert(final InventoryMovement movement) {
    // Fails fast if called from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // Example: movement.id 0 returns the next rowid, such as 15; movement.id 15 when row 15
    // already exists throws instead of returning.
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfInventoryMovement.insertAndReturnId(movement);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always reached, so no transaction is left open.
      __db.endTransaction();
    }
  }

  // Matches on id only and discards the affected-row count from handle, so a missing row goes
  // unnoticed.
  @Override
  public void delete(final InventoryMovement movement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInventoryMovement.handle(movement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes back every column of the row matching movement.id; if there is no such row, nothing
  // changes and no error is raised.
  @Override
  public void update(final InventoryMovement movement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInventoryMovement.handle(movement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Lists all movements, with the highest date string first; rows with a NULL date fall to the
  // end, because NULL sorts lowest and the order is descending.
  @Override
  public List<InventoryMovement> getAll() {
    // Example: two movements with the same date and ids 7 and 9 come out as 9 then 7, because of
    // the id DESC tie-break.
    final String _sql = "SELECT * FROM inventory_movements ORDER BY date DESC, id DESC";
    // There are no bind arguments, so the pooled query is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly without an in-memory copy, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once per query, so a renamed column fails here with an
      // exception.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFromZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromZoneId");
      final int _cursorIndexOfToZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "toZoneId");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Presized from the cursor count; when there are no rows, the result is an empty list.
      final List<InventoryMovement> _result = new ArrayList<InventoryMovement>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InventoryMovement _item;
        _item = new InventoryMovement();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.itemId = _cursor.getLong(_cursorIndexOfItemId);
        // Each nullable column is tested with isNull first, because getLong and getDouble return
        // primitives that cannot carry NULL.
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
        if (_cursor.isNull(_cursorIndexOfFromZoneId)) {
          _item.fromZoneId = null;
        } else {
          _item.fromZoneId = _cursor.getLong(_cursorIndexOfFromZoneId);
        }
        if (_cursor.isNull(_cursorIndexOfToZoneId)) {
          _item.toZoneId = null;
        } else {
          _item.toZoneId = _cursor.getLong(_cursorIndexOfToZoneId);
        }
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _item.quantity = null;
        } else {
          _item.quantity = _cursor.getDouble(_cursorIndexOfQuantity);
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
      // The cursor is closed and the query released on success and on exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no movement has this id; LIMIT 1 stops the scan after the first match.
  @Override
  public InventoryMovement getById(final long id) {
    final String _sql = "SELECT * FROM inventory_movements WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id goes into slot 1 as a bound long.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFromZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromZoneId");
      final int _cursorIndexOfToZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "toZoneId");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final InventoryMovement _result;
      // An empty cursor makes moveToFirst false, which leaves the result null.
      if (_cursor.moveToFirst()) {
        _result = new InventoryMovement();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.itemId = _cursor.getLong(_cursorIndexOfItemId);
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
        if (_cursor.isNull(_cursorIndexOfFromZoneId)) {
          _result.fromZoneId = null;
        } else {
          _result.fromZoneId = _cursor.getLong(_cursorIndexOfFromZoneId);
        }
        if (_cursor.isNull(_cursorIndexOfToZoneId)) {
          _result.toZoneId = null;
        } else {
          _result.toZoneId = _cursor.getLong(_cursorIndexOfToZoneId);
        }
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _result.quantity = null;
        } else {
          _result.quantity = _cursor.getDouble(_cursorIndexOfQuantity);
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

  // Returns all movements for one item, with the newest date first and id deciding ties. For
  // example, itemId 4 with movements 10 and 12 on the same date yields 12 then 10. An item with no
  // movements gives an empty list.
  @Override
  public List<InventoryMovement> getByItem(final long itemId) {
    final String _sql = "SELECT * FROM inventory_movements WHERE itemId = ? ORDER BY date DESC, id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // itemId fills the only placeholder as a bound value rather than concatenated text, so any
    // long is a valid argument.
    _statement.bindLong(_argIndex, itemId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFromZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromZoneId");
      final int _cursorIndexOfToZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "toZoneId");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Rows are mapped exactly as in getAll; only the WHERE clause differs.
      final List<InventoryMovement> _result = new ArrayList<InventoryMovement>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InventoryMovement _item;
        _item = new InventoryMovement();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.itemId = _cursor.getLong(_cursorIndexOfItemId);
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
        if (_cursor.isNull(_cursorIndexOfFromZoneId)) {
          _item.fromZoneId = null;
        } else {
          _item.fromZoneId = _cursor.getLong(_cursorIndexOfFromZoneId);
        }
        if (_cursor.isNull(_cursorIndexOfToZoneId)) {
          _item.toZoneId = null;
        } else {
          _item.toZoneId = _cursor.getLong(_cursorIndexOfToZoneId);
        }
        if (_cursor.isNull(_cursorIndexOfQuantity)) {
          _item.quantity = null;
        } else {
          _item.quantity = _cursor.getDouble(_cursorIndexOfQuantity);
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

  // COUNT(*) always produces one row, holding 0 on an empty table.
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM inventory_movements";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Keeps the result defined if the cursor comes back without a row.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps through plain cursor getters and statement binders for long,
  // double and String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
