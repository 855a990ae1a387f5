/*
 * Maps the fixed set of stored cellar operation type codes to localized display names. types() and
 * labels() return arrays in the same order, so one spinner position indexes both.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.cellar;

import android.content.Context;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

public final class CellarOpLabels {
    private CellarOpLabels() {}
    /**
     * A new array is built on each call, so a caller can change its copy without affecting other
     * callers.
     */
    public static String[] types() {
        return new String[]{"PUMP_OVER", "PUNCH_DOWN", "TRANSFER", "BLEND", "FILTERING", "COLD_STAB", "FINING", "SO2", "SAMPLING"};
    }
    /**
     * A null type gives an empty string, and an unrecognized code is returned unchanged as its own
     * label.
     */
    public static String label(Context ctx, String type) {
        if (type == null) return "";
        switch (type) {
            case "PUMP_OVER":  return ctx.getString(R.string.cellar_op_pump_over);
            case "PUNCH_DOWN": return ctx.getString(R.string.cellar_op_punch_down);
            case "TRANSFER":   return ctx.getString(R.string.cellar_op_transfer);
            case "BLEND":      return ctx.getString(R.string.cellar_op_blend);
            case "FILTERING":  return ctx.getString(R.string.cellar_op_filtering);
            case "COLD_STAB":  return ctx.getString(R.string.cellar_op_cold_stab);
            case "FINING":     return ctx.getString(R.string.cellar_op_fining);
            case "SO2":        return ctx.getString(R.string.cellar_op_so2);
            case "SAMPLING":   return ctx.getString(R.string.cellar_op_sampling);
            default:           return type;
        }
    }
    /**
     * The output is index-aligned with types(); for example, out[2] is the label for "TRANSFER".
     */
    public static String[] labels(Context ctx) {
        String[] t = types(); String[] out = new String[t.length];
        for (int i = 0; i < t.length; i++) out[i] = label(ctx, t[i]);
        return out;
    }
}
