package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Tank;

import java.util.List;

/**
 * Implemented by TankDao_Impl, which repeats each query string, so a change to a query here must
 * be matched there.
 */
@Dao
public interface TankDao {

    @Insert
    long insert(Tank tank);

    @Delete
    void delete(Tank tank);

    @Update
    void update(Tank tank);

    /**
     * Sorted by name using SQLite's default binary collation, so upper case sorts before lower
     * case; rows with a null name come first.
     */
    @Query("SELECT * FROM tanks ORDER BY name ASC")
    List<Tank> getAll();

    /**
     * Returns null when no tank has this id.
     */
    @Query("SELECT * FROM tanks WHERE id = :id LIMIT 1")
    Tank getById(long id);

    /**
     * Counts every tank. countOccupied counts only those holding a batch or a positive volume.
     */
    @Query("SELECT COUNT(*) FROM tanks")
    int count();

    /**
     * A tank is occupied when it holds a batch or a positive volume; the same rule as the
     * dashboard's count in InsightsRepository.
     */
    @Query("SELECT COUNT(*) FROM tanks WHERE currentBatchId IS NOT NULL OR (currentVolumeL IS NOT NULL AND currentVolumeL > 0)")
    int countOccupied();

    /** COALESCE turns the NULL sum of an empty table into 0; NULL capacities are skipped. */
    @Query("SELECT COALESCE(SUM(capacityL), 0) FROM tanks")
    double totalCapacityL();

    /** Same NULL handling as totalCapacityL. */
    @Query("SELECT COALESCE(SUM(currentVolumeL), 0) FROM tanks")
    double totalFilledL();
}
