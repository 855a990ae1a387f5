package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlockVarietyHistory;

import java.util.List;

@Dao
public interface BlockVarietyHistoryDao {

    /**
     * Returns the rowid of the new row.
     */
    @Insert
    long insert(BlockVarietyHistory h);

    @Delete
    void delete(BlockVarietyHistory h);

    /**
     * Matches by primary key; when no row has that id, nothing changes and no error is raised.
     */
    @Update
    void update(BlockVarietyHistory h);

    /** Newest planting first, as long as dates are stored as yyyy-MM-dd text. */
    @Query("SELECT * FROM block_variety_history WHERE blockId = :blockId ORDER BY plantingDate DESC")
    List<BlockVarietyHistory> getByBlock(long blockId);

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM block_variety_history WHERE id = :id LIMIT 1")
    BlockVarietyHistory getById(long id);

    /**
     * The planting still in the ground: no removal date, stored as NULL or as an empty string.
     * Returns null when the block has none.
     */
    @Query("SELECT * FROM block_variety_history WHERE blockId = :blockId AND (removalDate IS NULL OR removalDate = '') LIMIT 1")
    BlockVarietyHistory getCurrentForBlock(long blockId);
}
