/*
 * Declares Room access to the inventory_items table: entity-based writes, reads of every row or of
 * one id, and a row count. InventoryItemDao_Impl carries out each declared call.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryItem;

import java.util.List;

@Dao
public interface InventoryItemDao {

    @Insert
    long insert(InventoryItem item);

    @Delete
    void delete(InventoryItem item);

    @Update
    void update(InventoryItem item);

    /**
     * Rows whose code is NULL come first, because SQLite sorts NULL below any text.
     */
    @Query("SELECT * FROM inventory_items ORDER BY code ASC")
    List<InventoryItem> getAll();

    @Query("SELECT * FROM inventory_items WHERE id = :id LIMIT 1")
    InventoryItem getById(long id);

    @Query("SELECT COUNT(*) FROM inventory_items")
    int count();
}
