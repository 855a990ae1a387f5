/*
 * Implements the shipment DAO on a Room database. Adapters built once in the constructor write
 * Shipment objects, and cursor-walking queries read rows back into new Shipment objects. Writes
 * run one adapter each inside their own transaction. The list reads return the highest id first,
 * either across the whole table or for one customer. getById returns at most one shipment, and
 * count returns the number of rows. Every read closes its cursor and then releases its pooled
 * query in a finally block, whether mapping succeeds or throws.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Shipment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ShipmentDao_Impl implements ShipmentDao {
  // The database that every adapter and query in this class shares; calls block the caller until
  // the statement completes.
  private final RoomDatabase __db;

  // Created once and reused for every insert, so its SQL text is shared across calls.
  private final EntityInsertionAdapter<Shipment> __insertionAdapterOfShipment;

  private final EntityDeletionOrUpdateAdapter<Shipment> __deletionAdapterOfShipment;

  // Update adapter; its SQL and its seven SET bindings mirror the insertion adapter column for
  // column, plus a trailing WHERE id.
  private final EntityDeletionOrUpdateAdapter<Shipment> __updateAdapterOfShipment;

  public ShipmentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShipment = new EntityInsertionAdapter<Shipment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `shipments` (`id`,`customerId`,`date`,`reference`,`palletCode`,`status`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Shipment entity) {
        // Index 1 goes through nullif, so a shipment with id 0 gets a new rowid. customerId is a
        // primitive with no null branch, while each later text field binds SQL NULL when it is
        // null.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.customerId);
        if (entity.date == null) {
          statement.bindNull(3);
        } else {
          // date is stored as plain text, exactly as held in the field; the database does not
          // parse or check it.
          statement.bindString(3, entity.date);
        }
        if (entity.reference == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.reference);
        }
        if (entity.palletCode == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.palletCode);
        }
        if (entity.status == null) {
          statement.bindNull(6);
        } else {
          // status is also stored as free text, so any string, including an empty one, is
          // accepted.
          statement.bindString(6, entity.status);
        }
        if (entity.notes == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfShipment = new EntityDeletionOrUpdateAdapter<Shipment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `shipments` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Shipment entity) {
        // Only the id reaches the statement; every other field of the shipment passed in has no
        // effect on which row is deleted.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfShipment = new EntityDeletionOrUpdateAdapter<Shipment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `shipments` SET `id` = ?,`customerId` = ?,`date` = ?,`reference` = ?,`palletCode` = ?,`status` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Shipment entity) {
        // Binding the same id to SET and to placeholder 8 means update rewrites the key to its own
        // value and cannot renumber a shipment.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.customerId);
        if (entity.date == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.date);
        }
        if (entity.reference == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.reference);
        }
        if (entity.palletCode == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.palletCode);
        }
        if (entity.status == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.status);
        }
        if (entity.notes == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.notes);
        }
        // Placeholder 8 is the WHERE id, bound after the 7 SET values.
        statement.bindLong(8, entity.id);
      }
    };
  }

  @Override
  public long insert(final Shipment shipment) {
    // Throws if the caller is inside a suspending Room transaction, because this insert blocks the
    // thread.
    __db.assertNotSuspendingTransaction();
    // Wrapping the single insert in a transaction means a thrown constraint error skips
    // setTransactionSuccessful, and endTransaction then rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfShipment.insertAndReturnId(shipment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Shipment shipment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so deleting a shipment that is not in the
      // table completes silently.
      __deletionAdapterOfShipment.handle(shipment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Shipment shipment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no row updates nothing and raises no error; under OR ABORT a constraint
      // violation throws, and the rollback undoes it.
      __updateAdapterOfShipment.handle(shipment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Shipment> getAll() {
    // ORDER BY id DESC lists the highest id first. For example, shipments with ids 3, 7 and 5 come
    // back as 7, 5, 3.
    final String _sql = "SELECT * FROM shipments ORDER BY id DESC";
    // Acquires a pooled query with 0 arguments; the finally block releases it back to the pool
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Resolving all seven indexes by name before the loop makes a missing column fail at once,
      // before any shipment is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPalletCode = CursorUtil.getColumnIndexOrThrow(_cursor, "palletCode");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Presized from getCount; no matching rows gives an empty list rather than null.
      final List<Shipment> _result = new ArrayList<Shipment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Shipment _item;
        _item = new Shipment();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // customerId is read with getLong and no null check, because the field is a primitive.
        _item.customerId = _cursor.getLong(_cursorIndexOfCustomerId);
        // Each nullable text column is tested with isNull, so a NULL date comes back as a Java
        // null rather than any placeholder string.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _item.reference = null;
        } else {
          _item.reference = _cursor.getString(_cursorIndexOfReference);
        }
        if (_cursor.isNull(_cursorIndexOfPalletCode)) {
          _item.palletCode = null;
        } else {
          _item.palletCode = _cursor.getString(_cursorIndexOfPalletCode);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _item.notes = null;
        } else {
          _item.notes = _cursor.getString(_cursorIndexOfNotes);
        }
        // Each row produces its own new Shipment, so the returned objects share no state with one
        // another.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Shipment getById(final long id) {
    // Because id is the key that the write adapters match on, at most one row can match; LIMIT 1
    // ends the scan at that row.
    final String _sql = "SELECT * FROM shipments WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are 1-based, so the id is bound at index 1.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPalletCode = CursorUtil.getColumnIndexOrThrow(_cursor, "palletCode");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final Shipment _result;
      // moveToFirst returns false when no row has this id, and the method then returns null; for
      // example, getById(0) finds nothing among rows written by insert, since nullif never stores
      // 0.
      if (_cursor.moveToFirst()) {
        _result = new Shipment();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.customerId = _cursor.getLong(_cursorIndexOfCustomerId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _result.reference = null;
        } else {
          _result.reference = _cursor.getString(_cursorIndexOfReference);
        }
        if (_cursor.isNull(_cursorIndexOfPalletCode)) {
          _result.palletCode = null;
        } else {
          _result.palletCode = _cursor.getString(_cursorIndexOfPalletCode);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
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
  public List<Shipment> getByCustomer(final long customerId) {
    // Same mapping and highest-id-first order as getAll, limited to one customer; a customer with
    // no shipments gives an empty list.
    final String _sql = "SELECT * FROM shipments WHERE customerId = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the customer id to the query's single placeholder at index 1.
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPalletCode = CursorUtil.getColumnIndexOrThrow(_cursor, "palletCode");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final List<Shipment> _result = new ArrayList<Shipment>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Shipment _item;
        _item = new Shipment();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.customerId = _cursor.getLong(_cursorIndexOfCustomerId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _item.reference = null;
        } else {
          _item.reference = _cursor.getString(_cursorIndexOfReference);
        }
        if (_cursor.isNull(_cursorIndexOfPalletCode)) {
          _item.palletCode = null;
        } else {
          _item.palletCode = _cursor.getString(_cursorIndexOfPalletCode);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _item.notes = null;
        } else {
          _item.notes = _cursor.getString(_cursorIndexOfNotes);
        }
        // Rows are appended in cursor order, so the list keeps the SQL ordering by id descending.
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
    // COUNT(*) always yields one row, 0 for an empty table, so the else branch below is only a
    // fallback.
    final String _sql = "SELECT COUNT(*) FROM shipments";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the count itself, read as an int.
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
    // No type converters are needed, because every field binds directly as a long or a string.
    return Collections.emptyList();
  }
}
