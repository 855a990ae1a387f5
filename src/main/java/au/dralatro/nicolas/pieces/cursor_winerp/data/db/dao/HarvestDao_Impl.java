/*
 * Stores and reads harvest records in the SQLite table `harvests` through Room. The constructor
 * builds three statement adapters, for insert, delete and update, and each one turns a Harvest's
 * fields into bound parameters. The write methods wrap each adapter call in its own transaction on
 * the shared database. The read methods take a pooled RoomSQLiteQuery, run it, and copy cursor
 * columns onto new Harvest objects field by field, always closing the cursor and releasing the
 * query. Two aggregate queries compute total weight and average yield per hectare inside SQL, and
 * an empty result becomes zero.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements HarvestDao over the one RoomDatabase handed to the constructor. Every method runs
 * synchronously on the calling thread and returns only after SQLite has finished.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HarvestDao_Impl implements HarvestDao {
  // Database shared by all adapters and queries; the transactions opened by the write methods
  // belong to it.
  private final RoomDatabase __db;

  // Prepares the INSERT statement and binds a Harvest's sixteen fields into it in column-list
  // order.
  private final EntityInsertionAdapter<Harvest> __insertionAdapterOfHarvest;

  // Prepares the DELETE statement, keyed on the id alone.
  private final EntityDeletionOrUpdateAdapter<Harvest> __deletionAdapterOfHarvest;

  // Prepares the UPDATE statement, which rewrites all sixteen columns of the row whose id matches.
  private final EntityDeletionOrUpdateAdapter<Harvest> __updateAdapterOfHarvest;

  public HarvestDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHarvest = new EntityInsertionAdapter<Harvest>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so an unsaved Harvest lets SQLite pick the key if
        // the column auto-assigns one; any other id is inserted as given. OR ABORT makes a clash
        // with an existing id fail the statement with a constraint error rather than replace the
        // row.
        return "INSERT OR ABORT INTO `harvests` (`id`,`date`,`blockId`,`varietyId`,`method`,`weather`,`operator`,`sugarBrix`,`ta`,`ph`,`weightTonnes`,`truck`,`bin`,`destinationWinery`,`areaHa`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Harvest entity) {
        // Parameter positions start at 1 and must follow the column list above. Changing that
        // order without changing these indexes would silently write values into the wrong columns.
        statement.bindLong(1, entity.id);
        // Reference fields are tested for null because bindString and bindDouble need a real
        // value; a null field is stored as SQL NULL.
        if (entity.date == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.date);
        }
        // blockId and varietyId are primitive longs, so they are always bound and never NULL; a
        // field left unset goes in as 0.
        statement.bindLong(3, entity.blockId);
        statement.bindLong(4, entity.varietyId);
        if (entity.method == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.method);
        }
        if (entity.weather == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.weather);
        }
        if (entity.operator == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.operator);
        }
        // The measurements are boxed Doubles, so null means "not recorded" and stays distinct from
        // 0.0. Unboxing happens only in the else branch, which avoids a NullPointerException.
        if (entity.sugarBrix == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.sugarBrix);
        }
        if (entity.ta == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.ta);
        }
        if (entity.ph == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.ph);
        }
        if (entity.weightTonnes == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.weightTonnes);
        }
        if (entity.truck == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.truck);
        }
        if (entity.bin == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.bin);
        }
        if (entity.destinationWinery == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.destinationWinery);
        }
        if (entity.areaHa == null) {
          statement.bindNull(15);
        } else {
          statement.bindDouble(15, entity.areaHa);
        }
        if (entity.notes == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfHarvest = new EntityDeletionOrUpdateAdapter<Harvest>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on the key only, so the other fields of the passed Harvest have no effect on
        // which row goes.
        return "DELETE FROM `harvests` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Harvest entity) {
        // A Harvest whose id is 7 deletes row 7 whatever its other fields hold; an id that matches
        // no row deletes nothing.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfHarvest = new EntityDeletionOrUpdateAdapter<Harvest>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Seventeen placeholders: sixteen for SET and one more for the WHERE clause.
        return "UPDATE OR ABORT `harvests` SET `id` = ?,`date` = ?,`blockId` = ?,`varietyId` = ?,`method` = ?,`weather` = ?,`operator` = ?,`sugarBrix` = ?,`ta` = ?,`ph` = ?,`weightTonnes` = ?,`truck` = ?,`bin` = ?,`destinationWinery` = ?,`areaHa` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Harvest entity) {
        // Positions 1 to 16 mirror the insert binding exactly, so both adapters must change
        // together when a column is added.
        statement.bindLong(1, entity.id);
        if (entity.date == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.date);
        }
        statement.bindLong(3, entity.blockId);
        statement.bindLong(4, entity.varietyId);
        if (entity.method == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.method);
        }
        if (entity.weather == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.weather);
        }
        if (entity.operator == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.operator);
        }
        if (entity.sugarBrix == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.sugarBrix);
        }
        if (entity.ta == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.ta);
        }
        if (entity.ph == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.ph);
        }
        if (entity.weightTonnes == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.weightTonnes);
        }
        if (entity.truck == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.truck);
        }
        if (entity.bin == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.bin);
        }
        if (entity.destinationWinery == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.destinationWinery);
        }
        if (entity.areaHa == null) {
          statement.bindNull(15);
        } else {
          statement.bindDouble(15, entity.areaHa);
        }
        if (entity.notes == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.notes);
        }
        // The WHERE parameter reuses entity.id, the same value bound at position 1. The key never
        // changes through this path: a Harvest with id 7 rewrites row 7 in place.
        statement.bindLong(17, entity.id);
      }
    };
  }

  // Returns the row id SQLite reports for the new row. When the Harvest was passed with id 0, that
  // is the key SQLite assigned. The passed object's id field is not updated here, so callers must
  // use the return value.
  @Override
  public long insert(final Harvest harvest) {
    // Fails fast if called while a suspending Room transaction is open on this database, since
    // this blocking call would not join it.
    __db.assertNotSuspendingTransaction();
    // If insertAndReturnId throws, for example on an OR ABORT conflict, setTransactionSuccessful
    // is skipped and endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfHarvest.insertAndReturnId(harvest);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Harvest harvest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but it is dropped here, so the caller cannot
      // tell whether a row existed.
      __deletionAdapterOfHarvest.handle(harvest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same begin, mark and end pattern as insert. An id that matches no row completes as a silent
  // no-op rather than an error.
  @Override
  public void update(final Harvest harvest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHarvest.handle(harvest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Harvest> getAll() {
    // Dates are compared as text, so the order is chronological only if they are stored in a
    // sortable form such as year-month-day. Rows with the same date come higher id first. NULL
    // dates sort below all values, so they come last in this descending order.
    final String _sql = "SELECT * FROM harvests ORDER BY date DESC, id DESC";
    // The argument count is 0 because the SQL has no placeholders. The query object comes from a
    // shared pool, and the finally block hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, so it reads from the open database until closed. The null
    // argument means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are found by name once, before the loop, so SELECT * column order does not
      // matter. getColumnIndexOrThrow throws if the table lacks any expected column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfVarietyId = CursorUtil.getColumnIndexOrThrow(_cursor, "varietyId");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
      final int _cursorIndexOfSugarBrix = CursorUtil.getColumnIndexOrThrow(_cursor, "sugarBrix");
      final int _cursorIndexOfTa = CursorUtil.getColumnIndexOrThrow(_cursor, "ta");
      final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "ph");
      final int _cursorIndexOfWeightTonnes = CursorUtil.getColumnIndexOrThrow(_cursor, "weightTonnes");
      final int _cursorIndexOfTruck = CursorUtil.getColumnIndexOrThrow(_cursor, "truck");
      final int _cursorIndexOfBin = CursorUtil.getColumnIndexOrThrow(_cursor, "bin");
      final int _cursorIndexOfDestinationWinery = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationWinery");
      final int _cursorIndexOfAreaHa = CursorUtil.getColumnIndexOrThrow(_cursor, "areaHa");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Sized to the row count up front so the list does not grow while filling.
      final List<Harvest> _result = new ArrayList<Harvest>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Harvest _item;
        _item = new Harvest();
        // The id is read without a null check, matching the insert path, which always binds a long
        // for it.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        _item.blockId = _cursor.getLong(_cursorIndexOfBlockId);
        _item.varietyId = _cursor.getLong(_cursorIndexOfVarietyId);
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _item.method = null;
        } else {
          _item.method = _cursor.getString(_cursorIndexOfMethod);
        }
        if (_cursor.isNull(_cursorIndexOfWeather)) {
          _item.weather = null;
        } else {
          _item.weather = _cursor.getString(_cursorIndexOfWeather);
        }
        if (_cursor.isNull(_cursorIndexOfOperator)) {
          _item.operator = null;
        } else {
          _item.operator = _cursor.getString(_cursorIndexOfOperator);
        }
        // isNull is tested first because getDouble would return a number for a NULL cell, losing
        // the difference between an unrecorded value and zero.
        if (_cursor.isNull(_cursorIndexOfSugarBrix)) {
          _item.sugarBrix = null;
        } else {
          _item.sugarBrix = _cursor.getDouble(_cursorIndexOfSugarBrix);
        }
        if (_cursor.isNull(_cursorIndexOfTa)) {
          _item.ta = null;
        } else {
          _item.ta = _cursor.getDouble(_cursorIndexOfTa);
        }
        if (_cursor.isNull(_cursorIndexOfPh)) {
          _item.ph = null;
        } else {
          _item.ph = _cursor.getDouble(_cursorIndexOfPh);
        }
        if (_cursor.isNull(_cursorIndexOfWeightTonnes)) {
          _item.weightTonnes = null;
        } else {
          _item.weightTonnes = _cursor.getDouble(_cursorIndexOfWeightTonnes);
        }
        if (_cursor.isNull(_cursorIndexOfTruck)) {
          _item.truck = null;
        } else {
          _item.truck = _cursor.getString(_cursorIndexOfTruck);
        }
        if (_cursor.isNull(_cursorIndexOfBin)) {
          _item.bin = null;
        } else {
          _item.bin = _cursor.getString(_cursorIndexOfBin);
        }
        if (_cursor.isNull(_cursorIndexOfDestinationWinery)) {
          _item.destinationWinery = null;
        } else {
          _item.destinationWinery = _cursor.getString(_cursorIndexOfDestinationWinery);
        }
        if (_cursor.isNull(_cursorIndexOfAreaHa)) {
          _item.areaHa = null;
        } else {
          _item.areaHa = _cursor.getDouble(_cursorIndexOfAreaHa);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _item.notes = null;
        } else {
          _item.notes = _cursor.getString(_cursorIndexOfNotes);
        }
        // A new Harvest is built for every row, so the returned objects share no state with the
        // cursor or with each other.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing comes before releasing the pooled query, and the finally block runs on both normal
      // return and exception, so neither resource leaks.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Harvest getById(final long id) {
    // LIMIT 1 stops SQLite after the first match. With id as the key there is at most one match
    // anyway.
    final String _sql = "SELECT * FROM harvests WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the requested id into the single placeholder at position 1.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfVarietyId = CursorUtil.getColumnIndexOrThrow(_cursor, "varietyId");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
      final int _cursorIndexOfSugarBrix = CursorUtil.getColumnIndexOrThrow(_cursor, "sugarBrix");
      final int _cursorIndexOfTa = CursorUtil.getColumnIndexOrThrow(_cursor, "ta");
      final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "ph");
      final int _cursorIndexOfWeightTonnes = CursorUtil.getColumnIndexOrThrow(_cursor, "weightTonnes");
      final int _cursorIndexOfTruck = CursorUtil.getColumnIndexOrThrow(_cursor, "truck");
      final int _cursorIndexOfBin = CursorUtil.getColumnIndexOrThrow(_cursor, "bin");
      final int _cursorIndexOfDestinationWinery = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationWinery");
      final int _cursorIndexOfAreaHa = CursorUtil.getColumnIndexOrThrow(_cursor, "areaHa");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final Harvest _result;
      // moveToFirst is false when no row has this id; the method then returns null, so callers
      // must check before using the result.
      if (_cursor.moveToFirst()) {
        _result = new Harvest();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        _result.blockId = _cursor.getLong(_cursorIndexOfBlockId);
        _result.varietyId = _cursor.getLong(_cursorIndexOfVarietyId);
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _result.method = null;
        } else {
          _result.method = _cursor.getString(_cursorIndexOfMethod);
        }
        if (_cursor.isNull(_cursorIndexOfWeather)) {
          _result.weather = null;
        } else {
          _result.weather = _cursor.getString(_cursorIndexOfWeather);
        }
        if (_cursor.isNull(_cursorIndexOfOperator)) {
          _result.operator = null;
        } else {
          _result.operator = _cursor.getString(_cursorIndexOfOperator);
        }
        if (_cursor.isNull(_cursorIndexOfSugarBrix)) {
          _result.sugarBrix = null;
        } else {
          _result.sugarBrix = _cursor.getDouble(_cursorIndexOfSugarBrix);
        }
        if (_cursor.isNull(_cursorIndexOfTa)) {
          _result.ta = null;
        } else {
          _result.ta = _cursor.getDouble(_cursorIndexOfTa);
        }
        if (_cursor.isNull(_cursorIndexOfPh)) {
          _result.ph = null;
        } else {
          _result.ph = _cursor.getDouble(_cursorIndexOfPh);
        }
        if (_cursor.isNull(_cursorIndexOfWeightTonnes)) {
          _result.weightTonnes = null;
        } else {
          _result.weightTonnes = _cursor.getDouble(_cursorIndexOfWeightTonnes);
        }
        if (_cursor.isNull(_cursorIndexOfTruck)) {
          _result.truck = null;
        } else {
          _result.truck = _cursor.getString(_cursorIndexOfTruck);
        }
        if (_cursor.isNull(_cursorIndexOfBin)) {
          _result.bin = null;
        } else {
          _result.bin = _cursor.getString(_cursorIndexOfBin);
        }
        if (_cursor.isNull(_cursorIndexOfDestinationWinery)) {
          _result.destinationWinery = null;
        } else {
          _result.destinationWinery = _cursor.getString(_cursorIndexOfDestinationWinery);
        }
        if (_cursor.isNull(_cursorIndexOfAreaHa)) {
          _result.areaHa = null;
        } else {
          _result.areaHa = _cursor.getDouble(_cursorIndexOfAreaHa);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _result.notes = null;
        } else {
          _result.notes = _cursor.getString(_cursorIndexOfNotes);
        }
      } else {
        // A missing id yields null rather than an exception or an empty Harvest.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Harvest> getByBlock(final long blockId) {
    // Orders by date only, so rows sharing a date come back in an unspecified order, unlike
    // getAll's id tie-break. A block with no harvests yields an empty list, not null.
    final String _sql = "SELECT * FROM harvests WHERE blockId = ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // blockId is bound as a parameter rather than spliced into the SQL text, so the statement text
    // stays the same for every block.
    _statement.bindLong(_argIndex, blockId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfVarietyId = CursorUtil.getColumnIndexOrThrow(_cursor, "varietyId");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfWeather = CursorUtil.getColumnIndexOrThrow(_cursor, "weather");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
      final int _cursorIndexOfSugarBrix = CursorUtil.getColumnIndexOrThrow(_cursor, "sugarBrix");
      final int _cursorIndexOfTa = CursorUtil.getColumnIndexOrThrow(_cursor, "ta");
      final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "ph");
      final int _cursorIndexOfWeightTonnes = CursorUtil.getColumnIndexOrThrow(_cursor, "weightTonnes");
      final int _cursorIndexOfTruck = CursorUtil.getColumnIndexOrThrow(_cursor, "truck");
      final int _cursorIndexOfBin = CursorUtil.getColumnIndexOrThrow(_cursor, "bin");
      final int _cursorIndexOfDestinationWinery = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationWinery");
      final int _cursorIndexOfAreaHa = CursorUtil.getColumnIndexOrThrow(_cursor, "areaHa");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Same presized list and column-to-field mapping as getAll, differing only in the WHERE
      // filter and sort.
      final List<Harvest> _result = new ArrayList<Harvest>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Harvest _item;
        _item = new Harvest();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        _item.blockId = _cursor.getLong(_cursorIndexOfBlockId);
        _item.varietyId = _cursor.getLong(_cursorIndexOfVarietyId);
        if (_cursor.isNull(_cursorIndexOfMethod)) {
          _item.method = null;
        } else {
          _item.method = _cursor.getString(_cursorIndexOfMethod);
        }
        if (_cursor.isNull(_cursorIndexOfWeather)) {
          _item.weather = null;
        } else {
          _item.weather = _cursor.getString(_cursorIndexOfWeather);
        }
        if (_cursor.isNull(_cursorIndexOfOperator)) {
          _item.operator = null;
        } else {
          _item.operator = _cursor.getString(_cursorIndexOfOperator);
        }
        if (_cursor.isNull(_cursorIndexOfSugarBrix)) {
          _item.sugarBrix = null;
        } else {
          _item.sugarBrix = _cursor.getDouble(_cursorIndexOfSugarBrix);
        }
        if (_cursor.isNull(_cursorIndexOfTa)) {
          _item.ta = null;
        } else {
          _item.ta = _cursor.getDouble(_cursorIndexOfTa);
        }
        if (_cursor.isNull(_cursorIndexOfPh)) {
          _item.ph = null;
        } else {
          _item.ph = _cursor.getDouble(_cursorIndexOfPh);
        }
        if (_cursor.isNull(_cursorIndexOfWeightTonnes)) {
          _item.weightTonnes = null;
        } else {
          _item.weightTonnes = _cursor.getDouble(_cursorIndexOfWeightTonnes);
        }
        if (_cursor.isNull(_cursorIndexOfTruck)) {
          _item.truck = null;
        } else {
          _item.truck = _cursor.getString(_cursorIndexOfTruck);
        }
        if (_cursor.isNull(_cursorIndexOfBin)) {
          _item.bin = null;
        } else {
          _item.bin = _cursor.getString(_cursorIndexOfBin);
        }
        if (_cursor.isNull(_cursorIndexOfDestinationWinery)) {
          _item.destinationWinery = null;
        } else {
          _item.destinationWinery = _cursor.getString(_cursorIndexOfDestinationWinery);
        }
        if (_cursor.isNull(_cursorIndexOfAreaHa)) {
          _item.areaHa = null;
        } else {
          _item.areaHa = _cursor.getDouble(_cursorIndexOfAreaHa);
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
    // COUNT(*) counts every row, including those with NULL columns.
    final String _sql = "SELECT COUNT(*) FROM harvests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY always returns exactly one row, so the 0 fallback only
      // guards against an unexpected empty cursor.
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
  public double totalWeightTonnes() {
    // SUM skips NULL weights and returns NULL when no weight is recorded; COALESCE turns that into
    // 0. Weights of 2.5, NULL and 3.0 give 5.5, and an empty table gives 0.
    final String _sql = "SELECT COALESCE(SUM(weightTonnes), 0) FROM harvests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      if (_cursor.moveToFirst()) {
        // getDouble reads column 0, the only column this query returns.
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

  @Override
  public double averageYieldTHa() {
    // Each row yields weightTonnes / areaHa only when the area is present and positive. The CASE
    // has no ELSE, so other rows yield NULL, and AVG ignores NULLs, which also avoids dividing by
    // zero. Rows of 10 t on 2 ha, 6 t on 3 ha and 4 t with no area give ratios 5, 2 and NULL,
    // averaging 3.5. That is a mean of per-row yields, not total weight over total area, which
    // would give 16 / 5 = 3.2.
    final String _sql = "SELECT COALESCE(AVG(CASE WHEN areaHa IS NOT NULL AND areaHa > 0 THEN weightTonnes / areaHa END), 0) FROM harvests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      // When no row qualifies, AVG gives NULL and COALESCE turns it into 0, so the result is
      // indistinguishable from a genuine zero yield.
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

  // Returns an empty list because every Harvest field maps directly to a SQLite type, so no
  // converter classes are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
