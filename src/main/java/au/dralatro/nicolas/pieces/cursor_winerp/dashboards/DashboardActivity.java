/*
 * Builds the dashboards hub screen: it lays out the module hub, pads its root by the system bar
 * insets, and wires three cards to the overview screen, one unfiltered, one focused on the cellar
 * and one on the vineyard. On every resume it fetches the dashboard stats and fills four stat
 * tiles, so coming back from another screen shows fresh figures.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.dashboards;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ModuleHubHelper;

public class DashboardActivity extends DashboardBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_module_hub);
        // With edge-to-edge on, padding the root by the system bar insets keeps content out from
        // under the status and navigation bars; returning the insets lets children still see them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.hubRoot), (v, i) -> {
            Insets b = i.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(b.left, b.top, b.right, b.bottom);
            return i;
        });
        ModuleHubHelper.setup(this, R.string.module_dashboards, getString(R.string.dash_hub_subtitle));
        ModuleHubHelper.bindNav(this, R.id.card1, R.drawable.ic_module_dashboards, R.string.dash_overview, getString(R.string.dash_overview_desc),
                () -> startActivity(new Intent(this, DashboardOverviewActivity.class)));
        ModuleHubHelper.bindNav(this, R.id.card2, R.drawable.ic_module_cellar, R.string.dash_cellar, getString(R.string.dash_cellar_desc),
                () -> startActivity(new Intent(this, DashboardOverviewActivity.class).putExtra(DashboardOverviewActivity.EXTRA_FOCUS, "CELLAR")));
        ModuleHubHelper.bindNav(this, R.id.card3, R.drawable.ic_module_vineyard, R.string.dash_vineyard, getString(R.string.dash_vineyard_desc),
                () -> startActivity(new Intent(this, DashboardOverviewActivity.class).putExtra(DashboardOverviewActivity.EXTRA_FOCUS, "VINEYARD")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        repo().getDashboardStats(s -> {
            ModuleHubHelper.bindStat(this, R.id.stat1, String.valueOf(s.activeBatches), getString(R.string.kpi_active_batches));
            // Shows occupied over total, e.g. 3 occupied of 8 tanks reads "3/8".
            ModuleHubHelper.bindStat(this, R.id.stat2, s.tanksOccupied + "/" + s.tanks, getString(R.string.kpi_tank_occupancy));
            // Formats with the default locale and half-up rounding, e.g. 7.25 becomes "7.3".
            ModuleHubHelper.bindStat(this, R.id.stat3, String.format("%.1f", s.harvestYieldAvg), getString(R.string.kpi_yield));
            // The grouping flag adds locale separators, e.g. 48200 becomes "48,200" in English; it
            // needs an integral value, as a double would throw.
            ModuleHubHelper.bindStat(this, R.id.stat4, String.format("%,d", s.bottles), getString(R.string.kpi_stock_bottles));
        });
    }
}
