/*
 * Room entity for a named zone inside a Warehouse; deleting the warehouse cascades to its zones.
 * InventoryItem rows point at a zone and get zone_id set to null when the zone is deleted, so
 * items outlive their zone.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A zone inside a warehouse (cuverie, cave, chai, chambre froide…). */
@Entity(tableName = "inventory_zones",
foreignKeys = {@ForeignKey(entity = Warehouse.class, parentColumns = "id", childColumns = "warehouse_id", onDelete = ForeignKey.CASCADE)},
indices = {@Index("warehouse_id")})
public class InventoryZone {
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "warehouse_id") public long warehouseId;
    @ColumnInfo(name = "name") public String name;
    @ColumnInfo(name = "notes") public String notes;
}
