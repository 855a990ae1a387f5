/*
 * Maps the fixed operation type codes stored on operations to localized display labels, with
 * types() setting the order that spinners and label arrays share.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.content.Context;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

public final class OperationLabels {

    private OperationLabels() {
    }

    public static String[] types() {
        // A new array is built on each call, so a caller that changes it cannot alter the codes
        // others see.
        return new String[]{
                "IRRIGATION", "FERTILISATION", "SPRAYING", "DISEASE",
                "WEATHER", "SOIL", "NDVI", "SATELLITE"
        };
    }

    public static String label(Context context, String type) {
        // Null gives an empty label, and a code not listed below is shown as the code itself, so
        // "PRUNING" displays as "PRUNING".
        if (type == null) {
            return "";
        }
        switch (type) {
            case "IRRIGATION":
                return context.getString(R.string.op_irrigation);
            case "FERTILISATION":
                return context.getString(R.string.op_fertilisation);
            case "SPRAYING":
                return context.getString(R.string.op_spraying);
            case "DISEASE":
                return context.getString(R.string.op_disease);
            case "WEATHER":
                return context.getString(R.string.op_weather);
            case "SOIL":
                return context.getString(R.string.op_soil);
            case "NDVI":
                return context.getString(R.string.op_ndvi);
            case "SATELLITE":
                return context.getString(R.string.op_satellite);
            default:
                return type;
        }
    }

    public static String[] labels(Context context) {
        String[] types = types();
        String[] labels = new String[types.length];
        // Index i of the result is the label of types()[i], which keeps positions aligned with the
        // codes.
        for (int i = 0; i < types.length; i++) {
            labels[i] = label(context, types[i]);
        }
        return labels;
    }
}
