/*
 * Room entity for single traceable bottles, each tied to a BottleRun; deleting the run cascades to
 * its bottles.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** One bottle code (traceability) belonging to a BottleRun. */
@Entity(tableName = "bottles",
foreignKeys = {@ForeignKey(entity = BottleRun.class, parentColumns = "id", childColumns = "bottle_run_id", onDelete = ForeignKey.CASCADE)},
indices = {@Index("bottle_run_id"), @Index("shipment_id"),
        @Index(value = "code", unique = true)})
public class Bottle {
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "bottle_run_id") public long bottleRunId;
    // Unique index: two bottles cannot share a code.
    @ColumnInfo(name = "code") public String code;
    @ColumnInfo(name = "case_code") public String caseCode;
    // Indexed but not a foreign key, so the stored id is not checked against shipments and is left
    // as is when a shipment is deleted.
    @ColumnInfo(name = "shipment_id") public Long shipmentId;
    @ColumnInfo(name = "notes") public String notes;
}
