/*
 * Declares the operations on the blends table that BlendDao_Impl carries out: insert returns the
 * new row id, delete and update match on id, getById gives one blend or null, and count gives the
 * number of rows.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Blend;

import java.util.List;

@Dao
public interface BlendDao {

    @Insert
    long insert(Blend blend);

    @Delete
    void delete(Blend blend);

    @Update
    void update(Blend blend);

    /** Newest first; id breaks ties between rows on the same date. */
    @Query("SELECT * FROM blends ORDER BY date DESC, id DESC")
    List<Blend> getAll();

    @Query("SELECT * FROM blends WHERE id = :id LIMIT 1")
    Blend getById(long id);

    @Query("SELECT COUNT(*) FROM blends")
    int count();
}
