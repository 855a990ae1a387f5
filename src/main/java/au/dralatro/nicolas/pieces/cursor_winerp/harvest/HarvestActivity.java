/*
 * Harvest module hub screen. It lays the hub out edge to edge and binds one navigation card that
 * opens HarvestListActivity. On every resume it asks the repository for hub statistics and fills
 * four stat tiles, so the figures are current again after the user comes back from the list or the
 * edit screens.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.harvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ModuleHubHelper;

/**
 * Harvest hub: entry screens for harvest history.
 */
public class HarvestActivity extends HarvestBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_module_hub);

        View root = findViewById(R.id.hubRoot);
        // EdgeToEdge lets content draw under the status and navigation bars, so the root is padded
        // by the system-bar insets. The insets are returned unconsumed so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        ModuleHubHelper.setup(this, R.string.module_harvest,
                getString(R.string.harvest_hub_subtitle));

        // The lambda runs when the card is tapped and opens the harvest list with no extras.
        ModuleHubHelper.bindNav(this, R.id.card1, R.drawable.ic_module_harvest,
                R.string.harvest_list,
                getString(R.string.harvest_list_desc),
                () -> startActivity(new Intent(this, HarvestListActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // repo() builds a new ProductionRepository on each call. The stats are loaded here rather
        // than in onCreate so the tiles refresh each time the screen comes back to the front.
        repo().getHarvestHubStats(stats -> {
            ModuleHubHelper.bindStat(this, R.id.stat1,
                    String.valueOf(stats.harvests),
                    getString(R.string.harvest_stat_count));
            // "%.1f" rounds to one decimal using the default locale, so 12.345 tonnes shows as
            // "12.3 t". The average yield below uses the same rounding without a unit.
            ModuleHubHelper.bindStat(this, R.id.stat2,
                    String.format("%.1f t", stats.totalTonnes),
                    getString(R.string.harvest_stat_tonnes));
            ModuleHubHelper.bindStat(this, R.id.stat3,
                    String.format("%.1f", stats.avgYieldTHa),
                    getString(R.string.harvest_stat_yield));
            ModuleHubHelper.bindStat(this, R.id.stat4,
                    String.valueOf(stats.blocksHarvested),
                    getString(R.string.harvest_stat_blocks));
        });
    }
}
