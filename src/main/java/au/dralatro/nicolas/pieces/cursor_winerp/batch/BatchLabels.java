/*
 * Maps batch status keys to localized labels and defines the key order used by the edit form's
 * status spinner. statusLabels builds its array from statusKeys, so the two arrays share indices.
 * status returns an empty string for null and the raw key for one it does not list.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.batch;

import android.content.Context;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

/** Display labels for wine batch states. */
public final class BatchLabels {

    private BatchLabels() { }

    /** Status values in display order, matching the status spinner in the edit form. */
    public static String[] statusKeys() {
        // A new array is built on every call, so a caller that changes the returned array does not
        // change the order others see.
        return new String[]{
                "FERMENTING", "AGEING", "READY",
                "BOTTLED", "ARCHIVED"
        };
    }

    public static String status(Context c, String key) {
        if (key == null) return "";
        switch (key) {
            case "FERMENTING": return c.getString(R.string.batch_status_fermenting);
            case "AGEING":     return c.getString(R.string.batch_status_ageing);
            case "READY":      return c.getString(R.string.batch_status_ready);
            case "BOTTLED":    return c.getString(R.string.batch_status_bottled);
            case "ARCHIVED":   return c.getString(R.string.batch_status_archived);
            default:           return key;
        }
    }

    public static String[] statusLabels(Context c) {
        String[] keys = statusKeys();
        String[] out = new String[keys.length];
        for (int i = 0; i < keys.length; i++) out[i] = status(c, keys[i]);
        return out;
    }
}
