/*
 * Declares Room operations on the parcels table: single-row writes, lists sorted by name, lookup
 * by id or grower, a row count and the summed area.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Parcel;

import java.util.List;

@Dao
public interface ParcelDao {

    @Insert
    long insert(Parcel parcel);

    @Delete
    void delete(Parcel parcel);

    @Update
    void update(Parcel parcel);

    /**
     * Names are sorted in ascending order under SQLite's default text comparison.
     */
    @Query("SELECT * FROM parcels ORDER BY name ASC")
    List<Parcel> getAll();

    @Query("SELECT * FROM parcels WHERE id = :id LIMIT 1")
    Parcel getById(long id);

    @Query("SELECT * FROM parcels WHERE growerId = :growerId ORDER BY name ASC")
    List<Parcel> getByGrower(long growerId);

    @Query("SELECT COUNT(*) FROM parcels")
    int count();

    /**
     * SUM over zero rows gives NULL, and COALESCE turns that into 0, so an empty table returns
     * 0.0. SUM skips rows whose areaHa is NULL.
     */
    @Query("SELECT COALESCE(SUM(areaHa), 0) FROM parcels")
    double totalAreaHa();
}
