/*
 * Room entity for customers; Shipment rows reference its id, and deleting a customer cascades to
 * delete their shipments.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A customer that can receive shipments. */
@Entity(tableName = "customers")
public class Customer {
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "name") public String name;
    @ColumnInfo(name = "contact") public String contact;
    @ColumnInfo(name = "address") public String address;
    @ColumnInfo(name = "notes") public String notes;
}
