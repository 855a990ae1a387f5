/*
 * Room entity for growers; with no @ColumnInfo, columns take the field names. Parcels reference a
 * grower, and deleting one sets their grower_id to null.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "growers")
public class Grower {
    @PrimaryKey(autoGenerate = true)
    public long id;

    public String name;
    public String abn;
    public String contact;
    public String address;
    public String phone;

    public Grower() {}

    public Grower(String name, String abn, String contact, String address, String phone) {
        this.name = name;
        this.abn = abn;
        this.contact = contact;
        this.address = address;
        this.phone = phone;
    }
}
