/*
 * Shows the crushing module's hub screen. onCreate lays out the hub, sets its title and subtitle,
 * and binds one navigation card that opens the crushing list. onResume asks the repository for hub
 * statistics and fills four stat tiles from the callback. Because the stats load in onResume, they
 * are fetched again each time the screen returns to the foreground.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.crushing;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ModuleHubHelper;

public class CrushingActivity extends CrushingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_module_hub);
        // EdgeToEdge lets content draw behind the system bars, so the root is padded by the bar
        // insets. The insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.hubRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        ModuleHubHelper.setup(this,
                R.string.module_crushing,
                getString(R.string.crushing_hub_subtitle));

        ModuleHubHelper.bindNav(this, R.id.card1,
                R.drawable.ic_module_crushing,
                R.string.crushing_list,
                getString(R.string.crushing_list_desc),
                () -> startActivity(new Intent(this, CrushingListActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, means counts and totals reflect records added or
        // changed in the list screens once the user comes back.
        repo().getCrushingHubStats(stats -> {
            ModuleHubHelper.bindStat(this, R.id.stat1, String.valueOf(stats.crushings),
                    getString(R.string.crushing_stat_count));
            // "%.0f" rounds to whole units using the default locale, so a total of 1234.6 shows as
            // "1235 L".
            ModuleHubHelper.bindStat(this, R.id.stat2, String.format("%.0f L", stats.totalJuiceL),
                    getString(R.string.crushing_stat_juice));
            ModuleHubHelper.bindStat(this, R.id.stat3, String.format("%.0f L/t", stats.avgJuiceYieldLPerT),
                    getString(R.string.crushing_stat_yield));
            ModuleHubHelper.bindStat(this, R.id.stat4, String.valueOf(stats.linkedHarvests),
                    getString(R.string.crushing_stat_harvests));
        });
    }
}
