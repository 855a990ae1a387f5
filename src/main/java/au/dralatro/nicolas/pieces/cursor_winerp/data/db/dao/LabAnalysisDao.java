/*
 * Declares the Room operations on the lab_analyses table, which LabAnalysisDao_Impl carries out:
 * single-row insert, delete and update, full or per-batch lists with the newest date first, lookup
 * by id, and a row count.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.LabAnalysis;

import java.util.List;

@Dao
public interface LabAnalysisDao {

    @Insert
    long insert(LabAnalysis analysis);

    @Delete
    void delete(LabAnalysis analysis);

    @Update
    void update(LabAnalysis analysis);

    /**
     * When two rows share a date, the higher id comes first.
     */
    @Query("SELECT * FROM lab_analyses ORDER BY date DESC, id DESC")
    List<LabAnalysis> getAll();

    /**
     * The implementation returns null when no row has this id.
     */
    @Query("SELECT * FROM lab_analyses WHERE id = :id LIMIT 1")
    LabAnalysis getById(long id);

    @Query("SELECT * FROM lab_analyses WHERE batchId = :batchId ORDER BY date DESC")
    List<LabAnalysis> getByBatch(long batchId);

    @Query("SELECT COUNT(*) FROM lab_analyses")
    int count();
}
