/*
 * Maps Variety objects to the varieties table through a RoomDatabase. The constructor builds three
 * statement adapters once. Insert, delete and update each wrap one adapter call in its own
 * transaction, so a thrown constraint error rolls the write back. The reads acquire a
 * RoomSQLiteQuery, bind any argument and run it through DBUtil.query. Each row is copied into a
 * new Variety by column index, and the cursor is closed and the query released in finally.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VarietyDao_Impl implements VarietyDao {
  // Shared by every method and handed to each adapter, so their statements run on the same
  // database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Variety> __insertionAdapterOfVariety;

  private final EntityDeletionOrUpdateAdapter<Variety> __deletionAdapterOfVariety;

  private final EntityDeletionOrUpdateAdapter<Variety> __updateAdapterOfVariety;

  // Each adapter pairs its SQL in createQuery with a bind method that fills the numbered
  // placeholders from a Variety.
  public VarietyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVariety = new EntityInsertionAdapter<Variety>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `varieties` (`id`,`name`,`colour`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Variety entity) {
        // For a new Variety with id 0, 0 is bound here and nullif turns it into NULL, so SQLite
        // assigns the next rowid; an id of 7 is stored as 7.
        statement.bindLong(1, entity.id);
        // Null strings go through bindNull so the column holds SQL NULL.
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.colour == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.colour);
        }
      }
    };
    this.__deletionAdapterOfVariety = new EntityDeletionOrUpdateAdapter<Variety>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `varieties` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Variety entity) {
        // If no row has this id, nothing is deleted and no error is raised.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfVariety = new EntityDeletionOrUpdateAdapter<Variety>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `varieties` SET `id` = ?,`name` = ?,`colour` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Variety entity) {
        // The id is set to the same value the WHERE clause matches, so the key itself never
        // changes.
        statement.bindLong(1, entity.id);
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.name);
        }
        if (entity.colour == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.colour);
        }
        // Placeholder 4 is the WHERE id, bound after the 3 SET values.
        statement.bindLong(4, entity.id);
      }
    };
  }

  @Override
  public long insert(final Variety variety) {
    // Fails fast if the thread is inside a suspending Room transaction, which this blocking call
    // cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfVariety.insertAndReturnId(variety);
      // Skipped when the adapter throws, so endTransaction then rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Variety variety) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A variety still named by block history or a harvest is protected by RESTRICT, so this
      // throws a constraint error instead of deleting.
      __deletionAdapterOfVariety.handle(variety);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Matches by id only. An id with no row changes nothing and raises no error, while a constraint
  // violation throws and rolls back.
  @Override
  public void update(final Variety variety) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVariety.handle(variety);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list, not null, when the table has no rows.
  @Override
  public List<Variety> getAll() {
    final String _sql = "SELECT * FROM varieties ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false keeps the cursor uncopied, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved by name once, before the loop, and throw if a column is missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColour = CursorUtil.getColumnIndexOrThrow(_cursor, "colour");
      final List<Variety> _result = new ArrayList<Variety>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Variety _item;
        _item = new Variety();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // NULL is checked first so a missing name becomes a null field.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfColour)) {
          _item.colour = null;
        } else {
          _item.colour = _cursor.getString(_cursorIndexOfColour);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on return or exception; the query is released only after the cursor that used it is
      // closed.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no row has the given id.
  @Override
  public Variety getById(final long id) {
    final String _sql = "SELECT * FROM varieties WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColour = CursorUtil.getColumnIndexOrThrow(_cursor, "colour");
      final Variety _result;
      // False on an empty result, which selects the null branch.
      if (_cursor.moveToFirst()) {
        _result = new Variety();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfColour)) {
          _result.colour = null;
        } else {
          _result.colour = _cursor.getString(_cursorIndexOfColour);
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

  // COUNT(*) returns exactly one row, so the 0 fallback only covers an empty cursor.
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM varieties";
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

  // Empty because every column maps directly to a long or String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
