/*
 * Room entity for one dated operation on a WineBatch, optionally at a Tank or Barrel. Deleting the
 * batch deletes its operations, while deleting a tank or barrel only clears that link to null, so
 * the operation history stays. The type column holds one of the TYPE_ string constants.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A cellar operation for a batch (transfer, blend, fining, filtering, etc.). */
@Entity(tableName = "cellar_operations",
foreignKeys = {
        @ForeignKey(entity = WineBatch.class, parentColumns = "id", childColumns = "batch_id", onDelete = ForeignKey.CASCADE),
        @ForeignKey(entity = Tank.class, parentColumns = "id", childColumns = "tank_id", onDelete = ForeignKey.SET_NULL),
        @ForeignKey(entity = Barrel.class, parentColumns = "id", childColumns = "barrel_id", onDelete = ForeignKey.SET_NULL)
},
indices = {@Index("batch_id"), @Index("tank_id"), @Index("barrel_id")})
public class CellarOperation {
    // Plain strings stored as they are in the type column; nothing here limits type to these
    // values, so renaming one would leave older rows with the old text.
    public static final String TYPE_PUMP_OVER = "PUMP_OVER";
    public static final String TYPE_PUNCH_DOWN = "PUNCH_DOWN";
    public static final String TYPE_TRANSFER = "TRANSFER";
    public static final String TYPE_SO2 = "SO2";
    public static final String TYPE_FINING = "FINING";
    public static final String TYPE_COLD_STAB = "COLD_STAB";
    public static final String TYPE_BLEND = "BLEND";
    public static final String TYPE_FILTERING = "FILTERING";
    public static final String TYPE_SAMPLING = "SAMPLING";

    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "batch_id") public long batchId;
    // Boxed Long so the column can be null, which the SET_NULL foreign keys on tank and barrel
    // need.
    @ColumnInfo(name = "tank_id") public Long tankId;
    @ColumnInfo(name = "barrel_id") public Long barrelId;
    @ColumnInfo(name = "date") public String date;
    @ColumnInfo(name = "type") public String type;   // CellarOperation.TYPE_*
    @ColumnInfo(name = "title") public String title;
    @ColumnInfo(name = "volume_l") public Double volumeL;
    @ColumnInfo(name = "notes") public String notes;
}
