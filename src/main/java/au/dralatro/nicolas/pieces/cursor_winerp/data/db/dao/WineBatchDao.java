package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;

import java.util.List;

@Dao
public interface WineBatchDao {

    /**
     * Returns the new row's id; an id of 0 lets SQLite assign one.
     */
    @Insert
    long insert(WineBatch batch);

    @Delete
    void delete(WineBatch batch);

    /**
     * Overwrites every column, including the organic and biodynamic flags, from the passed batch.
     */
    @Update
    void update(WineBatch batch);

    /** Rows with a null code sort first under SQLite ascending order. */
    @Query("SELECT * FROM wine_batches ORDER BY code ASC")
    List<WineBatch> getAll();

    /**
     * Returns null when no batch has this id.
     */
    @Query("SELECT * FROM wine_batches WHERE id = :id LIMIT 1")
    WineBatch getById(long id);

    @Query("SELECT COUNT(*) FROM wine_batches")
    int count();

    /** Exact match on the stored status code, e.g. "FERMENTING". */
    @Query("SELECT COUNT(*) FROM wine_batches WHERE status = :status")
    int countByStatus(String status);

    /** COALESCE makes an empty table, or one with only NULL volumes, return 0 instead of NULL. */
    @Query("SELECT COALESCE(SUM(currentVolumeL), 0) FROM wine_batches")
    double totalVolumeL();
}
