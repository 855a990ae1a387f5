/*
 * Implements CustomerDao on a Room database. The constructor builds one adapter each for insert,
 * delete and update, and each write method runs its adapter inside its own transaction. The read
 * methods take a pooled query object, run it, copy each cursor row into a new Customer by column
 * name, and close the cursor and release the statement in a finally block. Every method first
 * asserts that it is not inside a suspending transaction, so all calls are blocking calls made on
 * the caller's thread.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Customer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerDao_Impl implements CustomerDao {
  // The database is shared by the three adapters and every query method; all transactions and
  // cursors are opened on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Customer> __insertionAdapterOfCustomer;

  private final EntityDeletionOrUpdateAdapter<Customer> __deletionAdapterOfCustomer;

  private final EntityDeletionOrUpdateAdapter<Customer> __updateAdapterOfCustomer;

  // The adapters are built once here and reused on every call, with each one preparing its
  // statement from its createQuery text.
  public CustomerDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomer = new EntityInsertionAdapter<Customer>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `customers` (`id`,`name`,`contact`,`address`,`notes`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Customer entity) {
        // The id is bound with no null check. With id 0 the row gets a fresh rowid, and with id 5
        // it is stored as 5 or aborts if 5 already exists.
        statement.bindLong(1, entity.id);
        // Each nullable string is bound explicitly as SQL NULL rather than passed to bindString,
        // so a missing field is stored as NULL and not as text.
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.contact == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.contact);
        }
        if (entity.address == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.address);
        }
        if (entity.notes == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfCustomer = new EntityDeletionOrUpdateAdapter<Customer>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `customers` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Customer entity) {
        // Only the id is bound. A Customer whose id matches no row deletes nothing and raises no
        // error.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfCustomer = new EntityDeletionOrUpdateAdapter<Customer>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `customers` SET `id` = ?,`name` = ?,`contact` = ?,`address` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Customer entity) {
        // The SET id and the WHERE id get the same value, so the key itself never changes. For id
        // 12 the SQL becomes SET id = 12 … WHERE id = 12.
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.contact == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.contact);
        }
        if (entity.address == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.address);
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

  @Override
  public long insert(final Customer customer) {
    // This throws if called inside a suspending transaction, where a blocking begin would clash
    // with the open one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfCustomer.insertAndReturnId(customer);
      // This is reached only if the insert did not throw. A duplicate id aborts the insert, skips
      // this line, and endTransaction then rolls back while the exception reaches the caller.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Customer customer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were removed, but that count is dropped, so deleting a
      // customer that is already gone looks the same as a real delete.
      __deletionAdapterOfCustomer.handle(customer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Customer customer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, an entity whose id is not in the table updates zero rows, and nothing
      // tells the caller.
      __updateAdapterOfCustomer.handle(customer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Customer> getAll() {
    final String _sql = "SELECT * FROM customers ORDER BY name ASC";
    // The query takes zero arguments. The statement comes from a shared pool and must be handed
    // back by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied into memory first, and null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, and this throws if the table lacks
      // the column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // The list is sized from the row count. An empty table gives an empty list, never null.
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Customer _item;
        _item = new Customer();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // Testing isNull first keeps a NULL column as a Java null, so it is never read as a
        // string.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _item.contact = null;
        } else {
          _item.contact = _cursor.getString(_cursorIndexOfContact);
        }
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _item.address = null;
        } else {
          _item.address = _cursor.getString(_cursorIndexOfAddress);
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
      // Both cleanups sit in finally, so the cursor is closed and the statement returned to the
      // pool even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Customer getById(final long id) {
    final String _sql = "SELECT * FROM customers WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Arguments are 1-based, so the single id goes to index 1.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final Customer _result;
      // LIMIT 1 gives at most one row. If the id is absent, moveToFirst is false and the method
      // returns null, which callers must expect.
      if (_cursor.moveToFirst()) {
        _result = new Customer();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _result.contact = null;
        } else {
          _result.contact = _cursor.getString(_cursorIndexOfContact);
        }
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _result.address = null;
        } else {
          _result.address = _cursor.getString(_cursorIndexOfAddress);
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
    final String _sql = "SELECT COUNT(*) FROM customers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, 0 on an empty table; the else branch is only a
      // fallback.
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
    // No type converters are needed because every column maps straight to a long or a String.
    return Collections.emptyList();
  }
}
