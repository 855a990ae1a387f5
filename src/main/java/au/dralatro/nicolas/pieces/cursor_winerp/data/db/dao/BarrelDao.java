/*
 * Room DAO for the barrels table: insert, update and delete by entity, the full list sorted by
 * code, a lookup by id, and the two counts behind the cellar dashboard.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Barrel;

import java.util.List;

@Dao
public interface BarrelDao {

    @Insert
    long insert(Barrel barrel);

    @Delete
    void delete(Barrel barrel);

    @Update
    void update(Barrel barrel);

    /**
     * Sorted as text, so codes compare character by character and B10 comes before B2.
     */
    @Query("SELECT * FROM barrels ORDER BY code ASC")
    List<Barrel> getAll();

    @Query("SELECT * FROM barrels WHERE id = :id LIMIT 1")
    Barrel getById(long id);

    @Query("SELECT COUNT(*) FROM barrels")
    int count();

    // Barrels with a positive fill level.
    @Query("SELECT COUNT(*) FROM barrels WHERE fillPct IS NOT NULL AND fillPct > 0")
    int countFilled();
}
