/*
 * Room entity mapped to the barrels table, one row per barrel, with boxed fields so each attribute
 * can be left null. Its current_batch_id points at a WineBatch row, and deleting that batch sets
 * the link to null rather than deleting the barrel.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A cooperage barrel. */
@Entity(tableName = "barrels",
foreignKeys = {@ForeignKey(entity = WineBatch.class, parentColumns = "id", childColumns = "current_batch_id", onDelete = ForeignKey.SET_NULL)},
indices = {@Index("current_batch_id"), @Index(value = "code", unique = true)})
public class Barrel {
    @PrimaryKey(autoGenerate = true) public long id;
    // Unique index on code: inserting a second barrel with the same code fails with a constraint
    // error.
    @ColumnInfo(name = "code") public String code;
    @ColumnInfo(name = "cooper") public String cooper;
    @ColumnInfo(name = "oak") public String oak;
    @ColumnInfo(name = "toast") public String toast;
    @ColumnInfo(name = "age_years") public Integer ageYears;
    @ColumnInfo(name = "volume_l") public Double volumeL;
    @ColumnInfo(name = "fill_pct") public Double fillPct;
    @ColumnInfo(name = "location") public String location;
    @ColumnInfo(name = "current_batch_id") public Long currentBatchId;
    @ColumnInfo(name = "notes") public String notes;
}
