/*
 * Maps persisted English keys to localized text for shipment statuses and chain step titles.
 * shipmentStatuses fixes the order of the status spinner, and shipmentStatusLabels builds its
 * labels in that same order. The shipment editor relies on this to turn a spinner position back
 * into a key.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.traceability;

import android.content.Context;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

/** Localized labels for traceability domain values and chain steps. */
public final class TraceLabels {

    private TraceLabels() {}

    /** Persisted shipment status keys (English constants). */
    public static String[] shipmentStatuses() {
        // Returns a new array on each call; the order here sets the spinner positions, so
        // reordering changes which key each position saves.
        return new String[]{"PREPARING", "SHIPPED", "DELIVERED"};
    }

    public static String shipmentStatus(Context context, String status) {
        // A null status shows as an empty string.
        if (status == null) return "";
        switch (status) {
            case "PREPARING":
                return context.getString(R.string.shipment_status_preparing);
            case "SHIPPED":
                return context.getString(R.string.shipment_status_shipped);
            case "DELIVERED":
            // Any key that is not listed also gets the delivered label.
            default:
                return context.getString(R.string.shipment_status_delivered);
        }
    }

    public static String[] shipmentStatusLabels(Context context) {
        String[] keys = shipmentStatuses();
        String[] labels = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // Keeps label i paired with key i, for example "PREPARING" at 0.
            labels[i] = shipmentStatus(context, keys[i]);
        }
        return labels;
    }

    public static String chainStepTitle(Context context, String title) {
        if (title == null) return "";
        switch (title) {
            case "PARCEL":
                return context.getString(R.string.trace_step_parcel);
            case "GROWER":
                return context.getString(R.string.trace_step_grower);
            case "HARVEST":
                return context.getString(R.string.trace_step_harvest);
            case "BLOCK":
                return context.getString(R.string.trace_step_block);
            case "BATCH":
                return context.getString(R.string.trace_step_batch);
            case "BOTTLE_RUN":
                return context.getString(R.string.trace_step_bottle_run);
            case "CASE":
                return context.getString(R.string.trace_step_case);
            case "SHIPMENT":
                return context.getString(R.string.trace_step_shipment);
            case "CUSTOMER":
                return context.getString(R.string.trace_step_customer);
            default:
                // A title with no mapping is shown as the raw key.
                return title;
        }
    }
}
