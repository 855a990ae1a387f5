package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Grower;

import java.util.List;

/**
 * Room DAO for the growers table; GrowerDao_Impl carries out each method.
 */
@Dao
public interface GrowerDao {

    /**
     * Returns the rowid of the inserted grower.
     */
    @Insert
    long insert(Grower grower);

    @Delete
    void delete(Grower grower);

    @Update
    void update(Grower grower);

    /**
     * Sorted by name using SQLite's default binary collation, so upper case sorts before lower
     * case; rows with a null name come first.
     */
    @Query("SELECT * FROM growers ORDER BY name ASC")
    List<Grower> getAll();

    /**
     * Returns null when no grower has this id.
     */
    @Query("SELECT * FROM growers WHERE id = :id LIMIT 1")
    Grower getById(long id);

    /** DatabaseSeeder seeds only while this is 0. */
    @Query("SELECT COUNT(*) FROM growers")
    int count();
}
