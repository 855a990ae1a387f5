/*
 * Room entity for one bottling run of a WineBatch, recording dressing materials, bottle size and
 * volume; deleting the batch cascades to its runs. computeBottles derives a count from volume and
 * size, independently of the stored bottlesProduced value.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A bottling run for one batch. */
@Entity(tableName = "bottle_runs",
foreignKeys = {@ForeignKey(entity = WineBatch.class, parentColumns = "id", childColumns = "batch_id", onDelete = ForeignKey.CASCADE)},
indices = {@Index("batch_id")})
public class BottleRun {
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "batch_id") public long batchId;
    @ColumnInfo(name = "date") public String date;
    @ColumnInfo(name = "label") public String label;
    @ColumnInfo(name = "back_label") public String backLabel;
    @ColumnInfo(name = "closure") public String closure;
    @ColumnInfo(name = "capsule") public String capsule;
    @ColumnInfo(name = "carton") public String carton;
    @ColumnInfo(name = "pallet") public String pallet;
    @ColumnInfo(name = "bottle_size_ml") public Double bottleSizeMl; // e.g. 750
    @ColumnInfo(name = "volume_l") public Double volumeL;
    @ColumnInfo(name = "bottles_produced") public Integer bottlesProduced;
    @ColumnInfo(name = "notes") public String notes;

    /** Number of whole bottles from volume and bottle size, or null when data is missing. */
    public Integer computeBottles() {
        // Returns null for a missing volume or size, or for a size of zero or below, which would
        // otherwise divide by zero.
        if (volumeL == null || bottleSizeMl == null || bottleSizeMl <= 0) return null;
        // Converts litres to millilitres, then floors: 100 L with 750 ml bottles gives 100000 /
        // 750 = 133.33, so 133 whole bottles.
        return (int) Math.floor((volumeL * 1000.0) / bottleSizeMl);
    }
}
