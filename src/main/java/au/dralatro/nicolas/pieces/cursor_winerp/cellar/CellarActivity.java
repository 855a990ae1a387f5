/*
 * Shows the cellar module's hub screen: three navigation cards open the tank, barrel and cellar
 * operation list screens, and a row of four statistics is filled from the repository. The layout
 * and cards are set up once in onCreate. The statistics are reloaded in onResume, so counts
 * changed on a child screen appear on return.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.cellar;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ModuleHubHelper;

public class CellarActivity extends CellarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_module_hub);
        // Edge-to-edge drawing puts content under the system bars, so the root is padded by the
        // bar insets to keep the cards visible.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.hubRoot), (v, insets) -> {
            Insets s = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(s.left, s.top, s.right, s.bottom);
            return insets;
        });
        ModuleHubHelper.setup(this, R.string.module_cellar, getString(R.string.cellar_hub_subtitle));
        ModuleHubHelper.bindNav(this, R.id.card1, R.drawable.ic_module_cellar,
                R.string.cellar_tanks, getString(R.string.cellar_tanks_desc),
                () -> startActivity(new Intent(this, TankListActivity.class)));
        ModuleHubHelper.bindNav(this, R.id.card2, R.drawable.ic_module_batch,
                R.string.cellar_barrels, getString(R.string.cellar_barrels_desc),
                () -> startActivity(new Intent(this, BarrelListActivity.class)));
        ModuleHubHelper.bindNav(this, R.id.card3, R.drawable.ic_module_harvest,
                R.string.cellar_ops, getString(R.string.cellar_ops_desc),
                () -> startActivity(new Intent(this, CellarOpListActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume rather than once, so the figures reflect any edits made in the
        // list screens opened from the cards.
        repo().getCellarHubStats(s -> {
            ModuleHubHelper.bindStat(this, R.id.stat1, String.valueOf(s.tanks), getString(R.string.cellar_stat_tanks));
            // "%.0f%%" rounds to a whole number and adds a literal percent sign; for example, 72.6
            // is shown as "73%".
            ModuleHubHelper.bindStat(this, R.id.stat2, String.format("%.0f%%", s.tankOccupancyPct), getString(R.string.cellar_stat_occupancy));
            // Shown as filled over total barrels; for example, 3 filled of 10 gives "3/10".
            ModuleHubHelper.bindStat(this, R.id.stat3, s.barrelsFilled + "/" + s.barrels, getString(R.string.cellar_stat_barrels));
            ModuleHubHelper.bindStat(this, R.id.stat4, String.valueOf(s.operations), getString(R.string.cellar_stat_ops));
        });
    }
}
