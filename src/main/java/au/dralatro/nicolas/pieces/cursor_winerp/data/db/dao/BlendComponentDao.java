/*
 * Room DAO for blend_components rows, each tied to a blend by blendId: writes by entity, all
 * components of one blend, one component by id, and per-blend totals of percentage and volume.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BlendComponent;

import java.util.List;

@Dao
public interface BlendComponentDao {

    @Insert
    long insert(BlendComponent component);

    @Delete
    void delete(BlendComponent component);

    @Update
    void update(BlendComponent component);

    @Query("SELECT * FROM blend_components WHERE blendId = :blendId")
    List<BlendComponent> getByBlend(long blendId);

    @Query("SELECT * FROM blend_components WHERE id = :id LIMIT 1")
    BlendComponent getById(long id);

    /**
     * COALESCE turns the NULL sum of a blend with no components into 0, since a double can't hold
     * NULL; components of 60 and 40 give 100.
     */
    @Query("SELECT COALESCE(SUM(percentage), 0) FROM blend_components WHERE blendId = :blendId")
    double sumPercentage(long blendId);

    @Query("SELECT COALESCE(SUM(volumeL), 0) FROM blend_components WHERE blendId = :blendId")
    double sumVolume(long blendId);
}
