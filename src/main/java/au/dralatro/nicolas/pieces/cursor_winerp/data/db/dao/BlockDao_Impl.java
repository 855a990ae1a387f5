/*
 * Implements BlockDao against the blocks table, where each row holds a parent parcelId, a name, a
 * polygon as JSON text, three area figures, a perimeter, a centroid and notes. The constructor
 * builds three write adapters whose bind methods copy eleven fields into numbered placeholders.
 * The insert, delete and update methods each run one adapter call inside a transaction of their
 * own. getAll, getById and getByParcel share one mapping: bind any argument to a pooled query, run
 * it, resolve each column index by name, copy every row into a new Block with NULL checks on all
 * fields but id and parcelId, then close the cursor and release the query.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlockDao_Impl implements BlockDao {
  // Every adapter and query below runs against this database.
  private final RoomDatabase __db;

  // INSERT adapter, used only by insert.
  private final EntityInsertionAdapter<Block> __insertionAdapterOfBlock;

  // DELETE-by-id adapter, used only by delete.
  private final EntityDeletionOrUpdateAdapter<Block> __deletionAdapterOfBlock;

  // UPDATE adapter with twelve placeholders, used only by update.
  private final EntityDeletionOrUpdateAdapter<Block> __updateAdapterOfBlock;

  // Creates the three adapters once. The bind numbering in each must match the column list in its
  // createQuery: eleven columns for insert and update, plus the trailing WHERE id for update.
  public BlockDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlock = new EntityInsertionAdapter<Block>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `blocks` (`id`,`parcelId`,`name`,`polygonJson`,`areaHa`,`areaAcres`,`areaM2`,`perimeterM`,`centroidLat`,`centroidLng`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Block entity) {
        // Only id goes through nullif. parcelId is bound as a number with no null check, so every
        // stored block carries a parcel reference, and a parcelId of 0 is stored as 0.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.parcelId);
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        // polygonJson is stored as text; nothing here parses it or derives the area, perimeter or
        // centroid columns from it.
        if (entity.polygonJson == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.polygonJson);
        }
        // Each area unit is a separate nullable column written as passed, so areaHa, areaAcres and
        // areaM2 agree with one another only if the caller sets them together.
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
        // Latitude and longitude are separate doubles; each is stored as NULL or as a number
        // independently of the other.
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
    this.__deletionAdapterOfBlock = new EntityDeletionOrUpdateAdapter<Block>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `blocks` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Block entity) {
        // Only the key is bound, so a Block edited since loading still deletes the row with its
        // id.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfBlock = new EntityDeletionOrUpdateAdapter<Block>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `blocks` SET `id` = ?,`parcelId` = ?,`name` = ?,`polygonJson` = ?,`areaHa` = ?,`areaAcres` = ?,`areaM2` = ?,`perimeterM` = ?,`centroidLat` = ?,`centroidLng` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Block entity) {
        // Binding the same id here and at placeholder 12 leaves the primary key unchanged.
        statement.bindLong(1, entity.id);
        // A different parcelId in the passed Block moves the block to that parcel when the update
        // runs.
        statement.bindLong(2, entity.parcelId);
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
        // A null area in the passed Block clears the stored value, so updates should pass a fully
        // loaded Block.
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
        // Placeholder 12 is the WHERE id, bound after the 11 SET values.
        statement.bindLong(12, entity.id);
      }
    };
  }

  // A duplicate non-zero id throws under OR ABORT; setTransactionSuccessful is then skipped, so
  // endTransaction rolls back.
  @Override
  public long insert(final Block block) {
    // Throws when called from within a suspending transaction, where this blocking write must not
    // run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfBlock.insertAndReturnId(block);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The count of affected rows is discarded, so an id with no row does nothing and raises nothing.
  @Override
  public void delete(final Block block) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBlock.handle(block);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites all eleven columns of the row with this id; if no row matches, nothing happens and
  // nothing is raised.
  @Override
  public void update(final Block block) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBlock.handle(block);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the blocks of every parcel in a new list sorted by name, or an empty list for an empty
  // table. Blocks with equal names have no defined order among themselves, because the query sorts
  // on name alone.
  @Override
  public List<Block> getAll() {
    final String _sql = "SELECT * FROM blocks ORDER BY name ASC";
    // No arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are resolved once, by name, before the loop, so a missing column throws here
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParcelId = CursorUtil.getColumnIndexOrThrow(_cursor, "parcelId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPolygonJson = CursorUtil.getColumnIndexOrThrow(_cursor, "polygonJson");
      final int _cursorIndexOfAreaHa = CursorUtil.getColumnIndexOrThrow(_cursor, "areaHa");
      final int _cursorIndexOfAreaAcres = CursorUtil.getColumnIndexOrThrow(_cursor, "areaAcres");
      final int _cursorIndexOfAreaM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "areaM2");
      final int _cursorIndexOfPerimeterM = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeterM");
      final int _cursorIndexOfCentroidLat = CursorUtil.getColumnIndexOrThrow(_cursor, "centroidLat");
      final int _cursorIndexOfCentroidLng = CursorUtil.getColumnIndexOrThrow(_cursor, "centroidLng");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Presized from the row count so the list does not grow while it is filled.
      final List<Block> _result = new ArrayList<Block>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Block _item;
        _item = new Block();
        // id and parcelId are read with getLong and no NULL check, matching the way bind always
        // writes them as numbers.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.parcelId = _cursor.getLong(_cursorIndexOfParcelId);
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
        // isNull comes first because getDouble on a NULL column gives 0.0, which would pass for a
        // real zero area.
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
        // Each centroid coordinate is read on its own, so a row may come back with one coordinate
        // set and the other null.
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
      // Runs on both the normal and the exception path, and the cursor is closed before the pooled
      // query is released.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the block with this id, or null when none exists.
  @Override
  public Block getById(final long id) {
    final String _sql = "SELECT * FROM blocks WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParcelId = CursorUtil.getColumnIndexOrThrow(_cursor, "parcelId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPolygonJson = CursorUtil.getColumnIndexOrThrow(_cursor, "polygonJson");
      final int _cursorIndexOfAreaHa = CursorUtil.getColumnIndexOrThrow(_cursor, "areaHa");
      final int _cursorIndexOfAreaAcres = CursorUtil.getColumnIndexOrThrow(_cursor, "areaAcres");
      final int _cursorIndexOfAreaM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "areaM2");
      final int _cursorIndexOfPerimeterM = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeterM");
      final int _cursorIndexOfCentroidLat = CursorUtil.getColumnIndexOrThrow(_cursor, "centroidLat");
      final int _cursorIndexOfCentroidLng = CursorUtil.getColumnIndexOrThrow(_cursor, "centroidLng");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final Block _result;
      // An empty result skips the mapping and returns null.
      if (_cursor.moveToFirst()) {
        _result = new Block();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.parcelId = _cursor.getLong(_cursorIndexOfParcelId);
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

  // Uses the same mapping as getAll, limited to one parcel and sorted by name with NULL names
  // first; a parcel id with no blocks gives an empty list rather than null.
  @Override
  public List<Block> getByParcel(final long parcelId) {
    final String _sql = "SELECT * FROM blocks WHERE parcelId = ? ORDER BY name ASC";
    // One argument: the parcelId at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parcelId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParcelId = CursorUtil.getColumnIndexOrThrow(_cursor, "parcelId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPolygonJson = CursorUtil.getColumnIndexOrThrow(_cursor, "polygonJson");
      final int _cursorIndexOfAreaHa = CursorUtil.getColumnIndexOrThrow(_cursor, "areaHa");
      final int _cursorIndexOfAreaAcres = CursorUtil.getColumnIndexOrThrow(_cursor, "areaAcres");
      final int _cursorIndexOfAreaM2 = CursorUtil.getColumnIndexOrThrow(_cursor, "areaM2");
      final int _cursorIndexOfPerimeterM = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeterM");
      final int _cursorIndexOfCentroidLat = CursorUtil.getColumnIndexOrThrow(_cursor, "centroidLat");
      final int _cursorIndexOfCentroidLng = CursorUtil.getColumnIndexOrThrow(_cursor, "centroidLng");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Rows arrive already filtered and ordered by SQLite, and the loop keeps that order.
      final List<Block> _result = new ArrayList<Block>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Block _item;
        _item = new Block();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.parcelId = _cursor.getLong(_cursorIndexOfParcelId);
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

  // Counts the blocks of every parcel, not of one; COUNT(*) returns one row, so the result is 0
  // for an empty table.
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM blocks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The 0 branch below is only a fallback for a cursor with no row.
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

  // No converters are needed because every field binds directly as a long, a double, text or NULL.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
