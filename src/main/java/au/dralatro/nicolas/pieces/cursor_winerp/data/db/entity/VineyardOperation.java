/*
 * Room entity for a dated operation or observation recorded against a Block, typed by one of the
 * TYPE_ string constants; deleting the block cascades to its operations.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A vineyard-side operation performed on a block. */
@Entity(tableName = "vineyard_operations",
foreignKeys = {@ForeignKey(entity = Block.class, parentColumns = "id", childColumns = "block_id", onDelete = ForeignKey.CASCADE)},
indices = {@Index("block_id")})
public class VineyardOperation {
    // Stored verbatim in the type column, so changing a constant's text leaves existing rows with
    // the old value.
    public static final String TYPE_SPRAYING = "SPRAYING";
    public static final String TYPE_FERTILISATION = "FERTILISATION";
    public static final String TYPE_IRRIGATION = "IRRIGATION";
    public static final String TYPE_SATELLITE = "SATELLITE";
    public static final String TYPE_WEATHER = "WEATHER";
    public static final String TYPE_SOIL = "SOIL";
    public static final String TYPE_DISEASE = "DISEASE";
    public static final String TYPE_NDVI = "NDVI";

    @PrimaryKey(autoGenerate = true) public long id;
    // Primitive long, so every operation must belong to a block.
    @ColumnInfo(name = "block_id") public long blockId;
    @ColumnInfo(name = "type") public String type;
    @ColumnInfo(name = "date") public String date;
    @ColumnInfo(name = "title") public String title;
    @ColumnInfo(name = "notes") public String notes;
}
