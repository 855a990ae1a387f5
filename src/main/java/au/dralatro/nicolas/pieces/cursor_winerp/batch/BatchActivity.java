/*
 * Hub screen for the batch module: lays out edge-to-edge content padded by the system-bar insets,
 * shows a title and subtitle, one navigation card that opens the batch list, and four statistic
 * tiles. The tiles are filled in onResume rather than onCreate, so the counts are read again from
 * the repository each time the screen comes back to the foreground, for example after batches were
 * changed in the list.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.batch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ModuleHubHelper;

/** Wine Batches module activity. */
public class BatchActivity extends BatchBaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_module_hub);

        View root = findViewById(R.id.hubRoot);
        // Pads the root by the system-bar insets so content is not drawn under the status or
        // navigation bar once edge-to-edge is on; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        ModuleHubHelper.setup(this, R.string.module_batch,
                getString(R.string.batch_hub_subtitle));

        ModuleHubHelper.bindNav(this, R.id.card1, R.drawable.ic_module_batch,
                R.string.batch_list, getString(R.string.batch_list_desc),
                () -> startActivity(new Intent(this, BatchListActivity.class)));
    }

    @Override protected void onResume() {
        super.onResume();
        repo().getBatchHubStats(stats -> {
            ModuleHubHelper.bindStat(this, R.id.stat1,
                    String.valueOf(stats.batches), getString(R.string.batch_stat_count));
            ModuleHubHelper.bindStat(this, R.id.stat2,
                    String.valueOf(stats.fermenting),
                    getString(R.string.batch_stat_fermenting));
            ModuleHubHelper.bindStat(this, R.id.stat3,
                    String.format("%.0f L", stats.totalVolumeL),
                    getString(R.string.batch_stat_volume));
            ModuleHubHelper.bindStat(this, R.id.stat4,
                    String.valueOf(stats.ready), getString(R.string.batch_stat_ready));
        });
    }
}
