/*
 * Room entity linking one blend to one wine batch with that batch's share of the blend. Deleting
 * either the blend or the batch also deletes the component row, through the two cascading foreign
 * keys.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** One component (wine batch + percentage / volume) of a blend. */
@Entity(tableName = "blend_components",
foreignKeys = {
        @ForeignKey(entity = Blend.class, parentColumns = "id", childColumns = "blend_id", onDelete = ForeignKey.CASCADE),
        @ForeignKey(entity = WineBatch.class, parentColumns = "id", childColumns = "batch_id", onDelete = ForeignKey.CASCADE)
},
indices = {@Index("blend_id"), @Index("batch_id")})
public class BlendComponent {
    @PrimaryKey(autoGenerate = true) public long id;
    // Both ids are primitive long, so every component must reference a blend and a batch and has
    // no unset value.
    @ColumnInfo(name = "blend_id") public long blendId;
    @ColumnInfo(name = "batch_id") public long batchId;
    @ColumnInfo(name = "percentage") public Double percentage; // 0..100
    @ColumnInfo(name = "volume_l") public Double volumeL;      // optional absolute volume
}
