/*
 * Stores and loads Crushing objects in the crushings table. Writes and reads both go through one
 * RoomDatabase passed to the constructor. The constructor builds three reusable write adapters:
 * insert, delete by id, and full-row update. Each adapter binds Crushing fields to numbered
 * placeholders in the table's column order. insert, delete and update wrap their adapter call in a
 * transaction. The read methods take a pooled query, run it, and copy cursor columns into new
 * Crushing objects or one number, then close the cursor and release the query in a finally block.
 * The sum and average queries use COALESCE so that an empty table yields 0 instead of NULL.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Crushing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unchecked and deprecation warnings are silenced for the whole class, so new code added here gets
 * no such warnings either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CrushingDao_Impl implements CrushingDao {
  // The one database every adapter and query in this class runs against. The adapters are built on
  // it in the constructor, so they share its connection and transactions.
  private final RoomDatabase __db;

  // Reused by every insert call. It binds 20 placeholders, one per column, in the column list's
  // order.
  private final EntityInsertionAdapter<Crushing> __insertionAdapterOfCrushing;

  // Binds only the id, so delete matches a row by key alone and ignores every other field of the
  // passed entity.
  private final EntityDeletionOrUpdateAdapter<Crushing> __deletionAdapterOfCrushing;

  // Binds 21 placeholders: the 20 columns for SET, then the id again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<Crushing> __updateAdapterOfCrushing;

  // Builds the three write adapters that insert, delete and update delegate to. The read methods
  // don't use adapters; they build their own queries on __db each time they are called.
  public CrushingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCrushing = new EntityInsertionAdapter<Crushing>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity that was never given an id
        // doesn't store a literal 0 key; the database supplies the key and insert returns it. With
        // OR ABORT, a conflicting row, such as an id that already exists, makes the statement fail
        // instead of replacing the row. For example, id 7 inserts as 7 or throws if 7 is already
        // taken.
        return "INSERT OR ABORT INTO `crushings` (`id`,`harvestId`,`date`,`crusher`,`press`,`destemmer`,`operator`,`grossWeightKg`,`netGrapesKg`,`stemsKg`,`juiceLitres`,`juiceWeightKg`,`pomaceKg`,`leesKg`,`freeRunLitres`,`pressFractionLitres`,`conversionRatePct`,`wastageKg`,`wastagePct`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers must match the column order in the SQL above: harvestId is 2 and notes
      // is 20. Reordering either the list or these binds without the other would write values into
      // the wrong columns.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Crushing entity) {
        // The id and harvestId are bound without a null check, because the code treats them as
        // always having a value. An id of 0 becomes NULL through nullif in the SQL.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.harvestId);
        // Each nullable field needs its own branch: bindNull writes SQL NULL, and the other bind
        // call is used only when a value exists.
        if (entity.date == null) {
          statement.bindNull(3);
        } else {
          // The date is stored as text, so the ORDER BY date clauses in the reads compare it as
          // text. Only a fixed-width, year-first format sorts in time order.
          statement.bindString(3, entity.date);
        }
        if (entity.crusher == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.crusher);
        }
        if (entity.press == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.press);
        }
        if (entity.destemmer == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.destemmer);
        }
        if (entity.operator == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.operator);
        }
        // The weight and volume fields are boxed Doubles. Passing a null one to bindDouble would
        // unbox it and throw a NullPointerException, so null goes through bindNull instead.
        if (entity.grossWeightKg == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.grossWeightKg);
        }
        if (entity.netGrapesKg == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.netGrapesKg);
        }
        if (entity.stemsKg == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.stemsKg);
        }
        if (entity.juiceLitres == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.juiceLitres);
        }
        if (entity.juiceWeightKg == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, entity.juiceWeightKg);
        }
        if (entity.pomaceKg == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, entity.pomaceKg);
        }
        if (entity.leesKg == null) {
          statement.bindNull(14);
        } else {
          statement.bindDouble(14, entity.leesKg);
        }
        if (entity.freeRunLitres == null) {
          statement.bindNull(15);
        } else {
          statement.bindDouble(15, entity.freeRunLitres);
        }
        if (entity.pressFractionLitres == null) {
          statement.bindNull(16);
        } else {
          statement.bindDouble(16, entity.pressFractionLitres);
        }
        // The conversion and wastage values are stored as given. Nothing in this class computes or
        // checks them against the weights.
        if (entity.conversionRatePct == null) {
          statement.bindNull(17);
        } else {
          statement.bindDouble(17, entity.conversionRatePct);
        }
        if (entity.wastageKg == null) {
          statement.bindNull(18);
        } else {
          statement.bindDouble(18, entity.wastageKg);
        }
        if (entity.wastagePct == null) {
          statement.bindNull(19);
        } else {
          statement.bindDouble(19, entity.wastagePct);
        }
        // The notes are the last column, so they take the last insert placeholder, 20.
        if (entity.notes == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.notes);
        }
      }
    };
    // Deletes at most the row with the matching id. If no row matches, nothing is removed and no
    // error is raised.
    this.__deletionAdapterOfCrushing = new EntityDeletionOrUpdateAdapter<Crushing>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id in the WHERE clause is the only value this statement reads from the entity.
        return "DELETE FROM `crushings` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Crushing entity) {
        // Only placeholder 1 exists here, so the entity's other fields may hold anything.
        statement.bindLong(1, entity.id);
      }
    };
    // Overwrites every column of the row whose id matches the entity. Any field left null in the
    // object becomes NULL in the table, so a partly filled entity clears the columns it lacks.
    this.__updateAdapterOfCrushing = new EntityDeletionOrUpdateAdapter<Crushing>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // SET `id` = ? and WHERE `id` = ? both receive entity.id, so the row keeps its key. OR
        // ABORT makes a constraint conflict fail the statement instead of resolving it.
        return "UPDATE OR ABORT `crushings` SET `id` = ?,`harvestId` = ?,`date` = ?,`crusher` = ?,`press` = ?,`destemmer` = ?,`operator` = ?,`grossWeightKg` = ?,`netGrapesKg` = ?,`stemsKg` = ?,`juiceLitres` = ?,`juiceWeightKg` = ?,`pomaceKg` = ?,`leesKg` = ?,`freeRunLitres` = ?,`pressFractionLitres` = ?,`conversionRatePct` = ?,`wastageKg` = ?,`wastagePct` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Crushing entity) {
        // Placeholder 1 is the SET value for id. Placeholder 21, at the end, is the WHERE key, and
        // both receive the same value.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.harvestId);
        if (entity.date == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.date);
        }
        if (entity.crusher == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.crusher);
        }
        if (entity.press == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.press);
        }
        if (entity.destemmer == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.destemmer);
        }
        if (entity.operator == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.operator);
        }
        if (entity.grossWeightKg == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.grossWeightKg);
        }
        if (entity.netGrapesKg == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.netGrapesKg);
        }
        if (entity.stemsKg == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.stemsKg);
        }
        if (entity.juiceLitres == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.juiceLitres);
        }
        if (entity.juiceWeightKg == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, entity.juiceWeightKg);
        }
        if (entity.pomaceKg == null) {
          statement.bindNull(13);
        } else {
          statement.bindDouble(13, entity.pomaceKg);
        }
        if (entity.leesKg == null) {
          statement.bindNull(14);
        } else {
          statement.bindDouble(14, entity.leesKg);
        }
        if (entity.freeRunLitres == null) {
          statement.bindNull(15);
        } else {
          statement.bindDouble(15, entity.freeRunLitres);
        }
        if (entity.pressFractionLitres == null) {
          statement.bindNull(16);
        } else {
          statement.bindDouble(16, entity.pressFractionLitres);
        }
        if (entity.conversionRatePct == null) {
          statement.bindNull(17);
        } else {
          statement.bindDouble(17, entity.conversionRatePct);
        }
        if (entity.wastageKg == null) {
          statement.bindNull(18);
        } else {
          statement.bindDouble(18, entity.wastageKg);
        }
        if (entity.wastagePct == null) {
          statement.bindNull(19);
        } else {
          statement.bindDouble(19, entity.wastagePct);
        }
        if (entity.notes == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.notes);
        }
        // Placeholder 21 picks the target row. If no row has this id, the update changes nothing
        // and raises no error.
        statement.bindLong(21, entity.id);
      }
    };
  }

  // Returns the row id SQLite gives the new row. Because of nullif in the SQL, an entity with id 0
  // gets a fresh id here rather than 0.
  @Override
  public long insert(final Crushing crushing) {
    // Room's check that this blocking call isn't made inside a suspending transaction on the same
    // database.
    __db.assertNotSuspendingTransaction();
    // Without setTransactionSuccessful, endTransaction rolls back. So if insertAndReturnId throws,
    // the insert is undone, and the exception reaches the caller after the finally block runs.
    __db.beginTransaction();
    try {
      // The adapter binds the entity and runs the INSERT. It returns the new row id, which is held
      // so it can be returned after the commit is marked.
      final long _result = __insertionAdapterOfCrushing.insertAndReturnId(crushing);
      __db.setTransactionSuccessful();
      // Returning inside try still runs the finally block, so the transaction is ended, and
      // committed, before the caller gets the id.
      return _result;
    } finally {
      // endTransaction must run on every path to release the transaction. Skipping it would leave
      // the database in an open transaction.
      __db.endTransaction();
    }
  }

  // Removes the row whose id equals crushing.id, inside its own transaction. If the delete throws,
  // the transaction is rolled back.
  @Override
  public void delete(final Crushing crushing) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE once for this entity. Its count of affected rows is not used, so
      // callers can't tell whether a row was removed.
      __deletionAdapterOfCrushing.handle(crushing);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites every column of the row with crushing.id, inside its own transaction. A failing
  // statement is rolled back.
  @Override
  public void update(final Crushing crushing) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is dropped, so an update of a missing id returns
      // normally.
      __updateAdapterOfCrushing.handle(crushing);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Orders the newest date first; rows with the same date put the higher id first. SQLite sorts
  // NULL below any text, so rows without a date come last. For example, dates A > B with ids 3
  // (date A), 5 (date B) and 9 (date A) come out as 9, 3, 5.
  @Override
  public List<Crushing> getAll() {
    final String _sql = "SELECT * FROM crushings ORDER BY date DESC, id DESC";
    // The query has no arguments, so 0 placeholders. The statement comes from a pool and must be
    // released in finally so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, and null means no cancellation signal. The cursor
    // stays backed by the database until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, before the row loop. getColumnIndexOrThrow
      // throws if the table lacks a column, so the table's columns must match these names.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHarvestId = CursorUtil.getColumnIndexOrThrow(_cursor, "harvestId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCrusher = CursorUtil.getColumnIndexOrThrow(_cursor, "crusher");
      final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
      final int _cursorIndexOfDestemmer = CursorUtil.getColumnIndexOrThrow(_cursor, "destemmer");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
      final int _cursorIndexOfGrossWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "grossWeightKg");
      final int _cursorIndexOfNetGrapesKg = CursorUtil.getColumnIndexOrThrow(_cursor, "netGrapesKg");
      final int _cursorIndexOfStemsKg = CursorUtil.getColumnIndexOrThrow(_cursor, "stemsKg");
      final int _cursorIndexOfJuiceLitres = CursorUtil.getColumnIndexOrThrow(_cursor, "juiceLitres");
      final int _cursorIndexOfJuiceWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "juiceWeightKg");
      final int _cursorIndexOfPomaceKg = CursorUtil.getColumnIndexOrThrow(_cursor, "pomaceKg");
      final int _cursorIndexOfLeesKg = CursorUtil.getColumnIndexOrThrow(_cursor, "leesKg");
      final int _cursorIndexOfFreeRunLitres = CursorUtil.getColumnIndexOrThrow(_cursor, "freeRunLitres");
      final int _cursorIndexOfPressFractionLitres = CursorUtil.getColumnIndexOrThrow(_cursor, "pressFractionLitres");
      final int _cursorIndexOfConversionRatePct = CursorUtil.getColumnIndexOrThrow(_cursor, "conversionRatePct");
      final int _cursorIndexOfWastageKg = CursorUtil.getColumnIndexOrThrow(_cursor, "wastageKg");
      final int _cursorIndexOfWastagePct = CursorUtil.getColumnIndexOrThrow(_cursor, "wastagePct");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // The list is pre-sized to the row count. An empty table yields an empty list, never null.
      final List<Crushing> _result = new ArrayList<Crushing>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext both advances and ends the loop
      // after the last row.
      while (_cursor.moveToNext()) {
        final Crushing _item;
        _item = new Crushing();
        // The id and harvestId are read directly, with no null check; a NULL there would be read
        // as a number rather than as null.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.harvestId = _cursor.getLong(_cursorIndexOfHarvestId);
        // isNull is tested before each read so that a NULL column stays null in the object; a
        // plain read would turn it into 0 or a default value.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfCrusher)) {
          _item.crusher = null;
        } else {
          _item.crusher = _cursor.getString(_cursorIndexOfCrusher);
        }
        if (_cursor.isNull(_cursorIndexOfPress)) {
          _item.press = null;
        } else {
          _item.press = _cursor.getString(_cursorIndexOfPress);
        }
        if (_cursor.isNull(_cursorIndexOfDestemmer)) {
          _item.destemmer = null;
        } else {
          _item.destemmer = _cursor.getString(_cursorIndexOfDestemmer);
        }
        if (_cursor.isNull(_cursorIndexOfOperator)) {
          _item.operator = null;
        } else {
          _item.operator = _cursor.getString(_cursorIndexOfOperator);
        }
        // Doubles read back as boxed values, so a NULL weight round-trips as null and is not
        // confused with a measured 0 kg.
        if (_cursor.isNull(_cursorIndexOfGrossWeightKg)) {
          _item.grossWeightKg = null;
        } else {
          _item.grossWeightKg = _cursor.getDouble(_cursorIndexOfGrossWeightKg);
        }
        if (_cursor.isNull(_cursorIndexOfNetGrapesKg)) {
          _item.netGrapesKg = null;
        } else {
          _item.netGrapesKg = _cursor.getDouble(_cursorIndexOfNetGrapesKg);
        }
        if (_cursor.isNull(_cursorIndexOfStemsKg)) {
          _item.stemsKg = null;
        } else {
          _item.stemsKg = _cursor.getDouble(_cursorIndexOfStemsKg);
        }
        if (_cursor.isNull(_cursorIndexOfJuiceLitres)) {
          _item.juiceLitres = null;
        } else {
          _item.juiceLitres = _cursor.getDouble(_cursorIndexOfJuiceLitres);
        }
        if (_cursor.isNull(_cursorIndexOfJuiceWeightKg)) {
          _item.juiceWeightKg = null;
        } else {
          _item.juiceWeightKg = _cursor.getDouble(_cursorIndexOfJuiceWeightKg);
        }
        if (_cursor.isNull(_cursorIndexOfPomaceKg)) {
          _item.pomaceKg = null;
        } else {
          _item.pomaceKg = _cursor.getDouble(_cursorIndexOfPomaceKg);
        }
        if (_cursor.isNull(_cursorIndexOfLeesKg)) {
          _item.leesKg = null;
        } else {
          _item.leesKg = _cursor.getDouble(_cursorIndexOfLeesKg);
        }
        if (_cursor.isNull(_cursorIndexOfFreeRunLitres)) {
          _item.freeRunLitres = null;
        } else {
          _item.freeRunLitres = _cursor.getDouble(_cursorIndexOfFreeRunLitres);
        }
        if (_cursor.isNull(_cursorIndexOfPressFractionLitres)) {
          _item.pressFractionLitres = null;
        } else {
          _item.pressFractionLitres = _cursor.getDouble(_cursorIndexOfPressFractionLitres);
        }
        if (_cursor.isNull(_cursorIndexOfConversionRatePct)) {
          _item.conversionRatePct = null;
        } else {
          _item.conversionRatePct = _cursor.getDouble(_cursorIndexOfConversionRatePct);
        }
        if (_cursor.isNull(_cursorIndexOfWastageKg)) {
          _item.wastageKg = null;
        } else {
          _item.wastageKg = _cursor.getDouble(_cursorIndexOfWastageKg);
        }
        if (_cursor.isNull(_cursorIndexOfWastagePct)) {
          _item.wastagePct = null;
        } else {
          _item.wastagePct = _cursor.getDouble(_cursorIndexOfWastagePct);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _item.notes = null;
        } else {
          _item.notes = _cursor.getString(_cursorIndexOfNotes);
        }
        // Each row becomes a new Crushing object. Objects are never reused between rows.
        _result.add(_item);
      }
      // The list is returned before the finally block closes the cursor. Every field has already
      // been copied, so nothing in the list depends on the cursor.
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool. Both steps run even if
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with this id, or null when none exists. LIMIT 1 stops the scan after the first
  // match.
  @Override
  public Crushing getById(final long id) {
    final String _sql = "SELECT * FROM crushings WHERE id = ? LIMIT 1";
    // One placeholder, the id, bound below at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indexes start at 1, matching the single ? in the WHERE clause.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHarvestId = CursorUtil.getColumnIndexOrThrow(_cursor, "harvestId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCrusher = CursorUtil.getColumnIndexOrThrow(_cursor, "crusher");
      final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
      final int _cursorIndexOfDestemmer = CursorUtil.getColumnIndexOrThrow(_cursor, "destemmer");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
      final int _cursorIndexOfGrossWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "grossWeightKg");
      final int _cursorIndexOfNetGrapesKg = CursorUtil.getColumnIndexOrThrow(_cursor, "netGrapesKg");
      final int _cursorIndexOfStemsKg = CursorUtil.getColumnIndexOrThrow(_cursor, "stemsKg");
      final int _cursorIndexOfJuiceLitres = CursorUtil.getColumnIndexOrThrow(_cursor, "juiceLitres");
      final int _cursorIndexOfJuiceWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "juiceWeightKg");
      final int _cursorIndexOfPomaceKg = CursorUtil.getColumnIndexOrThrow(_cursor, "pomaceKg");
      final int _cursorIndexOfLeesKg = CursorUtil.getColumnIndexOrThrow(_cursor, "leesKg");
      final int _cursorIndexOfFreeRunLitres = CursorUtil.getColumnIndexOrThrow(_cursor, "freeRunLitres");
      final int _cursorIndexOfPressFractionLitres = CursorUtil.getColumnIndexOrThrow(_cursor, "pressFractionLitres");
      final int _cursorIndexOfConversionRatePct = CursorUtil.getColumnIndexOrThrow(_cursor, "conversionRatePct");
      final int _cursorIndexOfWastageKg = CursorUtil.getColumnIndexOrThrow(_cursor, "wastageKg");
      final int _cursorIndexOfWastagePct = CursorUtil.getColumnIndexOrThrow(_cursor, "wastagePct");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final Crushing _result;
      // moveToFirst is false when no row matched. That is the only path to a null result.
      if (_cursor.moveToFirst()) {
        _result = new Crushing();
        // The fields are copied the same way as in getAll, so both methods return equal objects
        // for the same row.
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.harvestId = _cursor.getLong(_cursorIndexOfHarvestId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfCrusher)) {
          _result.crusher = null;
        } else {
          _result.crusher = _cursor.getString(_cursorIndexOfCrusher);
        }
        if (_cursor.isNull(_cursorIndexOfPress)) {
          _result.press = null;
        } else {
          _result.press = _cursor.getString(_cursorIndexOfPress);
        }
        if (_cursor.isNull(_cursorIndexOfDestemmer)) {
          _result.destemmer = null;
        } else {
          _result.destemmer = _cursor.getString(_cursorIndexOfDestemmer);
        }
        if (_cursor.isNull(_cursorIndexOfOperator)) {
          _result.operator = null;
        } else {
          _result.operator = _cursor.getString(_cursorIndexOfOperator);
        }
        if (_cursor.isNull(_cursorIndexOfGrossWeightKg)) {
          _result.grossWeightKg = null;
        } else {
          _result.grossWeightKg = _cursor.getDouble(_cursorIndexOfGrossWeightKg);
        }
        if (_cursor.isNull(_cursorIndexOfNetGrapesKg)) {
          _result.netGrapesKg = null;
        } else {
          _result.netGrapesKg = _cursor.getDouble(_cursorIndexOfNetGrapesKg);
        }
        if (_cursor.isNull(_cursorIndexOfStemsKg)) {
          _result.stemsKg = null;
        } else {
          _result.stemsKg = _cursor.getDouble(_cursorIndexOfStemsKg);
        }
        if (_cursor.isNull(_cursorIndexOfJuiceLitres)) {
          _result.juiceLitres = null;
        } else {
          _result.juiceLitres = _cursor.getDouble(_cursorIndexOfJuiceLitres);
        }
        if (_cursor.isNull(_cursorIndexOfJuiceWeightKg)) {
          _result.juiceWeightKg = null;
        } else {
          _result.juiceWeightKg = _cursor.getDouble(_cursorIndexOfJuiceWeightKg);
        }
        if (_cursor.isNull(_cursorIndexOfPomaceKg)) {
          _result.pomaceKg = null;
        } else {
          _result.pomaceKg = _cursor.getDouble(_cursorIndexOfPomaceKg);
        }
        if (_cursor.isNull(_cursorIndexOfLeesKg)) {
          _result.leesKg = null;
        } else {
          _result.leesKg = _cursor.getDouble(_cursorIndexOfLeesKg);
        }
        if (_cursor.isNull(_cursorIndexOfFreeRunLitres)) {
          _result.freeRunLitres = null;
        } else {
          _result.freeRunLitres = _cursor.getDouble(_cursorIndexOfFreeRunLitres);
        }
        if (_cursor.isNull(_cursorIndexOfPressFractionLitres)) {
          _result.pressFractionLitres = null;
        } else {
          _result.pressFractionLitres = _cursor.getDouble(_cursorIndexOfPressFractionLitres);
        }
        if (_cursor.isNull(_cursorIndexOfConversionRatePct)) {
          _result.conversionRatePct = null;
        } else {
          _result.conversionRatePct = _cursor.getDouble(_cursorIndexOfConversionRatePct);
        }
        if (_cursor.isNull(_cursorIndexOfWastageKg)) {
          _result.wastageKg = null;
        } else {
          _result.wastageKg = _cursor.getDouble(_cursorIndexOfWastageKg);
        }
        if (_cursor.isNull(_cursorIndexOfWastagePct)) {
          _result.wastagePct = null;
        } else {
          _result.wastagePct = _cursor.getDouble(_cursorIndexOfWastagePct);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _result.notes = null;
        } else {
          _result.notes = _cursor.getString(_cursorIndexOfNotes);
        }
      } else {
        // A missing id gives null instead of an exception, so callers must check the result.
        _result = null;
      }
      // _result is set on both branches, so it is either a filled Crushing or null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists one harvest's crushings, newest date first. This query has no id tiebreak, so rows that
  // share a date may come back in any order, unlike getAll.
  @Override
  public List<Crushing> getByHarvest(final long harvestId) {
    // A harvestId that matches no row yields an empty list.
    final String _sql = "SELECT * FROM crushings WHERE harvestId = ? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The harvest id is bound as a parameter rather than written into the SQL text.
    _statement.bindLong(_argIndex, harvestId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHarvestId = CursorUtil.getColumnIndexOrThrow(_cursor, "harvestId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfCrusher = CursorUtil.getColumnIndexOrThrow(_cursor, "crusher");
      final int _cursorIndexOfPress = CursorUtil.getColumnIndexOrThrow(_cursor, "press");
      final int _cursorIndexOfDestemmer = CursorUtil.getColumnIndexOrThrow(_cursor, "destemmer");
      final int _cursorIndexOfOperator = CursorUtil.getColumnIndexOrThrow(_cursor, "operator");
      final int _cursorIndexOfGrossWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "grossWeightKg");
      final int _cursorIndexOfNetGrapesKg = CursorUtil.getColumnIndexOrThrow(_cursor, "netGrapesKg");
      final int _cursorIndexOfStemsKg = CursorUtil.getColumnIndexOrThrow(_cursor, "stemsKg");
      final int _cursorIndexOfJuiceLitres = CursorUtil.getColumnIndexOrThrow(_cursor, "juiceLitres");
      final int _cursorIndexOfJuiceWeightKg = CursorUtil.getColumnIndexOrThrow(_cursor, "juiceWeightKg");
      final int _cursorIndexOfPomaceKg = CursorUtil.getColumnIndexOrThrow(_cursor, "pomaceKg");
      final int _cursorIndexOfLeesKg = CursorUtil.getColumnIndexOrThrow(_cursor, "leesKg");
      final int _cursorIndexOfFreeRunLitres = CursorUtil.getColumnIndexOrThrow(_cursor, "freeRunLitres");
      final int _cursorIndexOfPressFractionLitres = CursorUtil.getColumnIndexOrThrow(_cursor, "pressFractionLitres");
      final int _cursorIndexOfConversionRatePct = CursorUtil.getColumnIndexOrThrow(_cursor, "conversionRatePct");
      final int _cursorIndexOfWastageKg = CursorUtil.getColumnIndexOrThrow(_cursor, "wastageKg");
      final int _cursorIndexOfWastagePct = CursorUtil.getColumnIndexOrThrow(_cursor, "wastagePct");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // The list is pre-sized to the matching row count and is empty when the harvest has no
      // crushings.
      final List<Crushing> _result = new ArrayList<Crushing>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Crushing _item;
        // A new object is made per row, as in getAll. The column copies below mirror getAll field
        // by field.
        _item = new Crushing();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.harvestId = _cursor.getLong(_cursorIndexOfHarvestId);
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        if (_cursor.isNull(_cursorIndexOfCrusher)) {
          _item.crusher = null;
        } else {
          _item.crusher = _cursor.getString(_cursorIndexOfCrusher);
        }
        if (_cursor.isNull(_cursorIndexOfPress)) {
          _item.press = null;
        } else {
          _item.press = _cursor.getString(_cursorIndexOfPress);
        }
        if (_cursor.isNull(_cursorIndexOfDestemmer)) {
          _item.destemmer = null;
        } else {
          _item.destemmer = _cursor.getString(_cursorIndexOfDestemmer);
        }
        if (_cursor.isNull(_cursorIndexOfOperator)) {
          _item.operator = null;
        } else {
          _item.operator = _cursor.getString(_cursorIndexOfOperator);
        }
        if (_cursor.isNull(_cursorIndexOfGrossWeightKg)) {
          _item.grossWeightKg = null;
        } else {
          _item.grossWeightKg = _cursor.getDouble(_cursorIndexOfGrossWeightKg);
        }
        if (_cursor.isNull(_cursorIndexOfNetGrapesKg)) {
          _item.netGrapesKg = null;
        } else {
          _item.netGrapesKg = _cursor.getDouble(_cursorIndexOfNetGrapesKg);
        }
        if (_cursor.isNull(_cursorIndexOfStemsKg)) {
          _item.stemsKg = null;
        } else {
          _item.stemsKg = _cursor.getDouble(_cursorIndexOfStemsKg);
        }
        if (_cursor.isNull(_cursorIndexOfJuiceLitres)) {
          _item.juiceLitres = null;
        } else {
          _item.juiceLitres = _cursor.getDouble(_cursorIndexOfJuiceLitres);
        }
        if (_cursor.isNull(_cursorIndexOfJuiceWeightKg)) {
          _item.juiceWeightKg = null;
        } else {
          _item.juiceWeightKg = _cursor.getDouble(_cursorIndexOfJuiceWeightKg);
        }
        if (_cursor.isNull(_cursorIndexOfPomaceKg)) {
          _item.pomaceKg = null;
        } else {
          _item.pomaceKg = _cursor.getDouble(_cursorIndexOfPomaceKg);
        }
        if (_cursor.isNull(_cursorIndexOfLeesKg)) {
          _item.leesKg = null;
        } else {
          _item.leesKg = _cursor.getDouble(_cursorIndexOfLeesKg);
        }
        if (_cursor.isNull(_cursorIndexOfFreeRunLitres)) {
          _item.freeRunLitres = null;
        } else {
          _item.freeRunLitres = _cursor.getDouble(_cursorIndexOfFreeRunLitres);
        }
        if (_cursor.isNull(_cursorIndexOfPressFractionLitres)) {
          _item.pressFractionLitres = null;
        } else {
          _item.pressFractionLitres = _cursor.getDouble(_cursorIndexOfPressFractionLitres);
        }
        if (_cursor.isNull(_cursorIndexOfConversionRatePct)) {
          _item.conversionRatePct = null;
        } else {
          _item.conversionRatePct = _cursor.getDouble(_cursorIndexOfConversionRatePct);
        }
        if (_cursor.isNull(_cursorIndexOfWastageKg)) {
          _item.wastageKg = null;
        } else {
          _item.wastageKg = _cursor.getDouble(_cursorIndexOfWastageKg);
        }
        if (_cursor.isNull(_cursorIndexOfWastagePct)) {
          _item.wastagePct = null;
        } else {
          _item.wastagePct = _cursor.getDouble(_cursorIndexOfWastagePct);
        }
        if (_cursor.isNull(_cursorIndexOfNotes)) {
          _item.notes = null;
        } else {
          _item.notes = _cursor.getString(_cursorIndexOfNotes);
        }
        // Rows are added in cursor order, so the list keeps the ORDER BY from the query.
        _result.add(_item);
      }
      // The returned list holds copies, so it stays usable after the cursor closes.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts every row of the crushings table.
  @Override
  public int count() {
    // COUNT(*) returns exactly one row even on an empty table, with value 0.
    final String _sql = "SELECT COUNT(*) FROM crushings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The else branch covers a cursor with no rows and also gives 0.
      if (_cursor.moveToFirst()) {
        // The count sits in column 0 of the single result row.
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

  // Sums juiceLitres over all rows. SUM skips NULLs, and over no rows or only NULLs it yields
  // NULL, which COALESCE turns into 0. For example, rows of 500, NULL and 250 give 750.0.
  @Override
  public double totalJuiceLitres() {
    // COALESCE keeps the result a number, so getDouble never reads NULL here.
    final String _sql = "SELECT COALESCE(SUM(juiceLitres), 0) FROM crushings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      if (_cursor.moveToFirst()) {
        // Reads the single aggregate column of the single result row.
        _result = _cursor.getDouble(0);
      } else {
        // The fallback for a cursor with no rows, matching the COALESCE default.
        _result = 0.0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Averages litres of juice per tonne of net grapes. Each row gives juiceLitres / (netGrapesKg /
  // 1000.0). For example, 700 L from 1000 kg gives 700, and 360 L from 500 kg gives 720, so the
  // average is 710.0.
  @Override
  public double averageJuiceYieldLPerT() {
    // CASE has no ELSE, so a row with NULL or zero netGrapesKg gives NULL. A NULL juiceLitres
    // makes its division NULL too. AVG skips these rows instead of counting them as 0 or dividing
    // by zero. If no row qualifies, AVG is NULL and COALESCE returns 0.
    final String _sql = "SELECT COALESCE(AVG(CASE WHEN netGrapesKg IS NOT NULL AND netGrapesKg > 0 THEN juiceLitres / (netGrapesKg / 1000.0) END), 0) FROM crushings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      // The one result row holds the average in column 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getDouble(0);
      } else {
        // The fallback for a cursor with no rows. It gives the same 0.0 that COALESCE does for a
        // table with no usable rows.
        _result = 0.0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: no type converters are needed, because every column maps to a String, a
  // long or a Double directly.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
