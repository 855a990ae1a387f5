package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A grape harvest for one block of one variety on a date. */
@Entity(tableName = "harvests",
foreignKeys = {
        @ForeignKey(entity = Variety.class, parentColumns = "id", childColumns = "variety_id", onDelete = ForeignKey.CASCADE),
        @ForeignKey(entity = Block.class, parentColumns = "id", childColumns = "block_id", onDelete = ForeignKey.CASCADE)
},
indices = {@Index("variety_id"), @Index("block_id")})
public class Harvest {
    // The method column holds one of these strings; nothing at database level enforces it.
    public static final String METHOD_HAND = "HAND";
    public static final String METHOD_MACHINE = "MACHINE";

    // Deleting either the variety or the block deletes the harvest, and through cascade its
    // crushings.
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "variety_id") public long varietyId;
    @ColumnInfo(name = "block_id") public long blockId;
    @ColumnInfo(name = "date") public String date;
    // areaHa is separate from the block's own area, since only part of the block may be picked.
    @ColumnInfo(name = "area_ha") public Double areaHa;          // surface harvested for this block
    @ColumnInfo(name = "method") public String method;           // METHOD_HAND | METHOD_MACHINE
    @ColumnInfo(name = "operator") public String operator;       // who runs the harvest
    @ColumnInfo(name = "bin") public String bin;                 // bin / lot number
    @ColumnInfo(name = "truck") public String truck;
    @ColumnInfo(name = "destination_winery") public String destinationWinery;
    @ColumnInfo(name = "sugar_brix") public Double sugarBrix;    // °Bx
    @ColumnInfo(name = "ph") public Double ph;
    @ColumnInfo(name = "ta") public Double ta;                   // total acidity
    // weightTonnes is in tonnes, while Crushing weights are in kilograms.
    @ColumnInfo(name = "weight_tonnes") public Double weightTonnes; // grape weight
    @ColumnInfo(name = "weather") public String weather;
    @ColumnInfo(name = "notes") public String notes;

    /** Yield (t/ha) derived from the weight and the area harvested. */
    public Double yieldPerHa() {
        // Zero or negative area gives null rather than an infinite yield; e.g. 12 t over 1.5 ha
        // gives 8 t/ha.
        return (weightTonnes == null || areaHa == null || areaHa <= 0) ? null : weightTonnes / areaHa;
    }
}
