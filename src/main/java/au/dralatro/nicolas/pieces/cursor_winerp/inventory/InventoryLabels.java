/*
 * Maps stored item and movement type codes to localized screen labels. Each label array follows
 * the order of its code array, so a spinner position indexes both.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.inventory;

import android.content.Context;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

/** Valeurs techniques stables et leurs libellés d'écran. */
public final class InventoryLabels {

    /**
     * Only static helpers; no instances.
     */
    private InventoryLabels() {
    }

    // ---- Type d'article -------------------------------------------------------------------

    public static String[] itemTypes() {
        // Returns a fresh array on each call; its order fixes the spinner positions used by forms.
        return new String[]{"PALLET", "BOX", "TANK", "BARREL", "OTHER"};
    }

    /**
     * Null gives an empty string, and any unknown code falls back to the "other" label.
     */
    public static String itemType(Context c, String value) {
        if (value == null) return "";
        switch (value) {
            case "PALLET": return c.getString(R.string.item_type_pallet);
            case "BOX":    return c.getString(R.string.item_type_box);
            case "TANK":   return c.getString(R.string.item_type_tank);
            case "BARREL": return c.getString(R.string.item_type_barrel);
            default:       return c.getString(R.string.item_type_other);
        }
    }

    /**
     * Label i belongs to itemTypes()[i], so a selected position converts straight back to its
     * code.
     */
    public static String[] itemTypeLabels(Context c) {
        String[] values = itemTypes();
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) labels[i] = itemType(c, values[i]);
        return labels;
    }

    // ---- Type de mouvement ----------------------------------------------------------------

    public static String[] movementTypes() {
        return new String[]{"IN", "OUT", "TRANSFER"};
    }

    /**
     * Null gives an empty string; any code other than IN or OUT gets the transfer label.
     */
    public static String movementType(Context c, String value) {
        if (value == null) return "";
        switch (value) {
            case "IN":  return c.getString(R.string.movement_type_in);
            case "OUT": return c.getString(R.string.movement_type_out);
            default:    return c.getString(R.string.movement_type_transfer);
        }
    }

    public static String[] movementTypeLabels(Context c) {
        String[] values = movementTypes();
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) labels[i] = movementType(c, values[i]);
        return labels;
    }
}
