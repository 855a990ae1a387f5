package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Crushing;

import java.util.List;

/**
 * Room DAO for the crushings table; each method runs one SQL statement against it.
 */
@Dao
public interface CrushingDao {

    @Insert
    long insert(Crushing crushing);

    @Delete
    void delete(Crushing crushing);

    @Update
    void update(Crushing crushing);

    /** Newest first; id breaks ties between crushings on the same date. */
    @Query("SELECT * FROM crushings ORDER BY date DESC, id DESC")
    List<Crushing> getAll();

    /**
     * Returns null when no crushing has this id.
     */
    @Query("SELECT * FROM crushings WHERE id = :id LIMIT 1")
    Crushing getById(long id);

    /**
     * Only date is sorted here, so crushings sharing a date come back in no fixed order, unlike
     * getAll.
     */
    @Query("SELECT * FROM crushings WHERE harvestId = :harvestId ORDER BY date DESC")
    List<Crushing> getByHarvest(long harvestId);

    @Query("SELECT COUNT(*) FROM crushings")
    int count();

    /** COALESCE returns 0 instead of NULL for an empty table or only NULL volumes. */
    @Query("SELECT COALESCE(SUM(juiceLitres), 0) FROM crushings")
    double totalJuiceLitres();

    /**
     * Mean litres of juice per tonne of net grapes; crushings without a positive net weight are
     * left out, and with none left the result is 0.
     */
    @Query("SELECT COALESCE(AVG(CASE WHEN netGrapesKg IS NOT NULL AND netGrapesKg > 0 THEN juiceLitres / (netGrapesKg / 1000.0) END), 0) FROM crushings")
    double averageJuiceYieldLPerT();
}
