package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Block;

import java.util.List;

@Dao
public interface BlockDao {

    /**
     * Returns the new rowid. An id of 0 lets SQLite assign one.
     */
    @Insert
    long insert(Block block);

    @Delete
    void delete(Block block);

    @Update
    void update(Block block);

    /**
     * Sorted by name using SQLite's default binary collation, so upper case sorts before lower
     * case; rows with a null name come first.
     */
    @Query("SELECT * FROM blocks ORDER BY name ASC")
    List<Block> getAll();

    @Query("SELECT * FROM blocks WHERE id = :id LIMIT 1")
    Block getById(long id);

    /**
     * Uses the same name ordering as getAll, limited to one parcel. An unknown parcelId gives an
     * empty list.
     */
    @Query("SELECT * FROM blocks WHERE parcelId = :parcelId ORDER BY name ASC")
    List<Block> getByParcel(long parcelId);

    @Query("SELECT COUNT(*) FROM blocks")
    int count();
}
