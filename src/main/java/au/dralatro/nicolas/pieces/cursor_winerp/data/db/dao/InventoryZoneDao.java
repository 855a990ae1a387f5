package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryZone;

import java.util.List;

/**
 * Implemented by InventoryZoneDao_Impl, which repeats each query string, so a change to a query
 * here must be matched there.
 */
@Dao
public interface InventoryZoneDao {

    @Insert
    long insert(InventoryZone zone);

    @Delete
    void delete(InventoryZone zone);

    @Update
    void update(InventoryZone zone);

    /**
     * Sorted by name using SQLite's default binary collation, so upper case sorts before lower
     * case; rows with a null name come first.
     */
    @Query("SELECT * FROM inventory_zones ORDER BY name ASC")
    List<InventoryZone> getAll();

    /**
     * Returns null when no zone has this id.
     */
    @Query("SELECT * FROM inventory_zones WHERE id = :id LIMIT 1")
    InventoryZone getById(long id);

    /**
     * Uses the same name order as getAll. A warehouse with no zones yields an empty list.
     */
    @Query("SELECT * FROM inventory_zones WHERE warehouseId = :warehouseId ORDER BY name ASC")
    List<InventoryZone> getByWarehouse(long warehouseId);

    @Query("SELECT COUNT(*) FROM inventory_zones")
    int count();
}
