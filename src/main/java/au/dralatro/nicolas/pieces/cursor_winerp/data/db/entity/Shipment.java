/*
 * Room entity for a shipment to a Customer, tracked through the STATUS_ string values; deleting
 * the customer cascades to its shipments. Bottle rows carry a shipment id that links individual
 * bottles to a shipment.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A customer shipment tracked from preparation to delivery. */
@Entity(tableName = "shipments",
foreignKeys = {@ForeignKey(entity = Customer.class, parentColumns = "id", childColumns = "customer_id", onDelete = ForeignKey.CASCADE)},
indices = {@Index("customer_id"), @Index("reference"), @Index("date")})
public class Shipment {
    public static final String STATUS_PREPARING = "PREPARING";
    public static final String STATUS_SHIPPED = "SHIPPED";
    public static final String STATUS_DELIVERED = "DELIVERED";

    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "customer_id") public long customerId;
    @ColumnInfo(name = "date") public String date; // dispatch / status date
    // Holds one of the STATUS_ constants as plain text.
    @ColumnInfo(name = "status") public String status;
    @ColumnInfo(name = "pallet_code") public String palletCode; // aggregate pallet code
    // Indexed together with customer_id and date for lookups; the index is not unique, so
    // references may repeat.
    @ColumnInfo(name = "reference") public String reference;
    @ColumnInfo(name = "notes") public String notes;
}
