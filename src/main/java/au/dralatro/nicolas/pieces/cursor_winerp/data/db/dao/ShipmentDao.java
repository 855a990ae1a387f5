/*
 * Declares Room data access for the `shipments` table. It covers insert, delete and update of one
 * Shipment, plus queries that list all shipments, fetch one by id, filter by customer and count.
 * Both list queries order by highest id first.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Shipment;

import java.util.List;

@Dao
public interface ShipmentDao {

    /**
     * Returns the row id of the inserted shipment.
     */
    @Insert
    long insert(Shipment shipment);

    @Delete
    void delete(Shipment shipment);

    @Update
    void update(Shipment shipment);

    @Query("SELECT * FROM shipments ORDER BY id DESC")
    List<Shipment> getAll();

    /**
     * Yields null when no shipment has that id.
     */
    @Query("SELECT * FROM shipments WHERE id = :id LIMIT 1")
    Shipment getById(long id);

    /** Shipments of a customer, newest (highest id) first. */
    @Query("SELECT * FROM shipments WHERE customerId = :customerId ORDER BY id DESC")
    List<Shipment> getByCustomer(long customerId);

    /**
     * Counts every shipment row.
     */
    @Query("SELECT COUNT(*) FROM shipments")
    int count();
}
