/*
 * Stores and reads rows of the block_variety_history table through Room's RoomDatabase, copying
 * each row to and from a BlockVarietyHistory object field by field. The constructor builds three
 * statement adapters that bind entity fields to SQL parameters: one inserts, one deletes by id and
 * one updates by id. The insert, delete and update methods each run one adapter inside their own
 * transaction. The three query methods bind a block or row id, run a SELECT, find column indexes
 * by name, and fill new entities, keeping SQL NULL as Java null for nullable fields. Every query
 * closes its cursor and releases its pooled statement in a finally block.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlockVarietyHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Silences unchecked and deprecation warnings for the whole class, so warnings raised by any code
 * added here will not show.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BlockVarietyHistoryDao_Impl implements BlockVarietyHistoryDao {
  // The database shared by all three adapters and all queries; each write method begins and ends
  // its transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockVarietyHistory> __insertionAdapterOfBlockVarietyHistory;

  private final EntityDeletionOrUpdateAdapter<BlockVarietyHistory> __deletionAdapterOfBlockVarietyHistory;

  private final EntityDeletionOrUpdateAdapter<BlockVarietyHistory> __updateAdapterOfBlockVarietyHistory;

  // The constructor only builds the adapter objects; no SQL runs until one of the DAO methods is
  // called.
  public BlockVarietyHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockVarietyHistory = new EntityInsertionAdapter<BlockVarietyHistory>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh key. For example, id
        // 0 binds NULL and gets a new rowid, while id 7 inserts with key 7. OR ABORT makes a
        // constraint conflict, such as a duplicate id, raise an exception instead of replacing the
        // existing row.
        return "INSERT OR ABORT INTO `block_variety_history` (`id`,`blockId`,`varietyId`,`plantingDate`,`removalDate`,`density`,`clone`,`rootstock`,`spacing`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, BlockVarietyHistory entity) {
        // Parameter positions 1 to 10 must follow the column order written in the INSERT text
        // above; reordering either one alone puts values into the wrong columns.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.blockId);
        statement.bindLong(3, entity.varietyId);
        // Each nullable field is bound with an explicit bindNull rather than passing null to a
        // typed bind call, so a missing value is stored as SQL NULL.
        if (entity.plantingDate == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.plantingDate);
        }
        if (entity.removalDate == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.removalDate);
        }
        if (entity.density == null) {
          statement.bindNull(6);
        } else {
          // density is compared to null, so it is a boxed number; it is unboxed here only after
          // that check, which avoids a NullPointerException.
          statement.bindDouble(6, entity.density);
        }
        if (entity.clone == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.clone);
        }
        if (entity.rootstock == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.rootstock);
        }
        if (entity.spacing == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.spacing);
        }
        if (entity.notes == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfBlockVarietyHistory = new EntityDeletionOrUpdateAdapter<BlockVarietyHistory>(__db) {
      @Override
      protected String createQuery() {
        // Matches on the primary key alone, so every other field of the passed entity is ignored.
        // If no row has that id, nothing is deleted and no error is raised.
        return "DELETE FROM `block_variety_history` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, BlockVarietyHistory entity) {
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfBlockVarietyHistory = new EntityDeletionOrUpdateAdapter<BlockVarietyHistory>(__db) {
      @Override
      protected String createQuery() {
        // Rewrites every column, including id, on the row whose id equals the entity's id. Because
        // positions 1 and 11 both receive entity.id, the key is set to its own value, so this
        // statement can never move a row to a new id.
        return "UPDATE OR ABORT `block_variety_history` SET `id` = ?,`blockId` = ?,`varietyId` = ?,`plantingDate` = ?,`removalDate` = ?,`density` = ?,`clone` = ?,`rootstock` = ?,`spacing` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, BlockVarietyHistory entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.blockId);
        statement.bindLong(3, entity.varietyId);
        if (entity.plantingDate == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.plantingDate);
        }
        if (entity.removalDate == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.removalDate);
        }
        if (entity.density == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.density);
        }
        if (entity.clone == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.clone);
        }
        if (entity.rootstock == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.rootstock);
        }
        if (entity.spacing == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.spacing);
        }
        if (entity.notes == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.notes);
        }
        // Position 11 is the WHERE parameter and must stay the same id that was bound at position
        // 1.
        statement.bindLong(11, entity.id);
      }
    };
  }

  @Override
  public long insert(final BlockVarietyHistory h) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row; when the entity's id was 0, this is the key SQLite
      // assigned.
      final long _result = __insertionAdapterOfBlockVarietyHistory.insertAndReturnId(h);
      // Marks the transaction to commit when endTransaction runs. If the insert throws, this line
      // is skipped and the finally block rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final BlockVarietyHistory h) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and executes the statement; the affected-row count is discarded, so
      // deleting a missing row passes silently.
      __deletionAdapterOfBlockVarietyHistory.handle(h);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BlockVarietyHistory h) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the count of updated rows is discarded, so updating an id that has no row
      // changes nothing and reports nothing.
      __updateAdapterOfBlockVarietyHistory.handle(h);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BlockVarietyHistory> getByBlock(final long blockId) {
    // plantingDate is compared as text, so the order is chronological only if dates are stored in
    // a sortable form. For example, "2021-03-01" sorts before "2019-10-05" in descending order.
    // SQLite treats NULL as the smallest value, so rows without a planting date come last.
    final String _sql = "SELECT * FROM block_variety_history WHERE blockId = ? ORDER BY plantingDate DESC";
    // Takes a pooled statement with one argument slot; the release in the finally block returns it
    // to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blockId);
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is not copied, and null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the result lacks a column, so a schema that no longer matches the entity fails
      // here rather than producing half-filled objects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfVarietyId = CursorUtil.getColumnIndexOrThrow(_cursor, "varietyId");
      final int _cursorIndexOfPlantingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "plantingDate");
      final int _cursorIndexOfRemovalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "removalDate");
      final int _cursorIndexOfDensity = CursorUtil.getColumnIndexOrThrow(_cursor, "density");
      final int _cursorIndexOfClone = CursorUtil.getColumnIndexOrThrow(_cursor, "clone");
      final int _cursorIndexOfRootstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rootstock");
      final int _cursorIndexOfSpacing = CursorUtil.getColumnIndexOrThrow(_cursor, "spacing");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Sized to the row count; when no rows match, the method returns an empty list, never null.
      final List<BlockVarietyHistory> _result = new ArrayList<BlockVarietyHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlockVarietyHistory _item;
        _item = new BlockVarietyHistory();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.blockId = _cursor.getLong(_cursorIndexOfBlockId);
        _item.varietyId = _cursor.getLong(_cursorIndexOfVarietyId);
        if (_cursor.isNull(_cursorIndexOfPlantingDate)) {
          _item.plantingDate = null;
        } else {
          _item.plantingDate = _cursor.getString(_cursorIndexOfPlantingDate);
        }
        if (_cursor.isNull(_cursorIndexOfRemovalDate)) {
          _item.removalDate = null;
        } else {
          _item.removalDate = _cursor.getString(_cursorIndexOfRemovalDate);
        }
        // Without the isNull check, getDouble would return 0.0 for NULL, and a missing density
        // could not be told apart from a real zero.
        if (_cursor.isNull(_cursorIndexOfDensity)) {
          _item.density = null;
        } else {
          _item.density = _cursor.getDouble(_cursorIndexOfDensity);
        }
        if (_cursor.isNull(_cursorIndexOfClone)) {
          _item.clone = null;
        } else {
          _item.clone = _cursor.getString(_cursorIndexOfClone);
        }
        if (_cursor.isNull(_cursorIndexOfRootstock)) {
          _item.rootstock = null;
        } else {
          _item.rootstock = _cursor.getString(_cursorIndexOfRootstock);
        }
        if (_cursor.isNull(_cursorIndexOfSpacing)) {
          _item.spacing = null;
        } else {
          _item.spacing = _cursor.getString(_cursorIndexOfSpacing);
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
      // The cursor is closed and the statement released even when the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BlockVarietyHistory getById(final long id) {
    // An id matches at most one row; LIMIT 1 only lets the query stop after the first match.
    final String _sql = "SELECT * FROM block_variety_history WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfVarietyId = CursorUtil.getColumnIndexOrThrow(_cursor, "varietyId");
      final int _cursorIndexOfPlantingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "plantingDate");
      final int _cursorIndexOfRemovalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "removalDate");
      final int _cursorIndexOfDensity = CursorUtil.getColumnIndexOrThrow(_cursor, "density");
      final int _cursorIndexOfClone = CursorUtil.getColumnIndexOrThrow(_cursor, "clone");
      final int _cursorIndexOfRootstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rootstock");
      final int _cursorIndexOfSpacing = CursorUtil.getColumnIndexOrThrow(_cursor, "spacing");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final BlockVarietyHistory _result;
      // moveToFirst returns false on an empty result, and the method then returns null instead of
      // throwing.
      if (_cursor.moveToFirst()) {
        _result = new BlockVarietyHistory();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.blockId = _cursor.getLong(_cursorIndexOfBlockId);
        _result.varietyId = _cursor.getLong(_cursorIndexOfVarietyId);
        if (_cursor.isNull(_cursorIndexOfPlantingDate)) {
          _result.plantingDate = null;
        } else {
          _result.plantingDate = _cursor.getString(_cursorIndexOfPlantingDate);
        }
        if (_cursor.isNull(_cursorIndexOfRemovalDate)) {
          _result.removalDate = null;
        } else {
          _result.removalDate = _cursor.getString(_cursorIndexOfRemovalDate);
        }
        if (_cursor.isNull(_cursorIndexOfDensity)) {
          _result.density = null;
        } else {
          _result.density = _cursor.getDouble(_cursorIndexOfDensity);
        }
        if (_cursor.isNull(_cursorIndexOfClone)) {
          _result.clone = null;
        } else {
          _result.clone = _cursor.getString(_cursorIndexOfClone);
        }
        if (_cursor.isNull(_cursorIndexOfRootstock)) {
          _result.rootstock = null;
        } else {
          _result.rootstock = _cursor.getString(_cursorIndexOfRootstock);
        }
        if (_cursor.isNull(_cursorIndexOfSpacing)) {
          _result.spacing = null;
        } else {
          _result.spacing = _cursor.getString(_cursorIndexOfSpacing);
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
  public BlockVarietyHistory getCurrentForBlock(final long blockId) {
    // A row counts as current when its removalDate is either NULL or the empty string. There is no
    // ORDER BY, so if a block has several such rows, which one is returned is not defined.
    final String _sql = "SELECT * FROM block_variety_history WHERE blockId = ? AND (removalDate IS NULL OR removalDate = '') LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blockId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlockId = CursorUtil.getColumnIndexOrThrow(_cursor, "blockId");
      final int _cursorIndexOfVarietyId = CursorUtil.getColumnIndexOrThrow(_cursor, "varietyId");
      final int _cursorIndexOfPlantingDate = CursorUtil.getColumnIndexOrThrow(_cursor, "plantingDate");
      final int _cursorIndexOfRemovalDate = CursorUtil.getColumnIndexOrThrow(_cursor, "removalDate");
      final int _cursorIndexOfDensity = CursorUtil.getColumnIndexOrThrow(_cursor, "density");
      final int _cursorIndexOfClone = CursorUtil.getColumnIndexOrThrow(_cursor, "clone");
      final int _cursorIndexOfRootstock = CursorUtil.getColumnIndexOrThrow(_cursor, "rootstock");
      final int _cursorIndexOfSpacing = CursorUtil.getColumnIndexOrThrow(_cursor, "spacing");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final BlockVarietyHistory _result;
      if (_cursor.moveToFirst()) {
        _result = new BlockVarietyHistory();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.blockId = _cursor.getLong(_cursorIndexOfBlockId);
        _result.varietyId = _cursor.getLong(_cursorIndexOfVarietyId);
        if (_cursor.isNull(_cursorIndexOfPlantingDate)) {
          _result.plantingDate = null;
        } else {
          _result.plantingDate = _cursor.getString(_cursorIndexOfPlantingDate);
        }
        if (_cursor.isNull(_cursorIndexOfRemovalDate)) {
          _result.removalDate = null;
        } else {
          _result.removalDate = _cursor.getString(_cursorIndexOfRemovalDate);
        }
        if (_cursor.isNull(_cursorIndexOfDensity)) {
          _result.density = null;
        } else {
          _result.density = _cursor.getDouble(_cursorIndexOfDensity);
        }
        if (_cursor.isNull(_cursorIndexOfClone)) {
          _result.clone = null;
        } else {
          _result.clone = _cursor.getString(_cursorIndexOfClone);
        }
        if (_cursor.isNull(_cursorIndexOfRootstock)) {
          _result.rootstock = null;
        } else {
          _result.rootstock = _cursor.getString(_cursorIndexOfRootstock);
        }
        if (_cursor.isNull(_cursorIndexOfSpacing)) {
          _result.spacing = null;
        } else {
          _result.spacing = _cursor.getString(_cursorIndexOfSpacing);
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

  // Empty because every entity field maps directly to a SQLite type and needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
