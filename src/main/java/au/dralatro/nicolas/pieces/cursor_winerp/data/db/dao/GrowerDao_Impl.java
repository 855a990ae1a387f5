/*
 * Implements GrowerDao on a Room database, with insert, delete and update each wrapped in its own
 * transaction through an adapter built in the constructor. The reads fetch a pooled query, walk
 * the cursor, and build a Grower from each row by column name. The cursor and statement are always
 * closed and released in finally. A count of 0 from this class is the condition that
 * DatabaseSeeder checks before seeding. Each call asserts it is not inside a suspending
 * transaction, because all of them block the calling thread.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Grower;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GrowerDao_Impl implements GrowerDao {
  // This is the one database used by every adapter and query here; transactions opened on it cover
  // a single write call each.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Grower> __insertionAdapterOfGrower;

  private final EntityDeletionOrUpdateAdapter<Grower> __deletionAdapterOfGrower;

  private final EntityDeletionOrUpdateAdapter<Grower> __updateAdapterOfGrower;

  // The three adapters are created once and kept for the life of the object, each reusing the
  // statement it prepares from createQuery.
  public GrowerDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGrower = new EntityInsertionAdapter<Grower>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `growers` (`id`,`name`,`abn`,`contact`,`address`,`phone`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Grower entity) {
        // The id is bound without a null check. A new Grower with id 0 gets the next rowid, while
        // one carrying id 9 is inserted as 9 and aborts if 9 is taken.
        statement.bindLong(1, entity.id);
        // Each of the five string columns is bound explicitly as NULL when its field is null, so
        // absent values stay NULL in the table.
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.abn == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.abn);
        }
        if (entity.contact == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.contact);
        }
        if (entity.address == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.address);
        }
        if (entity.phone == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.phone);
        }
      }
    };
    this.__deletionAdapterOfGrower = new EntityDeletionOrUpdateAdapter<Grower>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `growers` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Grower entity) {
        // Matching is by id alone. Deleting a Grower that is not stored changes no rows and throws
        // nothing.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfGrower = new EntityDeletionOrUpdateAdapter<Grower>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `growers` SET `id` = ?,`name` = ?,`abn` = ?,`contact` = ?,`address` = ?,`phone` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Grower entity) {
        // The SET id and the WHERE id receive the same value. For id 4 the row keyed 4 is
        // rewritten in place and keeps key 4.
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.abn == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.abn);
        }
        if (entity.contact == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.contact);
        }
        if (entity.address == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.address);
        }
        if (entity.phone == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.phone);
        }
        // Placeholder 7 is the WHERE id, bound after the 6 SET values.
        statement.bindLong(7, entity.id);
      }
    };
  }

  @Override
  public long insert(final Grower grower) {
    // This throws if called from within a suspending transaction, because this method starts its
    // own blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfGrower.insertAndReturnId(grower);
      // Marking success only after insertAndReturnId returns means that an abort on a duplicate id
      // leaves this unset, and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Grower grower) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of deleted rows that handle returns is discarded, so a caller cannot tell
      // whether a row existed.
      __deletionAdapterOfGrower.handle(grower);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Grower grower) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id absent from the table updates nothing; the returned row count is dropped here as
      // well.
      __updateAdapterOfGrower.handle(grower);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Grower> getAll() {
    final String _sql = "SELECT * FROM growers ORDER BY name ASC";
    // The query has no arguments. The pooled statement acquired here is given back in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is used directly without an in-memory copy, and no cancellation signal is given.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All six indexes are resolved by name before the loop, so the order of SELECT * columns
      // does not matter, and a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbn = CursorUtil.getColumnIndexOrThrow(_cursor, "abn");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      // Capacity comes from the row count. With no growers the result is an empty list, not null.
      final List<Grower> _result = new ArrayList<Grower>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Grower _item;
        _item = new Grower();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // Checking isNull before getString maps a NULL column to a Java null rather than to text.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfAbn)) {
          _item.abn = null;
        } else {
          _item.abn = _cursor.getString(_cursorIndexOfAbn);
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
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _item.phone = null;
        } else {
          _item.phone = _cursor.getString(_cursorIndexOfPhone);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Running both cleanups in finally returns the statement to the pool even if reading a row
      // fails part way.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Grower getById(final long id) {
    final String _sql = "SELECT * FROM growers WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Arguments are 1-based, so the single id argument goes to index 1.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAbn = CursorUtil.getColumnIndexOrThrow(_cursor, "abn");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final Grower _result;
      // When no row has this id, moveToFirst fails and null is returned, so callers must check for
      // it.
      if (_cursor.moveToFirst()) {
        _result = new Grower();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfAbn)) {
          _result.abn = null;
        } else {
          _result.abn = _cursor.getString(_cursorIndexOfAbn);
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
        if (_cursor.isNull(_cursorIndexOfPhone)) {
          _result.phone = null;
        } else {
          _result.phone = _cursor.getString(_cursorIndexOfPhone);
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
    final String _sql = "SELECT COUNT(*) FROM growers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate COUNT(*) always returns one row, so the else value of 0 is only a fallback;
      // an empty table already yields 0 here.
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
    // The list is empty because every grower column maps directly to a long or a String, so no
    // converter is needed.
    return Collections.emptyList();
  }
}
