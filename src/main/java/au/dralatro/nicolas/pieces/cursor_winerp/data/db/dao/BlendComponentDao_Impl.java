/*
 * Implements BlendComponentDao by running SQL against the blend_components table through one
 * RoomDatabase. Writes go through three adapters built once in the constructor, each pairing a
 * fixed SQL string with a bind method that copies entity fields into numbered placeholders. The
 * insert, delete and update methods each wrap their adapter call in a transaction of its own.
 * Reads acquire a pooled RoomSQLiteQuery, bind the argument, run it through DBUtil.query and map
 * each cursor row into a new BlendComponent by column name, then close the cursor and release the
 * query in a finally block. The two sum methods total a blend's percentages or volumes in SQL
 * without loading its rows.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlendComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlendComponentDao_Impl implements BlendComponentDao {
  // Every adapter and query in this class runs against this database, and it is handed to each
  // adapter so their statements are compiled against the same database.
  private final RoomDatabase __db;

  // Holds the INSERT from createQuery and fills it for each call through bind; used only by
  // insert.
  private final EntityInsertionAdapter<BlendComponent> __insertionAdapterOfBlendComponent;

  // Used only by delete.
  private final EntityDeletionOrUpdateAdapter<BlendComponent> __deletionAdapterOfBlendComponent;

  // Used only by update; its statement binds the id twice, once as a SET value and once in the
  // WHERE clause.
  private final EntityDeletionOrUpdateAdapter<BlendComponent> __updateAdapterOfBlendComponent;

  // Builds all three write adapters once; the read methods below build their SQL for each call
  // instead.
  public BlendComponentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlendComponent = new EntityInsertionAdapter<BlendComponent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `blend_components` (`id`,`blendId`,`batchId`,`percentage`,`volumeL`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BlendComponent entity) {
        // The id is bound even when it is 0; the nullif in the SQL, not this code, decides whether
        // SQLite picks the rowid.
        statement.bindLong(1, entity.id);
        // blendId and batchId are bound with bindLong and no null check, so both are always
        // written as numbers, and a value of 0 is stored as 0 because nullif applies only to id.
        statement.bindLong(2, entity.blendId);
        statement.bindLong(3, entity.batchId);
        // A null percentage or volume is written as SQL NULL rather than 0, which keeps that row
        // out of the SUM in sumPercentage and sumVolume.
        if (entity.percentage == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.percentage);
        }
        if (entity.volumeL == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.volumeL);
        }
      }
    };
    this.__deletionAdapterOfBlendComponent = new EntityDeletionOrUpdateAdapter<BlendComponent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `blend_components` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BlendComponent entity) {
        // Only the key is bound, so a component that was edited after loading still deletes the
        // row with its id.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfBlendComponent = new EntityDeletionOrUpdateAdapter<BlendComponent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `blend_components` SET `id` = ?,`blendId` = ?,`batchId` = ?,`percentage` = ?,`volumeL` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BlendComponent entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.blendId);
        statement.bindLong(3, entity.batchId);
        if (entity.percentage == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.percentage);
        }
        if (entity.volumeL == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.volumeL);
        }
        // Placeholder 6 is the WHERE id, bound after the 5 SET values.
        statement.bindLong(6, entity.id);
      }
    };
  }

  // If insertAndReturnId throws, for example on a duplicate non-zero id under OR ABORT,
  // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
  @Override
  public long insert(final BlendComponent component) {
    // Throws when called from within a suspending transaction, where these blocking calls must not
    // run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfBlendComponent.insertAndReturnId(component);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The adapter's count of deleted rows is discarded, so a component whose id matches no row does
  // nothing and raises no error.
  @Override
  public void delete(final BlendComponent component) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBlendComponent.handle(component);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // As with delete, zero matched rows raises nothing; a constraint failure under OR ABORT throws,
  // and the transaction is then rolled back.
  @Override
  public void update(final BlendComponent component) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBlendComponent.handle(component);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every component of one blend in a new list, in whatever order SQLite yields because
  // the query has no ORDER BY; a blend with no components gives an empty list, never null.
  @Override
  public List<BlendComponent> getByBlend(final long blendId) {
    final String _sql = "SELECT * FROM blend_components WHERE blendId = ?";
    // The pooled query is sized for one argument and must be released in the finally block so that
    // it returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blendId);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor not to be copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if the result lacks one of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlendId = CursorUtil.getColumnIndexOrThrow(_cursor, "blendId");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeL");
      // Presized to the row count so the list does not grow while it is filled.
      final List<BlendComponent> _result = new ArrayList<BlendComponent>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BlendComponent _item;
        _item = new BlendComponent();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.blendId = _cursor.getLong(_cursorIndexOfBlendId);
        _item.batchId = _cursor.getLong(_cursorIndexOfBatchId);
        // isNull is checked first because getDouble on a NULL column gives 0.0, which could not be
        // told apart from a real zero.
        if (_cursor.isNull(_cursorIndexOfPercentage)) {
          _item.percentage = null;
        } else {
          _item.percentage = _cursor.getDouble(_cursorIndexOfPercentage);
        }
        if (_cursor.isNull(_cursorIndexOfVolumeL)) {
          _item.volumeL = null;
        } else {
          _item.volumeL = _cursor.getDouble(_cursorIndexOfVolumeL);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the single row with this id, or null when none exists.
  @Override
  public BlendComponent getById(final long id) {
    final String _sql = "SELECT * FROM blend_components WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlendId = CursorUtil.getColumnIndexOrThrow(_cursor, "blendId");
      final int _cursorIndexOfBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "batchId");
      final int _cursorIndexOfPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "percentage");
      final int _cursorIndexOfVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeL");
      final BlendComponent _result;
      // An empty result leaves moveToFirst false and leads to the null branch.
      if (_cursor.moveToFirst()) {
        _result = new BlendComponent();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.blendId = _cursor.getLong(_cursorIndexOfBlendId);
        _result.batchId = _cursor.getLong(_cursorIndexOfBatchId);
        if (_cursor.isNull(_cursorIndexOfPercentage)) {
          _result.percentage = null;
        } else {
          _result.percentage = _cursor.getDouble(_cursorIndexOfPercentage);
        }
        if (_cursor.isNull(_cursorIndexOfVolumeL)) {
          _result.volumeL = null;
        } else {
          _result.volumeL = _cursor.getDouble(_cursorIndexOfVolumeL);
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

  // SUM skips rows whose percentage is NULL, so components of 40, 35 and NULL give 75.0; a blend
  // with no rows makes SUM yield NULL, which COALESCE turns into 0.
  @Override
  public double sumPercentage(final long blendId) {
    final String _sql = "SELECT COALESCE(SUM(percentage), 0) FROM blend_components WHERE blendId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blendId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      // An aggregate query always returns one row, so the 0.0 branch is only a fallback.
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

  // Follows the same rule as sumPercentage, applied to volumeL: volumes of 120.5 and 80 give
  // 200.5, and no rows or only NULL volumes give 0.0.
  @Override
  public double sumVolume(final long blendId) {
    final String _sql = "SELECT COALESCE(SUM(volumeL), 0) FROM blend_components WHERE blendId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blendId);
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

  // The list is empty because every field binds directly as a long, a double or NULL.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
