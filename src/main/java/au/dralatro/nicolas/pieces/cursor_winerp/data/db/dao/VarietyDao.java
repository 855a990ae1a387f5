package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Variety;

import java.util.List;

@Dao
public interface VarietyDao {

    /**
     * Returns the id of the new row; an entity whose id is 0 receives a fresh one.
     */
    @Insert
    long insert(Variety variety);

    @Delete
    void delete(Variety variety);

    @Update
    void update(Variety variety);

    /**
     * Sorted by name using SQLite's default binary collation, so upper case sorts before lower
     * case; rows with a null name come first.
     */
    @Query("SELECT * FROM varieties ORDER BY name ASC")
    List<Variety> getAll();

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM varieties WHERE id = :id LIMIT 1")
    Variety getById(long id);

    @Query("SELECT COUNT(*) FROM varieties")
    int count();
}
