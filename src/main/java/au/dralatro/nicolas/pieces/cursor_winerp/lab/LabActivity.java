/*
 * Shows the laboratory hub. onCreate sets the title and subtitle and binds one navigation card
 * that opens the analysis list. onResume fetches hub statistics and fills four stat tiles, so the
 * figures refresh each time the hub returns to the foreground.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.lab;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ModuleHubHelper;

public class LabActivity extends LabBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_module_hub);
        // Same system-bar padding as the list screen, applied to the hub root.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.hubRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        ModuleHubHelper.setup(this, R.string.module_laboratory, getString(R.string.lab_hub_subtitle));

        ModuleHubHelper.bindNav(this, R.id.card1, R.drawable.ic_module_laboratory,
                R.string.lab_list, getString(R.string.lab_list_desc),
                () -> startActivity(new Intent(this, AnalysisListActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each tile receives its value as text followed by its caption string.
        repo().getLabHubStats(stats -> {
            ModuleHubHelper.bindStat(this, R.id.stat1, String.valueOf(stats.analyses),
                    getString(R.string.lab_stat_count));
            ModuleHubHelper.bindStat(this, R.id.stat2, String.valueOf(stats.batchesCovered),
                    getString(R.string.lab_stat_batches));
            ModuleHubHelper.bindStat(this, R.id.stat3, String.valueOf(stats.thisMonth),
                    getString(R.string.lab_stat_month));
            // Only the latest value is checked for null; when it is missing the tile shows "—"
            // instead of the text "null".
            ModuleHubHelper.bindStat(this, R.id.stat4, stats.latest != null ? stats.latest : "—",
                    getString(R.string.lab_stat_latest));
        });
    }
}
