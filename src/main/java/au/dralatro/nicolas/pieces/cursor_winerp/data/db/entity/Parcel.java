/*
 * Room entity for a vineyard parcel with an outline and precomputed geometry. Blocks belong to a
 * parcel and are deleted with it, while deleting the Grower only clears grower_id, which is why
 * that field is a nullable Long.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A vineyard parcel (grower) drawn as a polygon on the map. */
@Entity(tableName = "parcels",
foreignKeys = {@ForeignKey(entity = Grower.class, parentColumns = "id", childColumns = "grower_id", onDelete = ForeignKey.SET_NULL)},
indices = {@Index("grower_id")})
public class Parcel {
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "grower_id") public Long growerId;
    @ColumnInfo(name = "name") public String name;
    // JSON array of [lat,lng] vertices, e.g. "[[lat,lng],...]"
    @ColumnInfo(name = "polygon_json") public String polygonJson;
    // Centroid, area and perimeter are stored values, not derived from polygonJson here, so they
    // must be updated together with the polygon.
    @ColumnInfo(name = "centroid_lat") public Double centroidLat;
    @ColumnInfo(name = "centroid_lng") public Double centroidLng;
    @ColumnInfo(name = "area_ha") public Double areaHa;
    @ColumnInfo(name = "area_acres") public Double areaAcres;
    @ColumnInfo(name = "area_m2") public Double areaM2;
    @ColumnInfo(name = "perimeter_m") public Double perimeterM;
    @ColumnInfo(name = "notes") public String notes;
}
