/*
 * Room entity for a planting area inside a parcel, holding its outline as polygon text plus
 * precomputed centroid, area and perimeter values. Deleting the parent Parcel row cascades and
 * removes its blocks.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A block within a parcel — a contiguous planting area (has a polygon). */
@Entity(tableName = "blocks",
foreignKeys = {@ForeignKey(entity = Parcel.class, parentColumns = "id", childColumns = "parcel_id", onDelete = ForeignKey.CASCADE)},
indices = {@Index("parcel_id")})
public class Block {
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "parcel_id") public long parcelId;
    @ColumnInfo(name = "name") public String name;
    // Stored as a string; the centroid, area and perimeter columns are separate values and are not
    // recalculated here when it changes.
    @ColumnInfo(name = "polygon_json") public String polygonJson;
    @ColumnInfo(name = "centroid_lat") public Double centroidLat;
    @ColumnInfo(name = "centroid_lng") public Double centroidLng;
    @ColumnInfo(name = "area_ha") public Double areaHa;
    @ColumnInfo(name = "area_acres") public Double areaAcres;
    @ColumnInfo(name = "area_m2") public Double areaM2;
    @ColumnInfo(name = "perimeter_m") public Double perimeterM;
    @ColumnInfo(name = "notes") public String notes;
}
