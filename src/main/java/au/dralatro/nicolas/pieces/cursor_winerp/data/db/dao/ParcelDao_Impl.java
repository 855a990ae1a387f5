/*
 * Stores and reads Parcel rows in the `parcels` table of a Room database. The constructor builds
 * three statement adapters once: an insert, a delete by id and a full-row update, each turning a
 * Parcel's fields into bound SQL. The write methods run their adapter inside a transaction of its
 * own. The read methods take a pooled query, bind any argument, run it through DBUtil and copy
 * each cursor row into a new Parcel, keeping SQL NULL as Java null. The only shared state is the
 * database handle and the three final adapters, which every call reuses.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ParcelDao_Impl implements ParcelDao {
  // Database handle that every adapter and query runs against; each write method begins and ends
  // its transaction on it.
  private final RoomDatabase __db;

  // Turns a Parcel into the INSERT below; insert() relies on it to return the new row's id.
  private final EntityInsertionAdapter<Parcel> __insertionAdapterOfParcel;

  // Deletes by primary key only; only the id of the Parcel passed in is used.
  private final EntityDeletionOrUpdateAdapter<Parcel> __deletionAdapterOfParcel;

  // Rewrites every column of the row whose id matches the Parcel's id.
  private final EntityDeletionOrUpdateAdapter<Parcel> __updateAdapterOfParcel;

  public ParcelDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfParcel = new EntityInsertionAdapter<Parcel>(__db) {
      @Override
      protected String createQuery() {
        // `nullif(?, 0)` stores an id of 0 as NULL, so a new Parcel whose id is still 0 gets a key
        // from the table's own key rule. Any other id, for example 42, is inserted as given. OR
        // ABORT makes a clash with an existing row fail the statement rather than replace that
        // row.
        return "INSERT OR ABORT INTO `parcels` (`id`,`growerId`,`name`,`polygonJson`,`areaHa`,`areaAcres`,`areaM2`,`perimeterM`,`centroidLat`,`centroidLng`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Parcel entity) {
        // The id is bound with no null check; a value of 0 here becomes NULL through the `nullif`
        // in the query.
        statement.bindLong(1, entity.id);
        if (entity.growerId == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.growerId);
        }
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        if (entity.polygonJson == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.polygonJson);
        }
        if (entity.areaHa == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.areaHa);
        }
        if (entity.areaAcres == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.areaAcres);
        }
        if (entity.areaM2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.areaM2);
        }
        if (entity.perimeterM == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.perimeterM);
        }
        if (entity.centroidLat == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.centroidLat);
        }
        if (entity.centroidLng == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.centroidLng);
        }
        if (entity.notes == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfParcel = new EntityDeletionOrUpdateAdapter<Parcel>(__db) {
      @Override
      protected String createQuery() {
        // Only the id is matched, so a Parcel whose other fields are stale still deletes the
        // stored row. An id with no row deletes nothing and raises no error.
        return "DELETE FROM `parcels` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Parcel entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfParcel = new EntityDeletionOrUpdateAdapter<Parcel>(__db) {
      @Override
      protected String createQuery() {
        // Every column is written, including `id`, so fields left null on the Parcel overwrite
        // stored values with NULL. The twelfth placeholder selects the row to change.
        return "UPDATE OR ABORT `parcels` SET `id` = ?,`growerId` = ?,`name` = ?,`polygonJson` = ?,`areaHa` = ?,`areaAcres` = ?,`areaM2` = ?,`perimeterM` = ?,`centroidLat` = ?,`centroidLng` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Parcel entity) {
        // Positions 1 to 11 bind exactly as in the insert adapter, so the two bind methods must
        // change together.
        statement.bindLong(1, entity.id);
        if (entity.growerId == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.growerId);
        }
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        if (entity.polygonJson == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.polygonJson);
        }
        if (entity.areaHa == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.areaHa);
        }
        if (entity.areaAcres == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.areaAcres);
        }
        if (entity.areaM2 == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.areaM2);
        }
        if (entity.perimeterM == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.perimeterM);
        }
        if (entity.centroidLat == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.centroidLat);
        }
        if (entity.centroidLng == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.centroidLng);
        }
        if (entity.notes == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.notes);
        }
        // The WHERE key is the same id as position 1, so an update rewrites the row in place and
        // never moves it to another key.
        statement.bindLong(12, entity.id);
      }
    };
  }

  @Override
  public long insert(final Parcel parcel) {
    // Asserts first, so this blocking write cannot start while a suspending transaction is open on
    // this database.
    __db.assertNotSuspendingTransaction();
    // Opens a transaction around the single statement; endTransaction in finally commits only if
    // setTransactionSuccessful was reached, so an exception, such as an OR ABORT clash, rolls the
    // write back and propagates.
    __db.beginTransaction();
    try {
      // Returns the row id the insert produced. For a Parcel with id 0 this is the newly assigned
      // key, which callers need because the passed object's id field is not updated here.
      final long _result = __insertionAdapterOfParcel.insertAndReturnId(parcel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Parcel parcel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() reports how many rows it changed, but the count is dropped here, so deleting a
      // Parcel that is not stored is silently a no-op.
      __deletionAdapterOfParcel.handle(parcel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Parcel parcel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, a Parcel whose id matches no row changes nothing and gives no sign of it.
      __updateAdapterOfParcel.handle(parcel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Parcel> getAll() {
    // Ascending by name; SQLite sorts NULL names before all others in ascending order.
    final String _sql = "SELECT * FROM parcels ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, without copying the cursor and without a cancellation signal, so
    // the cursor must be closed in the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, so the order of columns in
      // `SELECT *` does not matter. A missing column makes this throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGrowerId = CursorUtil.getColumnIndexOrThrow(_cursor, "growerId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPolygonJson = CursorUtil.getColumnIndexOrThrow(_cursor, "polygonJson");
      final int _cursorIndexOfAreaHa = CursorUtil.getColumnIndexOrThrow(_cursor, "areaHa");
      final int _cursorIndexOfAreaAcres = CursorUtil.getColumnIndexOrThrow(_cursor, "areaAcres");
      final int _cursorIndexOfAreaM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "areaM2");
      final int _cursorIndexOfPerimeterM = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeterM");
      final int _cursorIndexOfCentroidLat = CursorUtil.getColumnIndexOrThrow(_cursor, "centroidLat");
      final int _cursorIndexOfCentroidLng = CursorUtil.getColumnIndexOrThrow(_cursor, "centroidLng");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Parcel> _result = new ArrayList<Parcel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Parcel _item;
        _item = new Parcel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // Checks isNull before each getLong, getDouble or getString, because the primitive getters
        // cannot report NULL; without the check a missing area or grower would come back as 0.
        if (_cursor.isNull(_cursorIndexOfGrowerId)) {
          _item.growerId = null;
        } else {
          _item.growerId = _cursor.getLong(_cursorIndexOfGrowerId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfPolygonJson)) {
          _item.polygonJson = null;
        } else {
          _item.polygonJson = _cursor.getString(_cursorIndexOfPolygonJson);
        }
        if (_cursor.isNull(_cursorIndexOfAreaHa)) {
          _item.areaHa = null;
        } else {
          _item.areaHa = _cursor.getDouble(_cursorIndexOfAreaHa);
        }
        if (_cursor.isNull(_cursorIndexOfAreaAcres)) {
          _item.areaAcres = null;
        } else {
          _item.areaAcres = _cursor.getDouble(_cursorIndexOfAreaAcres);
        }
        if (_cursor.isNull(_cursorIndexOfAreaM2)) {
          _item.areaM2 = null;
        } else {
          _item.areaM2 = _cursor.getDouble(_cursorIndexOfAreaM2);
        }
        if (_cursor.isNull(_cursorIndexOfPerimeterM)) {
          _item.perimeterM = null;
        } else {
          _item.perimeterM = _cursor.getDouble(_cursorIndexOfPerimeterM);
        }
        if (_cursor.isNull(_cursorIndexOfCentroidLat)) {
          _item.centroidLat = null;
        } else {
          _item.centroidLat = _cursor.getDouble(_cursorIndexOfCentroidLat);
        }
        if (_cursor.isNull(_cursorIndexOfCentroidLng)) {
          _item.centroidLng = null;
        } else {
          _item.centroidLng = _cursor.getDouble(_cursorIndexOfCentroidLng);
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
      // Closes the cursor and returns the query to Room's pool even if mapping throws; the
      // statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Parcel getById(final long id) {
    // LIMIT 1 makes the query return at most one row, so only moveToFirst is needed below.
    final String _sql = "SELECT * FROM parcels WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the id at position 1, the query's only placeholder; acquire was sized to 1 argument to
    // match.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGrowerId = CursorUtil.getColumnIndexOrThrow(_cursor, "growerId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPolygonJson = CursorUtil.getColumnIndexOrThrow(_cursor, "polygonJson");
      final int _cursorIndexOfAreaHa = CursorUtil.getColumnIndexOrThrow(_cursor, "areaHa");
      final int _cursorIndexOfAreaAcres = CursorUtil.getColumnIndexOrThrow(_cursor, "areaAcres");
      final int _cursorIndexOfAreaM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "areaM2");
      final int _cursorIndexOfPerimeterM = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeterM");
      final int _cursorIndexOfCentroidLat = CursorUtil.getColumnIndexOrThrow(_cursor, "centroidLat");
      final int _cursorIndexOfCentroidLng = CursorUtil.getColumnIndexOrThrow(_cursor, "centroidLng");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final Parcel _result;
      // With no row for that id, moveToFirst is false and the method returns null, so callers must
      // handle a missing parcel.
      if (_cursor.moveToFirst()) {
        _result = new Parcel();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfGrowerId)) {
          _result.growerId = null;
        } else {
          _result.growerId = _cursor.getLong(_cursorIndexOfGrowerId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfPolygonJson)) {
          _result.polygonJson = null;
        } else {
          _result.polygonJson = _cursor.getString(_cursorIndexOfPolygonJson);
        }
        if (_cursor.isNull(_cursorIndexOfAreaHa)) {
          _result.areaHa = null;
        } else {
          _result.areaHa = _cursor.getDouble(_cursorIndexOfAreaHa);
        }
        if (_cursor.isNull(_cursorIndexOfAreaAcres)) {
          _result.areaAcres = null;
        } else {
          _result.areaAcres = _cursor.getDouble(_cursorIndexOfAreaAcres);
        }
        if (_cursor.isNull(_cursorIndexOfAreaM2)) {
          _result.areaM2 = null;
        } else {
          _result.areaM2 = _cursor.getDouble(_cursorIndexOfAreaM2);
        }
        if (_cursor.isNull(_cursorIndexOfPerimeterM)) {
          _result.perimeterM = null;
        } else {
          _result.perimeterM = _cursor.getDouble(_cursorIndexOfPerimeterM);
        }
        if (_cursor.isNull(_cursorIndexOfCentroidLat)) {
          _result.centroidLat = null;
        } else {
          _result.centroidLat = _cursor.getDouble(_cursorIndexOfCentroidLat);
        }
        if (_cursor.isNull(_cursorIndexOfCentroidLng)) {
          _result.centroidLng = null;
        } else {
          _result.centroidLng = _cursor.getDouble(_cursorIndexOfCentroidLng);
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
  public List<Parcel> getByGrower(final long growerId) {
    // Parcels whose growerId is NULL never match, since `NULL = ?` is not true in SQL, so
    // unassigned parcels are absent from every grower's list.
    final String _sql = "SELECT * FROM parcels WHERE growerId = ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The grower id is bound as the single argument; the mapping below is the same as in getAll.
    _statement.bindLong(_argIndex, growerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGrowerId = CursorUtil.getColumnIndexOrThrow(_cursor, "growerId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPolygonJson = CursorUtil.getColumnIndexOrThrow(_cursor, "polygonJson");
      final int _cursorIndexOfAreaHa = CursorUtil.getColumnIndexOrThrow(_cursor, "areaHa");
      final int _cursorIndexOfAreaAcres = CursorUtil.getColumnIndexOrThrow(_cursor, "areaAcres");
      final int _cursorIndexOfAreaM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "areaM2");
      final int _cursorIndexOfPerimeterM = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeterM");
      final int _cursorIndexOfCentroidLat = CursorUtil.getColumnIndexOrThrow(_cursor, "centroidLat");
      final int _cursorIndexOfCentroidLng = CursorUtil.getColumnIndexOrThrow(_cursor, "centroidLng");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final List<Parcel> _result = new ArrayList<Parcel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Parcel _item;
        _item = new Parcel();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfGrowerId)) {
          _item.growerId = null;
        } else {
          _item.growerId = _cursor.getLong(_cursorIndexOfGrowerId);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfPolygonJson)) {
          _item.polygonJson = null;
        } else {
          _item.polygonJson = _cursor.getString(_cursorIndexOfPolygonJson);
        }
        if (_cursor.isNull(_cursorIndexOfAreaHa)) {
          _item.areaHa = null;
        } else {
          _item.areaHa = _cursor.getDouble(_cursorIndexOfAreaHa);
        }
        if (_cursor.isNull(_cursorIndexOfAreaAcres)) {
          _item.areaAcres = null;
        } else {
          _item.areaAcres = _cursor.getDouble(_cursorIndexOfAreaAcres);
        }
        if (_cursor.isNull(_cursorIndexOfAreaM2)) {
          _item.areaM2 = null;
        } else {
          _item.areaM2 = _cursor.getDouble(_cursorIndexOfAreaM2);
        }
        if (_cursor.isNull(_cursorIndexOfPerimeterM)) {
          _item.perimeterM = null;
        } else {
          _item.perimeterM = _cursor.getDouble(_cursorIndexOfPerimeterM);
        }
        if (_cursor.isNull(_cursorIndexOfCentroidLat)) {
          _item.centroidLat = null;
        } else {
          _item.centroidLat = _cursor.getDouble(_cursorIndexOfCentroidLat);
        }
        if (_cursor.isNull(_cursorIndexOfCentroidLng)) {
          _item.centroidLng = null;
        } else {
          _item.centroidLng = _cursor.getDouble(_cursorIndexOfCentroidLng);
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
    // COUNT(*) always yields exactly one row, so the fallback to 0 below is taken only if the
    // cursor is unexpectedly empty.
    final String _sql = "SELECT COUNT(*) FROM parcels";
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

  @Override
  public double totalAreaHa() {
    // SUM skips NULL areas and gives NULL when no row has an area, and COALESCE maps that NULL to
    // 0. For example, rows with 1.5, NULL and 2.0 give 3.5, and an empty table gives 0 instead of
    // NULL.
    final String _sql = "SELECT COALESCE(SUM(areaHa), 0) FROM parcels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      if (_cursor.moveToFirst()) {
        // Reads column 0 as a double; because of COALESCE the value is never NULL.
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

  // Returns an empty list because Parcel's fields map straight to SQLite types and the queries use
  // no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
