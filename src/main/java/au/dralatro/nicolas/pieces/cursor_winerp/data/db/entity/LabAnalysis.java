/*
 * Room entity for one dated lab analysis of a WineBatch; a batch can have many, and deleting the
 * batch cascades to them. Every measurement is a boxed nullable value, so a row may record only
 * the figures actually measured.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** Core lab analyses for a batch. */
@Entity(tableName = "lab_analyses",
foreignKeys = {@ForeignKey(entity = WineBatch.class, parentColumns = "id", childColumns = "batch_id", onDelete = ForeignKey.CASCADE)},
indices = {@Index("batch_id")})
public class LabAnalysis {
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "batch_id") public long batchId;
    // The date is stored as a string, with no format imposed by this class.
    @ColumnInfo(name = "date") public String date;
    @ColumnInfo(name = "ph") public Double ph;
    @ColumnInfo(name = "ta") public Double ta;          // total acidity
    @ColumnInfo(name = "va") public Double va;          // volatile acidity
    @ColumnInfo(name = "sugar") public Double sugar;
    @ColumnInfo(name = "alcohol") public Double alcohol;
    @ColumnInfo(name = "so2") public Double so2;
    // Free text, unlike the numeric measures around it.
    @ColumnInfo(name = "colour") public String colour;
    @ColumnInfo(name = "turbidity") public Double turbidity;
    @ColumnInfo(name = "comments") public String comments;
}
