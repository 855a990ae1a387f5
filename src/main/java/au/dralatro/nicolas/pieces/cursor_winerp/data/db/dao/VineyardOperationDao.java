/*
 * Declares the Room operations for the vineyard_operations table: insert returning the new id,
 * delete and update by primary key, lookup by id, a row count, and lists of all rows or one
 * block's rows with the newest date first.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.VineyardOperation;

import java.util.List;

@Dao
public interface VineyardOperationDao {

    @Insert
    long insert(VineyardOperation operation);

    @Delete
    void delete(VineyardOperation operation);

    @Update
    void update(VineyardOperation operation);

    /** Newest first; id breaks ties between rows on the same date. */
    @Query("SELECT * FROM vineyard_operations ORDER BY date DESC, id DESC")
    List<VineyardOperation> getAll();

    @Query("SELECT * FROM vineyard_operations WHERE id = :id LIMIT 1")
    VineyardOperation getById(long id);

    /**
     * Uses the same order as getAll, limited to one blockId; an unknown block gives an empty list.
     */
    @Query("SELECT * FROM vineyard_operations WHERE blockId = :blockId ORDER BY date DESC, id DESC")
    List<VineyardOperation> getByBlock(long blockId);

    @Query("SELECT COUNT(*) FROM vineyard_operations")
    int count();
}
