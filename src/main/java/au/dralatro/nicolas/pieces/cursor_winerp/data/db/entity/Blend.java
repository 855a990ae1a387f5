/*
 * Room entity for a named, dated blend trial with an optional target volume in litres; its parts
 * are BlendComponent rows that reference its id.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A blending trial (not yet a batch). */
@Entity(tableName = "blends")
public class Blend {
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "name") public String name;
    @ColumnInfo(name = "date") public String date;
    @ColumnInfo(name = "target_volume_l") public Double targetVolumeL;
    @ColumnInfo(name = "notes") public String notes;
}
