package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Customer;

import java.util.List;

/**
 * Room DAO for the customers table; CustomerDao_Impl carries out each method.
 */
@Dao
public interface CustomerDao {

    @Insert
    long insert(Customer customer);

    /**
     * Delete and update match by id only; an id with no row changes nothing and raises no error.
     */
    @Delete
    void delete(Customer customer);

    @Update
    void update(Customer customer);

    /**
     * Sorted by name using SQLite's default binary collation, so upper case sorts before lower
     * case; rows with a null name come first.
     */
    @Query("SELECT * FROM customers ORDER BY name ASC")
    List<Customer> getAll();

    @Query("SELECT * FROM customers WHERE id = :id LIMIT 1")
    Customer getById(long id);

    @Query("SELECT COUNT(*) FROM customers")
    int count();
}
