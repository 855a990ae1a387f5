/*
 * Declares the Room queries and writes for cellar_operations; Room supplies the SQL for insert,
 * delete and update, and each list query is sorted newest first.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.CellarOperation;

import java.util.List;

@Dao
public interface CellarOperationDao {

    @Insert
    long insert(CellarOperation operation);

    @Delete
    void delete(CellarOperation operation);

    @Update
    void update(CellarOperation operation);

    @Query("SELECT * FROM cellar_operations ORDER BY date DESC, id DESC")
    List<CellarOperation> getAll();

    /**
     * An operation whose batchId is NULL appears in the list for every batch, along with that
     * batch's own operations.
     */
    @Query("SELECT * FROM cellar_operations WHERE batchId IS NULL OR batchId = :batchId ORDER BY date DESC, id DESC")
    List<CellarOperation> getByBatch(long batchId);

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM cellar_operations WHERE id = :id LIMIT 1")
    CellarOperation getById(long id);

    @Query("SELECT COUNT(*) FROM cellar_operations")
    int count();
}
