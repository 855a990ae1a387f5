/*
 * Hub screen for the packaging module. It sets the header, adds one navigation card leading to the
 * bottling-run list, and fills four stat tiles from repository aggregates. The tiles are refreshed
 * on each resume, so returning from the list shows current counts, bottles, volume and average
 * bottles per run.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.packaging;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ModuleHubHelper;

public class PackagingActivity extends PackagingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_module_hub);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.hubRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        ModuleHubHelper.setup(this, R.string.module_packaging,
                getString(R.string.packaging_hub_subtitle));
        ModuleHubHelper.bindNav(this, R.id.card1,
                R.drawable.ic_module_packaging,
                R.string.packaging_list,
                getString(R.string.packaging_list_desc),
                () -> startActivity(new Intent(this, BottleRunListActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stats are reloaded on every resume, not only once at creation.
        repo().getPackagingHubStats(stats -> {
            ModuleHubHelper.bindStat(this, R.id.stat1, String.valueOf(stats.runs),
                    getString(R.string.packaging_stat_runs));
            ModuleHubHelper.bindStat(this, R.id.stat2, String.format("%,d", stats.bottles),
                    getString(R.string.packaging_stat_bottles));
            // Volume is rounded to whole litres, so 1234.6 shows as "1235 L".
            ModuleHubHelper.bindStat(this, R.id.stat3, String.format("%.0f L", stats.volumeL),
                    getString(R.string.packaging_stat_volume));
            // Integer division truncates: 1000 bottles over 3 runs gives 333, and zero runs gives
            // 0 without dividing.
            int avg = stats.runs > 0 ? stats.bottles / stats.runs : 0;
            ModuleHubHelper.bindStat(this, R.id.stat4, String.format("%,d", avg),
                    getString(R.string.packaging_stat_avg));
        });
    }
}
