/*
 * Implements WineBatchDao on a Room database, mapping each WineBatch between its Java fields and
 * the 14 columns of wine_batches. The constructor builds three statement adapters, for insert,
 * delete and update, whose bind methods fill numbered placeholders in the order of their SQL
 * column lists. Each write method runs one adapter inside its own transaction, which rolls back if
 * the statement throws. Read methods acquire a pooled RoomSQLiteQuery and run it with
 * DBUtil.query. They copy the cursor columns into new WineBatch objects or a single number, and
 * close the cursor and release the query in finally. Nullable wrapper fields turn into SQL NULL
 * and back, and the two boolean flags are stored as the integers 1 and 0.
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

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WineBatchDao_Impl implements WineBatchDao {
  // The one database behind every adapter and query in this class.
  private final RoomDatabase __db;

  // Built once and reused by every insert call; holds the INSERT text and the binding of all 14
  // fields.
  private final EntityInsertionAdapter<WineBatch> __insertionAdapterOfWineBatch;

  // Its statement binds only the id, so it needs nothing else from the entity.
  private final EntityDeletionOrUpdateAdapter<WineBatch> __deletionAdapterOfWineBatch;

  // Same base type as the delete adapter, but its statement binds all 14 columns and then the id
  // again for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<WineBatch> __updateAdapterOfWineBatch;

  public WineBatchDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWineBatch = new EntityInsertionAdapter<WineBatch>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; any other id is
        // inserted as given, and OR ABORT fails on an existing id.
        return "INSERT OR ABORT INTO `wine_batches` (`id`,`code`,`harvestId`,`currentVolumeL`,`currentAlcohol`,`status`,`owner`,`client`,`vintage`,`wineStyle`,`colour`,`organic`,`biodynamic`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WineBatch entity) {
        // Placeholder numbers follow the column list in createQuery: 1 id, 2 code, 3 harvestId,
        // and so on up to 14 notes. Moving a column in the SQL means renumbering every bind after
        // it.
        statement.bindLong(1, entity.id);
        if (entity.code == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.code);
        }
        // harvestId is a nullable Long: a null becomes SQL NULL, and any other value is unboxed
        // for bindLong.
        if (entity.harvestId == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.harvestId);
        }
        // Volume and alcohol are nullable Doubles bound as REAL; a null volume stays NULL rather
        // than becoming 0.
        if (entity.currentVolumeL == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.currentVolumeL);
        }
        if (entity.currentAlcohol == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.currentAlcohol);
        }
        if (entity.status == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.status);
        }
        if (entity.owner == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.owner);
        }
        if (entity.client == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.client);
        }
        // vintage is a nullable Integer that is widened to long for binding; getAll and getById
        // read it back with getInt.
        if (entity.vintage == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.vintage);
        }
        if (entity.wineStyle == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.wineStyle);
        }
        if (entity.colour == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.colour);
        }
        // Booleans are stored as integers: a batch that is organic but not biodynamic binds 1 at
        // placeholder 12 and 0 at placeholder 13.
        final int _tmp = entity.organic ? 1 : 0;
        statement.bindLong(12, _tmp);
        final int _tmp_1 = entity.biodynamic ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        if (entity.notes == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.notes);
        }
      }
    };
    this.__deletionAdapterOfWineBatch = new EntityDeletionOrUpdateAdapter<WineBatch>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched; the other fields of the passed object are ignored.
        return "DELETE FROM `wine_batches` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WineBatch entity) {
        // An id that matches no row removes nothing and raises no error.
        statement.bindLong(1, entity.id);
      }
    };
    this.__updateAdapterOfWineBatch = new EntityDeletionOrUpdateAdapter<WineBatch>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is overwritten from the entity, so a null field clears that column in the
        // row.
        return "UPDATE OR ABORT `wine_batches` SET `id` = ?,`code` = ?,`harvestId` = ?,`currentVolumeL` = ?,`currentAlcohol` = ?,`status` = ?,`owner` = ?,`client` = ?,`vintage` = ?,`wineStyle` = ?,`colour` = ?,`organic` = ?,`biodynamic` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WineBatch entity) {
        // Same field-to-placeholder order as the insert adapter. Placeholder 1 is the plain id
        // with no nullif, so an id of 0 stays 0 and only matches a row whose id is 0.
        statement.bindLong(1, entity.id);
        if (entity.code == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.code);
        }
        if (entity.harvestId == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.harvestId);
        }
        if (entity.currentVolumeL == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.currentVolumeL);
        }
        if (entity.currentAlcohol == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.currentAlcohol);
        }
        if (entity.status == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.status);
        }
        if (entity.owner == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.owner);
        }
        if (entity.client == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.client);
        }
        if (entity.vintage == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.vintage);
        }
        if (entity.wineStyle == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.wineStyle);
        }
        if (entity.colour == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.colour);
        }
        final int _tmp = entity.organic ? 1 : 0;
        statement.bindLong(12, _tmp);
        final int _tmp_1 = entity.biodynamic ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        if (entity.notes == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.notes);
        }
        // Placeholder 15 is the WHERE id, bound after the 14 SET values.
        statement.bindLong(15, entity.id);
      }
    };
  }

  @Override
  public long insert(final WineBatch batch) {
    // Rejects this blocking call when it is made from inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    // A failing insert, such as one whose id is already in the table, skips
    // setTransactionSuccessful, so endTransaction in finally rolls it back.
    __db.beginTransaction();
    try {
      // Returns the new rowid, which the repositories write back onto the entity as its id.
      final long _result = __insertionAdapterOfWineBatch.insertAndReturnId(batch);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WineBatch batch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A batch used by a blend component is protected by RESTRICT, so this throws a constraint
      // error and the batch stays. Its cellar operations, lab analyses and bottle runs are removed
      // with it (CASCADE).
      __deletionAdapterOfWineBatch.handle(batch);
      // Reached only if handle did not throw. The removed-row count it returns is discarded, so a
      // missing id cannot be told apart from a deleted one.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final WineBatch batch) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The updated-row count is discarded, so an id with no row changes nothing and reports
      // nothing. With OR ABORT, a constraint failure throws and the transaction rolls back.
      __updateAdapterOfWineBatch.handle(batch);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WineBatch> getAll() {
    // code is compared as text, character by character, so "B-10" sorts before "B-2".
    final String _sql = "SELECT * FROM wine_batches ORDER BY code ASC";
    // Pooled query object with zero arguments; it is returned to the pool in finally, after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the read outside any transaction, with no copied cursor and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 14 column positions are resolved by name once, before the loop; a missing column
      // throws instead of misreading fields.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfHarvestId = CursorUtil.getColumnIndexOrThrow(_cursor, "harvestId");
      final int _cursorIndexOfCurrentVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVolumeL");
      final int _cursorIndexOfCurrentAlcohol = CursorUtil.getColumnIndexOrThrow(_cursor, "currentAlcohol");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfClient = CursorUtil.getColumnIndexOrThrow(_cursor, "client");
      final int _cursorIndexOfVintage = CursorUtil.getColumnIndexOrThrow(_cursor, "vintage");
      final int _cursorIndexOfWineStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "wineStyle");
      final int _cursorIndexOfColour = CursorUtil.getColumnIndexOrThrow(_cursor, "colour");
      final int _cursorIndexOfOrganic = CursorUtil.getColumnIndexOrThrow(_cursor, "organic");
      final int _cursorIndexOfBiodynamic = CursorUtil.getColumnIndexOrThrow(_cursor, "biodynamic");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      // Presized from the row count; an empty table gives an empty list, not null.
      final List<WineBatch> _result = new ArrayList<WineBatch>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WineBatch _item;
        _item = new WineBatch();
        // id maps to a primitive long and is read without an isNull check; every nullable field
        // below is checked with isNull first.
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _item.code = null;
        } else {
          _item.code = _cursor.getString(_cursorIndexOfCode);
        }
        // isNull is checked first so that an SQL NULL becomes a Java null instead of going through
        // getLong.
        if (_cursor.isNull(_cursorIndexOfHarvestId)) {
          _item.harvestId = null;
        } else {
          _item.harvestId = _cursor.getLong(_cursorIndexOfHarvestId);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentVolumeL)) {
          _item.currentVolumeL = null;
        } else {
          _item.currentVolumeL = _cursor.getDouble(_cursorIndexOfCurrentVolumeL);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentAlcohol)) {
          _item.currentAlcohol = null;
        } else {
          _item.currentAlcohol = _cursor.getDouble(_cursorIndexOfCurrentAlcohol);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _item.status = null;
        } else {
          _item.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _item.owner = null;
        } else {
          _item.owner = _cursor.getString(_cursorIndexOfOwner);
        }
        if (_cursor.isNull(_cursorIndexOfClient)) {
          _item.client = null;
        } else {
          _item.client = _cursor.getString(_cursorIndexOfClient);
        }
        if (_cursor.isNull(_cursorIndexOfVintage)) {
          _item.vintage = null;
        } else {
          _item.vintage = _cursor.getInt(_cursorIndexOfVintage);
        }
        if (_cursor.isNull(_cursorIndexOfWineStyle)) {
          _item.wineStyle = null;
        } else {
          _item.wineStyle = _cursor.getString(_cursorIndexOfWineStyle);
        }
        if (_cursor.isNull(_cursorIndexOfColour)) {
          _item.colour = null;
        } else {
          _item.colour = _cursor.getString(_cursorIndexOfColour);
        }
        final int _tmp;
        // Any nonzero integer reads as true: a stored 1 gives true, a stored 0 gives false. The
        // two flags have no isNull check.
        _tmp = _cursor.getInt(_cursorIndexOfOrganic);
        _item.organic = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBiodynamic);
        _item.biodynamic = _tmp_1 != 0;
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
  public WineBatch getById(final long id) {
    // id is the primary key, so at most one row can match; LIMIT 1 stops after it.
    final String _sql = "SELECT * FROM wine_batches WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single argument, the id, is bound at index 1 before the query runs.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfHarvestId = CursorUtil.getColumnIndexOrThrow(_cursor, "harvestId");
      final int _cursorIndexOfCurrentVolumeL = CursorUtil.getColumnIndexOrThrow(_cursor, "currentVolumeL");
      final int _cursorIndexOfCurrentAlcohol = CursorUtil.getColumnIndexOrThrow(_cursor, "currentAlcohol");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfClient = CursorUtil.getColumnIndexOrThrow(_cursor, "client");
      final int _cursorIndexOfVintage = CursorUtil.getColumnIndexOrThrow(_cursor, "vintage");
      final int _cursorIndexOfWineStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "wineStyle");
      final int _cursorIndexOfColour = CursorUtil.getColumnIndexOrThrow(_cursor, "colour");
      final int _cursorIndexOfOrganic = CursorUtil.getColumnIndexOrThrow(_cursor, "organic");
      final int _cursorIndexOfBiodynamic = CursorUtil.getColumnIndexOrThrow(_cursor, "biodynamic");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final WineBatch _result;
      // moveToFirst is false when no batch has this id, and the method then returns null; callers
      // must check for it.
      if (_cursor.moveToFirst()) {
        _result = new WineBatch();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _result.code = null;
        } else {
          _result.code = _cursor.getString(_cursorIndexOfCode);
        }
        if (_cursor.isNull(_cursorIndexOfHarvestId)) {
          _result.harvestId = null;
        } else {
          _result.harvestId = _cursor.getLong(_cursorIndexOfHarvestId);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentVolumeL)) {
          _result.currentVolumeL = null;
        } else {
          _result.currentVolumeL = _cursor.getDouble(_cursorIndexOfCurrentVolumeL);
        }
        if (_cursor.isNull(_cursorIndexOfCurrentAlcohol)) {
          _result.currentAlcohol = null;
        } else {
          _result.currentAlcohol = _cursor.getDouble(_cursorIndexOfCurrentAlcohol);
        }
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _result.status = null;
        } else {
          _result.status = _cursor.getString(_cursorIndexOfStatus);
        }
        if (_cursor.isNull(_cursorIndexOfOwner)) {
          _result.owner = null;
        } else {
          _result.owner = _cursor.getString(_cursorIndexOfOwner);
        }
        if (_cursor.isNull(_cursorIndexOfClient)) {
          _result.client = null;
        } else {
          _result.client = _cursor.getString(_cursorIndexOfClient);
        }
        if (_cursor.isNull(_cursorIndexOfVintage)) {
          _result.vintage = null;
        } else {
          _result.vintage = _cursor.getInt(_cursorIndexOfVintage);
        }
        if (_cursor.isNull(_cursorIndexOfWineStyle)) {
          _result.wineStyle = null;
        } else {
          _result.wineStyle = _cursor.getString(_cursorIndexOfWineStyle);
        }
        if (_cursor.isNull(_cursorIndexOfColour)) {
          _result.colour = null;
        } else {
          _result.colour = _cursor.getString(_cursorIndexOfColour);
        }
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOrganic);
        _result.organic = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBiodynamic);
        _result.biodynamic = _tmp_1 != 0;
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
  public int count() {
    final String _sql = "SELECT COUNT(*) FROM wine_batches";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns exactly one row even for an empty table, so the 0 branch is only a
      // fallback.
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
  public int countByStatus(final String status) {
    final String _sql = "SELECT COUNT(*) FROM wine_batches WHERE status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null status binds SQL NULL. Since status = NULL is never true in SQL, the count is then 0,
    // even when some rows have a null status.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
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
  public double totalVolumeL() {
    // SUM skips NULL volumes: rows holding 100.5, NULL and 50 give 150.5.
    final String _sql = "SELECT COALESCE(SUM(currentVolumeL), 0) FROM wine_batches";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getDouble(0);
      } else {
        // Only a fallback, because an aggregate query without GROUP BY returns one row.
        _result = 0.0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because each WineBatch field binds and reads with SQLite's native long, double and
  // string calls, with the booleans converted inline as 1 or 0, so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
