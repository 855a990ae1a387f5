package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A stored item (tank, barrel, pallet, box…) located in a zone with a quantity. */
@Entity(tableName = "inventory_items",
foreignKeys = {
        @ForeignKey(entity = Warehouse.class, parentColumns = "id", childColumns = "warehouse_id", onDelete = ForeignKey.CASCADE),
        @ForeignKey(entity = InventoryZone.class, parentColumns = "id", childColumns = "zone_id", onDelete = ForeignKey.SET_NULL)
},
indices = {@Index("warehouse_id"), @Index("zone_id"), @Index("code")})
public class InventoryItem {
    // The type column holds one of these strings; no link to the tanks or barrels tables exists.
    public static final String TYPE_TANK = "TANK";
    public static final String TYPE_BARREL = "BARREL";
    public static final String TYPE_PALLET = "PALLET";
    public static final String TYPE_BOX = "BOX";
    public static final String TYPE_OTHER = "OTHER";

    // Deleting the warehouse deletes its items; deleting the zone only clears zoneId.
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "warehouse_id") public long warehouseId;
    @ColumnInfo(name = "zone_id") public Long zoneId;
    // code is indexed but not unique, so several items may share a code.
    @ColumnInfo(name = "code") public String code;        // identifier, e.g. TNK-07, Pallet A2
    @ColumnInfo(name = "description") public String description;
    @ColumnInfo(name = "type") public String type;        // InventoryItem.TYPE_*
    @ColumnInfo(name = "location_ref") public String locationRef; // fine position in the zone, e.g. "Row A3 · Tier 2"
    // Movements do not update this quantity in the shown code, so it is a stored value.
    @ColumnInfo(name = "quantity") public Double quantity; // in `unit` (e.g. litres, pallets, casks)
    @ColumnInfo(name = "unit") public String unit;
    @ColumnInfo(name = "notes") public String notes;
}
