/*
 * Room entity for a storage site; zones and items reference it and are deleted with it through
 * cascading foreign keys.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A warehouse / storage site. */
@Entity(tableName = "warehouses")
public class Warehouse {
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "name") public String name;
    @ColumnInfo(name = "address") public String address;
    @ColumnInfo(name = "notes") public String notes;
}
