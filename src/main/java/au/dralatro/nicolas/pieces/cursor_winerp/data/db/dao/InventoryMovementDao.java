package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryMovement;

import java.util.List;

@Dao
public interface InventoryMovementDao {

    /**
     * Stores the movement row only. Its effect on the item's zone and quantity is applied by
     * LogisticsRepository.saveMovement.
     */
    @Insert
    long insert(InventoryMovement movement);

    /**
     * Delete and update change only the movement row. The item's zone and quantity stay as they
     * are.
     */
    @Delete
    void delete(InventoryMovement movement);

    @Update
    void update(InventoryMovement movement);

    /** Newest first; id breaks ties between rows on the same date. */
    @Query("SELECT * FROM inventory_movements ORDER BY date DESC, id DESC")
    List<InventoryMovement> getAll();

    /**
     * Returns null when no movement has this id.
     */
    @Query("SELECT * FROM inventory_movements WHERE id = :id LIMIT 1")
    InventoryMovement getById(long id);

    @Query("SELECT * FROM inventory_movements WHERE itemId = :itemId ORDER BY date DESC, id DESC")
    List<InventoryMovement> getByItem(long itemId);

    @Query("SELECT COUNT(*) FROM inventory_movements")
    int count();
}
