package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Harvest;

import java.util.List;

@Dao
public interface HarvestDao {

    @Insert
    long insert(Harvest harvest);

    @Delete
    void delete(Harvest harvest);

    @Update
    void update(Harvest harvest);

    /** Newest first; id breaks ties between harvests on the same date. */
    @Query("SELECT * FROM harvests ORDER BY date DESC, id DESC")
    List<Harvest> getAll();

    /**
     * Returns null when no harvest has this id.
     */
    @Query("SELECT * FROM harvests WHERE id = :id LIMIT 1")
    Harvest getById(long id);

    /**
     * Sorted by date only, so a block's harvests on the same date come back in no fixed order,
     * unlike getAll.
     */
    @Query("SELECT * FROM harvests WHERE blockId = :blockId ORDER BY date DESC")
    List<Harvest> getByBlock(long blockId);

    @Query("SELECT COUNT(*) FROM harvests")
    int count();

    /** COALESCE returns 0 instead of NULL for an empty table or only NULL weights. */
    @Query("SELECT COALESCE(SUM(weightTonnes), 0) FROM harvests")
    double totalWeightTonnes();

    /**
     * Mean of each harvest's tonnes per hectare; harvests without a positive area are left out,
     * and with none left the result is 0.
     */
    @Query("SELECT COALESCE(AVG(CASE WHEN areaHa IS NOT NULL AND areaHa > 0 THEN weightTonnes / areaHa END), 0) FROM harvests")
    double averageYieldTHa();
}
