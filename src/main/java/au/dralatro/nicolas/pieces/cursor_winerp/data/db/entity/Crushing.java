package au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/** A crushing record linked to a Harvest. */
@Entity(tableName = "crushings",
foreignKeys = {@ForeignKey(entity = Harvest.class, parentColumns = "id", childColumns = "harvest_id", onDelete = ForeignKey.CASCADE)},
indices = {@Index("harvest_id")})
public class Crushing {
    // Deleting the harvest deletes this crushing record.
    @PrimaryKey(autoGenerate = true) public long id;
    @ColumnInfo(name = "harvest_id") public long harvestId;
    @ColumnInfo(name = "date") public String date;
    @ColumnInfo(name = "operator") public String operator;
    @ColumnInfo(name = "destemmer") public String destemmer;
    @ColumnInfo(name = "crusher") public String crusher;
    @ColumnInfo(name = "press") public String press;

    // Juice mass, used in the mass balance.
    @ColumnInfo(name = "juice_weight_kg") public Double juiceWeightKg;

    // Pre-press mass balance
    @ColumnInfo(name = "gross_weight_kg") public Double grossWeightKg;
    @ColumnInfo(name = "stems_kg") public Double stemsKg;
    // netGrapesKg is preferred over grossWeightKg in grapesForBalanceKg.
    @ColumnInfo(name = "net_grapes_kg") public Double netGrapesKg;
    @ColumnInfo(name = "wastage_kg") public Double wastageKg;

    // Juice fractions
    @ColumnInfo(name = "free_run_litres") public Double freeRunLitres;
    @ColumnInfo(name = "press_fraction_litres") public Double pressFractionLitres;
    @ColumnInfo(name = "juice_litres") public Double juiceLitres;

    // By-products
    @ColumnInfo(name = "pomace_kg") public Double pomaceKg;
    @ColumnInfo(name = "lees_kg") public Double leesKg;

    // Derived yield analytics
    @ColumnInfo(name = "wastage_pct") public Double wastagePct;
    @ColumnInfo(name = "conversion_rate_pct") public Double conversionRatePct;

    @ColumnInfo(name = "notes") public String notes;

    // ---- Mass balance helpers ----
    /** Effective grapes weight for yield calculations (prefers net over gross). */
    public Double grapesForBalanceKg() {
        // Zero or negative weights are ignored so every ratio built on this value has a positive
        // divisor.
        if (netGrapesKg != null && netGrapesKg > 0) return netGrapesKg;
        if (grossWeightKg != null && grossWeightKg > 0) return grossWeightKg;
        return null;
    }

    /** Recomputes wastageKg / wastagePct / conversionRatePct from source fields. */
    public void recalculateDerived() {
        // This mixes units: litres of juice divided by kilograms of grapes, e.g. 700 L from 1000
        // kg gives 70%.
        Double gw = grapesForBalanceKg();
        if (gw != null && juiceLitres != null && gw > 0)
            conversionRatePct = (juiceLitres / gw) * 100.0;
        else
            conversionRatePct = null;

        // Each derived value is cleared to null whenever its inputs are missing, so old values
        // never survive an edit.
        if (gw != null && juiceWeightKg != null && pomaceKg != null) {
            // Wastage is whatever mass is not juice or pomace, e.g. 1000 - 650 - 300 = 50 kg, 5%;
            // it goes negative when the inputs exceed the grapes weight.
            wastageKg = gw - juiceWeightKg - pomaceKg;
            // gw is always positive here, because grapesForBalanceKg() never returns a
            // non-positive value.
            wastagePct = gw > 0 ? (wastageKg / gw) * 100.0 : null;
        } else {
            wastageKg = null;
            wastagePct = null;
        }
    }

    // ---- Volume yield KPIs ----
    /** Juice litres per tonne of net grapes. */
    public Double juiceYieldLPerTonne() {
        if (juiceLitres == null || netGrapesKg == null || netGrapesKg <= 0) return null;
        // Kilograms are converted to tonnes, e.g. 700 L from 1000 kg gives 700 L/t.
        return juiceLitres / (netGrapesKg / 1000.0);
    }

    /** Juice recovery as percentage of net grapes weight. */
    public Double juiceRecoveryPct() {
        // Unlike conversionRatePct this uses net grapes only, with no fallback to gross weight.
        if (juiceLitres == null || netGrapesKg == null || netGrapesKg <= 0) return null;
        return (juiceLitres / netGrapesKg) * 100.0;
    }

    /** Free-run share as percentage of total juice. */
    public Double freeRunPct() {
        // Free-run and press shares are not checked against juiceLitres, so together they may not
        // total 100%.
        if (freeRunLitres == null || juiceLitres == null || juiceLitres <= 0) return null;
        return (freeRunLitres / juiceLitres) * 100.0;
    }

    /** Press-fraction share as percentage of total juice. */
    public Double pressFractionPct() {
        if (pressFractionLitres == null || juiceLitres == null || juiceLitres <= 0) return null;
        return (pressFractionLitres / juiceLitres) * 100.0;
    }

    // ---- Mass balance percentages (of gross grapes) ----
    /** Pomace share of gross grapes weight (%). */
    public Double pomacePct() {
        // These percentages use gross weight, not net, and return null when gross is missing even
        // if net is set.
        if (pomaceKg == null || grossWeightKg == null || grossWeightKg <= 0) return null;
        return (pomaceKg / grossWeightKg) * 100.0;
    }

    /** Stems share of gross grapes weight (%). */
    public Double stemPct() {
        if (stemsKg == null || grossWeightKg == null || grossWeightKg <= 0) return null;
        return (stemsKg / grossWeightKg) * 100.0;
    }

    /** Juice litres as a percentage of gross grapes weight. */
    public Double extractionYieldPct() {
        // Litres over kilograms, e.g. 600 L from 1000 kg gross gives 60%.
        if (juiceLitres == null || grossWeightKg == null || grossWeightKg <= 0) return null;
        return (juiceLitres / grossWeightKg) * 100.0;
    }
}
