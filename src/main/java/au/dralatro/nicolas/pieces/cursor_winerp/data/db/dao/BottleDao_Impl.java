/*
 * Maps Bottle objects to rows of the bottles table and back, running SQLite statements through
 * Room. Each write method opens its own transaction and passes the entity to one of three
 * statement adapters built once in the constructor, which bind the fields to positional
 * placeholders in column order. Each read method acquires a pooled query and binds any argument.
 * It then walks the cursor, copying every column into a new Bottle, and in a finally block closes
 * the cursor and releases the query. Reads return an empty list or null when nothing matches, and
 * count falls back to 0.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Bottle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BottleDao_Impl implements BottleDao {
  // Database handle shared by the adapters and all queries; the write methods also use it to begin
  // and end their transactions.
  private final RoomDatabase __db;

  // Holds the INSERT statement for reuse; its bind method fills the six placeholders from a Bottle
  // in the same order as the column list.
  private final EntityInsertionAdapter<Bottle> __insertionAdapterOfBottle;

  // Delete adapter that binds only the id, so a Bottle with just its id set is enough to remove a
  // row.
  private final EntityDeletionOrUpdateAdapter<Bottle> __deletionAdapterOfBottle;

  // Update adapter that binds the id twice, once as a SET value and once to pick the row; setting
  // the key to the value it matches leaves it unchanged.
  private final EntityDeletionOrUpdateAdapter<Bottle> __updateAdapterOfBottle;

  // Builds the three adapters once per DAO instance, so each later call only binds values into
  // them.
  public BottleDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBottle = new EntityInsertionAdapter<Bottle>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `bottles` (`id`,`code`,`bottleRunId`,`shipmentId`,`caseCode`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      // Bind positions must follow the column list in createQuery: id, code, bottleRunId,
      // shipmentId, caseCode, notes. bottleRunId is a primitive long and is always bound as a
      // number, so a run id of 0 is stored as 0, while an id of 0 becomes NULL through nullif.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Bottle entity) {
        statement.bindLong(1, entity.id);
        // The null branch is needed because bindString rejects a null value, so a missing code is
        // written as SQL NULL instead.
        if (entity.code == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.code);
        }
        statement.bindLong(3, entity.bottleRunId);
        // shipmentId is a nullable Long, so a bottle with no shipment is stored as NULL; passing a
        // null straight to bindLong would throw on unboxing.
        if (entity.shipmentId == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.shipmentId);
        }
        if (entity.caseCode == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.caseCode);
        }
        if (entity.notes == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfBottle = new EntityDeletionOrUpdateAdapter<Bottle>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `bottles` WHERE `id` = ?";
      }

      // Binds the id only; a Bottle whose id matches no row deletes nothing and raises no error.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Bottle entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfBottle = new EntityDeletionOrUpdateAdapter<Bottle>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `bottles` SET `id` = ?,`code` = ?,`bottleRunId` = ?,`shipmentId` = ?,`caseCode` = ?,`notes` = ? WHERE `id` = ?";
      }

      // Same binding order as the insert, but position 1 has no nullif, so an entity with id 0
      // updates only a row whose id is 0.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Bottle entity) {
        statement.bindLong(1, entity.id);
        if (entity.code == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.code);
        }
        // bottleRunId is written unconditionally as a number, so this adapter cannot clear it to
        // NULL.
        statement.bindLong(3, entity.bottleRunId);
        if (entity.shipmentId == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.shipmentId);
        }
        if (entity.caseCode == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.caseCode);
        }
        if (entity.notes == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.notes);
        }
        // Placeholder 7 is the WHERE id, bound after the 6 SET values.
        statement.bindLong(7, entity.id);
      }
    };
  }

  // The single insert runs inside a transaction; if insertAndReturnId throws, for example under OR
  // ABORT on an existing id, setTransactionSuccessful is skipped, endTransaction rolls back, and
  // the exception propagates.
  @Override
  public long insert(final Bottle b) {
    // Fails fast when called from within a suspending transaction, which these blocking methods do
    // not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfBottle.insertAndReturnId(b);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // handle returns the number of rows changed, which is dropped here, so updating a Bottle whose
  // id is not in the table silently does nothing; a constraint violation under OR ABORT throws and
  // rolls the transaction back.
  @Override
  public void update(final Bottle b) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBottle.handle(b);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as update; the affected-row count is dropped, so deleting a bottle
  // that is already gone is a no-op.
  @Override
  public void delete(final Bottle b) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBottle.handle(b);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads the whole table in one query and returns a new list, which is empty but never null when
  // there are no bottles.
  @Override
  public List<Bottle> getAll() {
    // Ordered by code; rows with a null code sort first under SQLite ascending order.
    final String _sql = "SELECT * FROM bottles ORDER BY code ASC";
    // Takes a pooled query object sized for zero arguments; the finally block releases it after
    // the cursor is closed, on success or failure.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The null argument passes no cancellation signal, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved once before the loop; a missing column throws here before any
      // row is read, instead of producing partly filled objects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfBottleRunId = CursorUtil.getColumnIndexOrThrow(_cursor, "bottleRunId");
      final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shipmentId");
      final int _cursorIndexOfCaseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "caseCode");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Pre-sized to the row count so the list does not grow while it fills.
      final List<Bottle> _result = new ArrayList<Bottle>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Bottle _item;
        _item = new Bottle();
        // id and bottleRunId are primitives and are read directly; each nullable column goes
        // through isNull first, so SQL NULL becomes Java null rather than whatever getLong or
        // getString returns for it.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        _item.bottleRunId = _cursor.getLong(_cursorIndexOfBottleRunId);
        if (_cursor.isNull(_cursorIndexOfShipmentId)) {
          _item.shipmentId = null;
        } else {
          _item.shipmentId = _cursor.getLong(_cursorIndexOfShipmentId);
        }
        if (_cursor.isNull(_cursorIndexOfCaseCode)) {
          _item.caseCode = null;
        } else {
          _item.caseCode = _cursor.getString(_cursorIndexOfCaseCode);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _item.notes = null;
        } else {
          _item.notes = _cursor.getString(_cursorIndexOfNotes);
        }
        _result.add(_item);
      }
      // An empty result leaves the list empty; callers never get null from this method.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Binds the id and reads at most one row; when moveToFirst finds nothing the method returns
  // null, so callers must check before use.
  @Override
  public Bottle getById(final long id) {
    final String _sql = "SELECT * FROM bottles WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Query placeholders are 1-based, so the single argument goes into slot 1.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfBottleRunId = CursorUtil.getColumnIndexOrThrow(_cursor, "bottleRunId");
      final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shipmentId");
      final int _cursorIndexOfCaseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "caseCode");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final Bottle _result;
      if (_cursor.moveToFirst()) {
        _result = new Bottle();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _result.code = null;
        } else {
          _result.code = _cursor.getString(_cursorIndexOfCode);
        }
        _result.bottleRunId = _cursor.getLong(_cursorIndexOfBottleRunId);
        if (_cursor.isNull(_cursorIndexOfShipmentId)) {
          _result.shipmentId = null;
        } else {
          _result.shipmentId = _cursor.getLong(_cursorIndexOfShipmentId);
        }
        if (_cursor.isNull(_cursorIndexOfCaseCode)) {
          _result.caseCode = null;
        } else {
          _result.caseCode = _cursor.getString(_cursorIndexOfCaseCode);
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

  // Lists one run's bottles in ascending code order; for runId 3 only rows whose bottleRunId is 3
  // are returned, and a run with no bottles yields an empty list.
  @Override
  public List<Bottle> getByRun(final long runId) {
    final String _sql = "SELECT * FROM bottles WHERE bottleRunId = ? ORDER BY code ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, runId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfBottleRunId = CursorUtil.getColumnIndexOrThrow(_cursor, "bottleRunId");
      final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shipmentId");
      final int _cursorIndexOfCaseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "caseCode");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final List<Bottle> _result = new ArrayList<Bottle>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Bottle _item;
        _item = new Bottle();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        _item.bottleRunId = _cursor.getLong(_cursorIndexOfBottleRunId);
        if (_cursor.isNull(_cursorIndexOfShipmentId)) {
          _item.shipmentId = null;
        } else {
          _item.shipmentId = _cursor.getLong(_cursorIndexOfShipmentId);
        }
        if (_cursor.isNull(_cursorIndexOfCaseCode)) {
          _item.caseCode = null;
        } else {
          _item.caseCode = _cursor.getString(_cursorIndexOfCaseCode);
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

  // A bottle with no shipment has shipmentId NULL and never matches, because NULL = ? is not true
  // for any bound value, so unshipped bottles cannot be listed through this method.
  @Override
  public List<Bottle> getByShipment(final long shipmentId) {
    final String _sql = "SELECT * FROM bottles WHERE shipmentId = ? ORDER BY code ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, shipmentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfBottleRunId = CursorUtil.getColumnIndexOrThrow(_cursor, "bottleRunId");
      final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shipmentId");
      final int _cursorIndexOfCaseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "caseCode");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final List<Bottle> _result = new ArrayList<Bottle>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Bottle _item;
        _item = new Bottle();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        _item.bottleRunId = _cursor.getLong(_cursorIndexOfBottleRunId);
        if (_cursor.isNull(_cursorIndexOfShipmentId)) {
          _item.shipmentId = null;
        } else {
          _item.shipmentId = _cursor.getLong(_cursorIndexOfShipmentId);
        }
        if (_cursor.isNull(_cursorIndexOfCaseCode)) {
          _item.caseCode = null;
        } else {
          _item.caseCode = _cursor.getString(_cursorIndexOfCaseCode);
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
  public Bottle getByCode(final String code) {
    // Exact, case-sensitive match on the code; the unique index on code makes at most one row
    // match. A null code binds NULL, which matches no row.
    final String _sql = "SELECT * FROM bottles WHERE code = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindString rejects null, hence the separate bindNull branch.
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfBottleRunId = CursorUtil.getColumnIndexOrThrow(_cursor, "bottleRunId");
      final int _cursorIndexOfShipmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "shipmentId");
      final int _cursorIndexOfCaseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "caseCode");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final Bottle _result;
      if (_cursor.moveToFirst()) {
        _result = new Bottle();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _result.code = null;
        } else {
          _result.code = _cursor.getString(_cursorIndexOfCode);
        }
        _result.bottleRunId = _cursor.getLong(_cursorIndexOfBottleRunId);
        if (_cursor.isNull(_cursorIndexOfShipmentId)) {
          _result.shipmentId = null;
        } else {
          _result.shipmentId = _cursor.getLong(_cursorIndexOfShipmentId);
        }
        if (_cursor.isNull(_cursorIndexOfCaseCode)) {
          _result.caseCode = null;
        } else {
          _result.caseCode = _cursor.getString(_cursorIndexOfCaseCode);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _result.notes = null;
        } else {
          _result.notes = _cursor.getString(_cursorIndexOfNotes);
        }
      } else {
        // No row carries that code, so null is returned rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // COUNT(*) without GROUP BY always yields exactly one row, giving 0 for an empty table;
  // getInt(0) reads that unnamed result column by position, and the else branch is only a
  // fallback.
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM bottles";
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

  // Empty because every Bottle field is a long, Long or String that SQLite stores directly, so no
  // type converters are involved.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
