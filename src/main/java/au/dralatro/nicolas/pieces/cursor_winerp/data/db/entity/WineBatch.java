/*
 * Room entity for a wine lot, the hub that tanks, barrels, cellar operations, lab analyses,
 * bottling runs and blend components reference by id. Deleting a batch cascades to its operations,
 * analyses, runs and components, but only clears the batch link on tanks and barrels.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A wine batch / lot followed through its cellar life. */
@Entity(tableName = "batches")
public class WineBatch {
    public static final String STATUS_FERMENTING = "FERMENTING";
    public static final String STATUS_AGEING = "AGEING";
    public static final String STATUS_READY = "READY";
    public static final String STATUS_BOTTLED = "BOTTLED";
    public static final String STATUS_ARCHIVED = "ARCHIVED";

    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "code") public String code;       // lot / source code
    @ColumnInfo(name = "vintage") public Integer vintage;
    @ColumnInfo(name = "wine_style") public String wineStyle;
    @ColumnInfo(name = "colour") public String colour;   // red, white, rosé
    @ColumnInfo(name = "current_volume_l") public Double currentVolumeL;
    @ColumnInfo(name = "current_alcohol") public Double currentAlcohol; // % vol
    /**
     * Holds one of the STATUS_ constants as plain text.
     */
    @ColumnInfo(name = "status") public String status;
    @ColumnInfo(name = "organic") public boolean organic;
    @ColumnInfo(name = "biodynamic") public boolean biodynamic;
    @ColumnInfo(name = "owner") public String owner;
    @ColumnInfo(name = "client") public String client;
    /**
     * Plain Long without a foreign key here, so the harvest id is neither checked nor cleared when
     * a harvest is deleted.
     */
    @ColumnInfo(name = "harvest_id") public Long harvestId; // optional source harvest
    @ColumnInfo(name = "notes") public String notes;
}
