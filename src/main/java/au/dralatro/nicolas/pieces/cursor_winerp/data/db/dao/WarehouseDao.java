package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Warehouse;

import java.util.List;

@Dao
public interface WarehouseDao {

    /**
     * Returns the new row's id; an id of 0 lets SQLite assign one, and any other id must not
     * already exist.
     */
    @Insert
    long insert(Warehouse warehouse);

    @Delete
    void delete(Warehouse warehouse);

    @Update
    void update(Warehouse warehouse);

    /**
     * Sorted by name using SQLite's default binary collation, so upper case sorts before lower
     * case; rows with a null name come first.
     */
    @Query("SELECT * FROM warehouses ORDER BY name ASC")
    List<Warehouse> getAll();

    /**
     * Returns null when no warehouse has this id.
     */
    @Query("SELECT * FROM warehouses WHERE id = :id LIMIT 1")
    Warehouse getById(long id);

    @Query("SELECT COUNT(*) FROM warehouses")
    int count();
}
