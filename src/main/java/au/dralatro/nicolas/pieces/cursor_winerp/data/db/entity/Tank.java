/*
 * Room entity for a cellar tank with capacity, current volume and the WineBatch it holds; deleting
 * that batch sets current_batch_id to null. fillPct derives the fill level from the two volumes.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A cellar tank. */
@Entity(tableName = "tanks",
foreignKeys = {@ForeignKey(entity = WineBatch.class, parentColumns = "id", childColumns = "current_batch_id", onDelete = ForeignKey.SET_NULL)},
indices = {@Index("current_batch_id")})
public class Tank {
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "name") public String name;
    @ColumnInfo(name = "capacity_l") public Double capacityL;
    @ColumnInfo(name = "current_volume_l") public Double currentVolumeL;
    @ColumnInfo(name = "shape") public String shape;     // cylindrical, cylindro-conical, RMB
    @ColumnInfo(name = "temperature_control") public boolean temperatureControl;
    @ColumnInfo(name = "current_batch_id") public Long currentBatchId;
    @ColumnInfo(name = "material") public String material; // stainless / wood / concrete
    @ColumnInfo(name = "cleaning_status") public String cleaningStatus;
    @ColumnInfo(name = "notes") public String notes;

    /** Percentage of the tank filled, or null when data is missing. */
    public Double fillPct() {
        // Returns null for missing volumes or a capacity at or below zero, avoiding division by
        // zero.
        if (capacityL == null || currentVolumeL == null || capacityL <= 0) return null;
        // For example 3000 L in a 5000 L tank gives 60.0; the result is not capped, so an
        // overfilled tank shows above 100.
        return (currentVolumeL / capacityL) * 100.0;
    }
}
