/*
 * Builds the traceability hub screen. onCreate sets the module header and binds four navigation
 * cards, which open the lookup, bottle list, shipment list and customer list screens. On each
 * resume it asks the repository for hub statistics and fills four stat tiles with the bottle,
 * shipment, customer and run counts. Because the stats load in onResume, counts change after the
 * user edits data in a sub-screen and comes back.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.traceability;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ModuleHubHelper;

/** Traceability hub. */
public class TraceActivity extends TraceBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_module_hub);

        // Pads the hub root by the system bar insets for edge-to-edge drawing.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.hubRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // Sets the hub's title and subtitle before the cards are bound.
        ModuleHubHelper.setup(this, R.string.module_traceability, getString(R.string.trace_hub_subtitle));

        ModuleHubHelper.bindNav(this, R.id.card1, R.drawable.ic_module_traceability,
                R.string.trace_lookup, getString(R.string.trace_lookup_desc),
                () -> startActivity(new Intent(this, TraceLookupActivity.class)));

        ModuleHubHelper.bindNav(this, R.id.card2, R.drawable.ic_module_packaging,
                R.string.trace_bottles, getString(R.string.trace_bottles_desc),
                () -> startActivity(new Intent(this, BottleListActivity.class)));

        ModuleHubHelper.bindNav(this, R.id.card3, R.drawable.ic_module_inventory,
                R.string.trace_shipments, getString(R.string.trace_shipments_desc),
                () -> startActivity(new Intent(this, ShipmentListActivity.class)));

        ModuleHubHelper.bindNav(this, R.id.card4, R.drawable.ic_module_dashboards,
                R.string.trace_customers, getString(R.string.trace_customers_desc),
                () -> startActivity(new Intent(this, CustomerListActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so the four counts reflect changes made in the
        // screens opened from the cards.
        repo().getHubStats(stats -> {
            ModuleHubHelper.bindStat(this, R.id.stat1, String.valueOf(stats.bottles), getString(R.string.trace_stat_bottles));
            ModuleHubHelper.bindStat(this, R.id.stat2, String.valueOf(stats.shipments), getString(R.string.trace_stat_shipments));
            ModuleHubHelper.bindStat(this, R.id.stat3, String.valueOf(stats.customers), getString(R.string.trace_stat_customers));
            ModuleHubHelper.bindStat(this, R.id.stat4, String.valueOf(stats.runs), getString(R.string.trace_stat_runs));
        });
    }
}
