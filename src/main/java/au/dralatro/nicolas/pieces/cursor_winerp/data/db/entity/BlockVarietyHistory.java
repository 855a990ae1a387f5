package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Records which variety (or clone) was planted in a block over time, including
 * rootstock and layout.
 */
@Entity(tableName = "block_variety_history",
        foreignKeys = {
                @ForeignKey(entity = Block.class,   parentColumns = "id", childColumns = "block_id",   onDelete = ForeignKey.CASCADE),
                @ForeignKey(entity = Variety.class,  parentColumns = "id", childColumns = "variety_id", onDelete = ForeignKey.CASCADE)
        },
        indices = {@Index("block_id"), @Index("variety_id")})
public class BlockVarietyHistory {
    // One block can hold several rows over time; a row with a null removalDate can be read as the
    // current planting.
    @PrimaryKey(autoGenerate = true)
    public long id;

    // Deleting the block deletes its history rows.
    @ColumnInfo(name = "block_id")
    public long blockId;

    // Deleting a variety deletes every history row that uses it.
    @ColumnInfo(name = "variety_id")
    public long varietyId;

    // Clone / selection within the variety (e.g. MV6, 1154, L8).
    @ColumnInfo(name = "clone")
    public String clone;

    // Rootstock (e.g. 5BB, 420A).
    @ColumnInfo(name = "rootstock")
    public String rootstock;

    // Planting spacing, e.g. "0.9m × 2.2m" or "4ft × 8ft".
    @ColumnInfo(name = "spacing")
    public String spacing;

    // Planting density in vines per hectare (vines/ha).
    @ColumnInfo(name = "density")
    public Double density;

    // Date of planting.
    @ColumnInfo(name = "planting_date")
    public String plantingDate;

    // Date the vines were removed / replaced.
    @ColumnInfo(name = "removal_date")
    public String removalDate;

    // Dates here are stored as plain strings, so ordering by them only works when they share a
    // sortable format.
    @ColumnInfo(name = "notes")
    public String notes;
}
