package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.text.TextUtils;

/** Small parsing/formatting helpers shared by the vineyard screens. */
public final class FormUtils {

    private FormUtils() {}

    /** Parses a double, accepting ',' or '.' as decimal separator. Returns null if blank/invalid. */
    public static Double parseDouble(CharSequence text) {
        if (text == null) return null;
        String s = text.toString().trim();
        if (TextUtils.isEmpty(s)) return null;
        try {
            // Accepts "1,5" as 1.5, but "1,234.5" becomes "1.234.5" and returns null.
            return Double.parseDouble(s.replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String safe(String value) {
        return value == null ? "" : value;
    }

    /**
     * Unlike GeoUtils.formatHa this uses the default locale and adds the unit, e.g. 0.8 gives
     * "0.80 ha", or "—" for null.
     */
    public static String formatHa(Double ha) {
        return ha == null ? "—" : String.format("%.2f ha", ha);
    }
}
