/*
 * Room entity for grape varieties; Harvest and planting-history rows reference its id and are
 * deleted with it by their cascading foreign keys.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A grape variety with a display colour. */
@Entity(tableName = "varieties")
public class Variety {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String name;
    public String colour;

    public Variety() {}

    public Variety(String name, String colour) {
        this.name = name;
        this.colour = colour;
    }
}
