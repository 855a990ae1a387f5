package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BottleRun;

import java.util.List;

@Dao
public interface BottleRunDao {

    @Insert
    long insert(BottleRun run);

    @Delete
    void delete(BottleRun run);

    @Update
    void update(BottleRun run);

    /** Newest first; id breaks ties between runs on the same date. */
    @Query("SELECT * FROM bottle_runs ORDER BY date DESC, id DESC")
    List<BottleRun> getAll();

    @Query("SELECT * FROM bottle_runs WHERE id = :id LIMIT 1")
    BottleRun getById(long id);

    @Query("SELECT COUNT(*) FROM bottle_runs")
    int count();

    /** COALESCE returns 0 instead of NULL for an empty table or only NULL counts. */
    @Query("SELECT COALESCE(SUM(bottlesProduced), 0) FROM bottle_runs")
    int totalBottles();

    /** Same NULL handling as totalBottles. */
    @Query("SELECT COALESCE(SUM(volumeL), 0) FROM bottle_runs")
    double totalVolumeL();
}
