/*
 * Room entity recording one stock movement of an InventoryItem, typed as TRANSFER, IN or OUT;
 * deleting the item cascades to its movements, and the date column is indexed.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A stock movement between zones (TRANSFER), reception (IN) or dispatch (OUT). */
@Entity(tableName = "inventory_movements",
foreignKeys = {@ForeignKey(entity = InventoryItem.class, parentColumns = "id", childColumns = "item_id", onDelete = ForeignKey.CASCADE)},
indices = {@Index("item_id"), @Index("date")})
public class InventoryMovement {
    public static final String TYPE_TRANSFER = "TRANSFER";
    public static final String TYPE_IN = "IN";
    public static final String TYPE_OUT = "OUT";

    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "item_id") public long itemId;
    @ColumnInfo(name = "date") public String date;
    // Holds one of the TYPE_ constants, and which of the two zone ids is set depends on it.
    @ColumnInfo(name = "type") public String type;
    // Plain Long values with no foreign key to zones, so they are neither checked nor cleared when
    // a zone is deleted.
    @ColumnInfo(name = "from_zone_id") public Long fromZoneId; // null for IN
    @ColumnInfo(name = "to_zone_id") public Long toZoneId;     // null for OUT
    @ColumnInfo(name = "quantity") public Double quantity;
    @ColumnInfo(name = "notes") public String notes;
}
