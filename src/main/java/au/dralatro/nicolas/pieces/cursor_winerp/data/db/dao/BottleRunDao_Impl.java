/*
 * Stores BottleRun rows in the bottle_runs table and reads them back through Room, so callers deal
 * only with entity objects. The constructor builds one insert, one delete and one update adapter
 * over the shared database. Each adapter pairs its SQL with a bind method that fills the
 * placeholders from an entity. The write methods run their adapter inside a transaction of their
 * own. The read methods acquire a pooled query, map each cursor row into a new BottleRun or a
 * single number, and close the cursor and release the query in a finally block.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BottleRun;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements BottleRunDao against one RoomDatabase. Every public method runs synchronously on the
 * calling thread and holds no state between calls apart from the adapters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BottleRunDao_Impl implements BottleRunDao {
  // The database that every adapter and query in this class runs against, used for transactions
  // and for cursor queries.
  private final RoomDatabase __db;

  // Turns a BottleRun into an INSERT; insert uses it to obtain the new row id.
  private final EntityInsertionAdapter<BottleRun> __insertionAdapterOfBottleRun;

  // Deletes by id alone, so only the entity's id needs to be correct when deleting.
  private final EntityDeletionOrUpdateAdapter<BottleRun> __deletionAdapterOfBottleRun;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<BottleRun> __updateAdapterOfBottleRun;

  // All three adapters take the same database, so their statements share its connection and the
  // transactions opened by the write methods.
  public BottleRunDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBottleRun = new EntityInsertionAdapter<BottleRun>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) binds NULL when the entity's id is 0, so a new entity with id 0 does not
        // store 0 as its key. A non-zero id is written as given, and OR ABORT stops the statement
        // if it breaks a table constraint.
        return "INSERT OR ABORT INTO `bottle_runs` (`id`,`batchId`,`date`,`bottleSizeMl`,`closure`,`capsule`,`label`,`backLabel`,`carton`,`pallet`,`volumeL`,`bottlesProduced`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Bind positions 1 to 13 must follow the column order in the INSERT above. Moving a column
      // in one without the other puts values into the wrong columns.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final BottleRun entity) {
        // id and batchId are bound without a null check. Every other field gets NULL when it is
        // null and a typed bind otherwise.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.batchId);
        if (entity.date == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.date);
        }
        if (entity.bottleSizeMl == null) {
          statement.bindNull(4);
        } else {
          // bottleSizeMl is stored as a REAL; getAll and getById read it back with getDouble.
          statement.bindDouble(4, entity.bottleSizeMl);
        }
        if (entity.closure == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.closure);
        }
        if (entity.capsule == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.capsule);
        }
        if (entity.label == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.label);
        }
        if (entity.backLabel == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.backLabel);
        }
        if (entity.carton == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.carton);
        }
        if (entity.pallet == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.pallet);
        }
        if (entity.volumeL == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.volumeL);
        }
        if (entity.bottlesProduced == null) {
          statement.bindNull(12);
        } else {
          // bottlesProduced is bound as a long, but the read methods take it back with getInt.
          statement.bindLong(12, entity.bottlesProduced);
        }
        if (entity.notes == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfBottleRun = new EntityDeletionOrUpdateAdapter<BottleRun>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Fields other than id are ignored here. An id that matches no row deletes nothing and
        // raises no error.
        return "DELETE FROM `bottle_runs` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final BottleRun entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfBottleRun = new EntityDeletionOrUpdateAdapter<BottleRun>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list includes id itself, and the WHERE uses the same entity.id, so the key stays
        // unchanged. If no row has that id, nothing is written.
        return "UPDATE OR ABORT `bottle_runs` SET `id` = ?,`batchId` = ?,`date` = ?,`bottleSizeMl` = ?,`closure` = ?,`capsule` = ?,`label` = ?,`backLabel` = ?,`carton` = ?,`pallet` = ?,`volumeL` = ?,`bottlesProduced` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final BottleRun entity) {
        // Positions 1 to 13 repeat the insert's binding order, so the two bind methods must change
        // together.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.batchId);
        if (entity.date == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.date);
        }
        if (entity.bottleSizeMl == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.bottleSizeMl);
        }
        if (entity.closure == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.closure);
        }
        if (entity.capsule == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.capsule);
        }
        if (entity.label == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.label);
        }
        if (entity.backLabel == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.backLabel);
        }
        if (entity.carton == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.carton);
        }
        if (entity.pallet == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.pallet);
        }
        if (entity.volumeL == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.volumeL);
        }
        if (entity.bottlesProduced == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.bottlesProduced);
        }
        if (entity.notes == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.notes);
        }
        // Position 14 is the WHERE placeholder, which selects the row to overwrite.
        statement.bindLong(14, entity.id);
      }
    };
  }

  // Returns the id that insertAndReturnId reports for the new row, so a caller that passed id 0
  // learns the key that was stored.
  @Override
  public long insert(final BottleRun run) {
    // Room throws here if the call is made inside a coroutine-based transaction, before any
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfBottleRun.insertAndReturnId(run);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in the finally block ends it unmarked, and the change is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the same transaction pattern as insert: a failed delete is rolled back by endTransaction.
  @Override
  public void delete(final BottleRun run) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBottleRun.handle(run);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the same transaction pattern as insert, so a failed UPDATE OR ABORT leaves the table
  // unchanged.
  @Override
  public void update(final BottleRun run) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBottleRun.handle(run);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sorts by date, newest first. Runs with the same date are ordered by id, highest first; for
  // example, ids 4 and 7 on one date come back as 7, then 4. The date is a string, so SQLite
  // compares it as text, and rows with a NULL date come last.
  @Override
  public List<BottleRun> getAll() {
    final String _sql = "SELECT * FROM bottle_runs ORDER BY date DESC, id DESC";
    // The query comes from a shared pool with zero arguments; the finally block gives it back with
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false and null mean the cursor is not copied first and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, and a missing column throws. This
      // keeps the mapping correct whatever column order SELECT * returns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfBottleSizeMl = CursorUtil.getColumnIndexOrThrow(_cursor, "bottleSizeMl");
      final int _cursorIndexOfClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "closure");
      final int _cursorIndexOfCapsule = CursorUtil.getColumnIndexOrThrow(_cursor, "capsule");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfBackLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "backLabel");
      final int _cursorIndexOfCarton = CursorUtil.getColumnIndexOrThrow(_cursor, "carton");
      final int _cursorIndexOfPallet = CursorUtil.getColumnIndexOrThrow(_cursor, "pallet");
      final int _cursorIndexOfVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeL");
      final int _cursorIndexOfBottlesProduced = CursorUtil.getColumnIndexOrThrow(_cursor, "bottlesProduced");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // The cursor's row count is used as the list's starting capacity. An empty table gives an
      // empty list, never null.
      final List<BottleRun> _result = new ArrayList<BottleRun>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BottleRun _item;
        _item = new BottleRun();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.batchId = _cursor.getLong(_cursorIndexOfBatchId);
        // A NULL column becomes a null field and is never replaced by a default, so callers must
        // handle null for each field apart from id and batchId.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfBottleSizeMl)) {
          _item.bottleSizeMl = null;
        } else {
          _item.bottleSizeMl = _cursor.getDouble(_cursorIndexOfBottleSizeMl);
        }
        if (_cursor.isNull(_cursorIndexOfClosure)) {
          _item.closure = null;
        } else {
          _item.closure = _cursor.getString(_cursorIndexOfClosure);
        }
        if (_cursor.isNull(_cursorIndexOfCapsule)) {
          _item.capsule = null;
        } else {
          _item.capsule = _cursor.getString(_cursorIndexOfCapsule);
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _item.label = null;
        } else {
          _item.label = _cursor.getString(_cursorIndexOfLabel);
        }
        if (_cursor.isNull(_cursorIndexOfBackLabel)) {
          _item.backLabel = null;
        } else {
          _item.backLabel = _cursor.getString(_cursorIndexOfBackLabel);
        }
        if (_cursor.isNull(_cursorIndexOfCarton)) {
          _item.carton = null;
        } else {
          _item.carton = _cursor.getString(_cursorIndexOfCarton);
        }
        if (_cursor.isNull(_cursorIndexOfPallet)) {
          _item.pallet = null;
        } else {
          _item.pallet = _cursor.getString(_cursorIndexOfPallet);
        }
        if (_cursor.isNull(_cursorIndexOfVolumeL)) {
          _item.volumeL = null;
        } else {
          _item.volumeL = _cursor.getDouble(_cursorIndexOfVolumeL);
        }
        if (_cursor.isNull(_cursorIndexOfBottlesProduced)) {
          _item.bottlesProduced = null;
        } else {
          _item.bottlesProduced = _cursor.getInt(_cursorIndexOfBottlesProduced);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _item.notes = null;
        } else {
          _item.notes = _cursor.getString(_cursorIndexOfNotes);
        }
        // A new BottleRun is created for every row, so no two list elements share an object.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both happen in finally, so they run even
      // when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no row has this id; LIMIT 1 stops the query after the first match.
  @Override
  public BottleRun getById(final long id) {
    final String _sql = "SELECT * FROM bottle_runs WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument positions in RoomSQLiteQuery start at 1, matching the single ? in the SQL.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfBottleSizeMl = CursorUtil.getColumnIndexOrThrow(_cursor, "bottleSizeMl");
      final int _cursorIndexOfClosure = CursorUtil.getColumnIndexOrThrow(_cursor, "closure");
      final int _cursorIndexOfCapsule = CursorUtil.getColumnIndexOrThrow(_cursor, "capsule");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfBackLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "backLabel");
      final int _cursorIndexOfCarton = CursorUtil.getColumnIndexOrThrow(_cursor, "carton");
      final int _cursorIndexOfPallet = CursorUtil.getColumnIndexOrThrow(_cursor, "pallet");
      final int _cursorIndexOfVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeL");
      final int _cursorIndexOfBottlesProduced = CursorUtil.getColumnIndexOrThrow(_cursor, "bottlesProduced");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final BottleRun _result;
      // moveToFirst is false on an empty result, which leads to the null branch below.
      if (_cursor.moveToFirst()) {
        _result = new BottleRun();
        // Each column is mapped the same way as in getAll, so a change to one mapping needs the
        // same change in the other.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.batchId = _cursor.getLong(_cursorIndexOfBatchId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfBottleSizeMl)) {
          _result.bottleSizeMl = null;
        } else {
          _result.bottleSizeMl = _cursor.getDouble(_cursorIndexOfBottleSizeMl);
        }
        if (_cursor.isNull(_cursorIndexOfClosure)) {
          _result.closure = null;
        } else {
          _result.closure = _cursor.getString(_cursorIndexOfClosure);
        }
        if (_cursor.isNull(_cursorIndexOfCapsule)) {
          _result.capsule = null;
        } else {
          _result.capsule = _cursor.getString(_cursorIndexOfCapsule);
        }
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _result.label = null;
        } else {
          _result.label = _cursor.getString(_cursorIndexOfLabel);
        }
        if (_cursor.isNull(_cursorIndexOfBackLabel)) {
          _result.backLabel = null;
        } else {
          _result.backLabel = _cursor.getString(_cursorIndexOfBackLabel);
        }
        if (_cursor.isNull(_cursorIndexOfCarton)) {
          _result.carton = null;
        } else {
          _result.carton = _cursor.getString(_cursorIndexOfCarton);
        }
        if (_cursor.isNull(_cursorIndexOfPallet)) {
          _result.pallet = null;
        } else {
          _result.pallet = _cursor.getString(_cursorIndexOfPallet);
        }
        if (_cursor.isNull(_cursorIndexOfVolumeL)) {
          _result.volumeL = null;
        } else {
          _result.volumeL = _cursor.getDouble(_cursorIndexOfVolumeL);
        }
        if (_cursor.isNull(_cursorIndexOfBottlesProduced)) {
          _result.bottlesProduced = null;
        } else {
          _result.bottlesProduced = _cursor.getInt(_cursorIndexOfBottlesProduced);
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

  // Returns how many bottle runs are stored. The query reads only the count, not the rows.
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM bottle_runs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always produces one row, so the 0 fallback is there only for a cursor with no
      // rows.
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

  // SUM skips NULL values, and COALESCE turns the NULL that SUM gives on an empty table into 0.
  // For example, rows holding 120, NULL and 300 give 420, and no rows give 0.
  @Override
  public int totalBottles() {
    final String _sql = "SELECT COALESCE(SUM(bottlesProduced), 0) FROM bottle_runs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The total is read with getInt, like the single values in the read methods.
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

  // Adds up volumeL with the same NULL handling; for example, 225.0, NULL and 112.5 give 337.5.
  @Override
  public double totalVolumeL() {
    final String _sql = "SELECT COALESCE(SUM(volumeL), 0) FROM bottle_runs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      if (_cursor.moveToFirst()) {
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

  // Returns an empty list: every column here is mapped with the cursor's built-in getters, so Room
  // needs no type converters for this DAO.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
