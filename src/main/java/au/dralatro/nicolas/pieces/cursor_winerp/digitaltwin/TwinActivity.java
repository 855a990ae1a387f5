/*
 * Shows the digital twin hub on the shared module hub layout, padding its root by the system bar
 * insets because edge-to-edge drawing puts content under the bars. Two cards open
 * TwinListActivity, each with its own mode extra. On every resume the repository loads dashboard
 * stats and the callback fills four tiles, so figures changed on other screens show up when the
 * user returns.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.digitaltwin;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ModuleHubHelper;

/**
 * Hub screen for the digital twin module: two cards open the twin list, one per mode, plus four
 * live tiles.
 */
public class TwinActivity extends TwinBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_module_hub);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.hubRoot), (v, i) -> {
            Insets b = i.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(b.left, b.top, b.right, b.bottom);
            // Returning the insets unconsumed lets child views still see them.
            return i;
        });
        ModuleHubHelper.setup(this, R.string.module_digital_twin, getString(R.string.twin_hub_subtitle));
        // The card's mode extra picks what the list shows; TwinListActivity treats any value other
        // than MODE_CELLAR as vineyard.
        ModuleHubHelper.bindNav(this, R.id.card1, R.drawable.ic_module_vineyard, R.string.twin_vineyard, getString(R.string.twin_vineyard_desc),
                () -> startActivity(new Intent(this, TwinListActivity.class).putExtra(TwinListActivity.EXTRA_MODE, TwinListActivity.MODE_VINEYARD)));
        ModuleHubHelper.bindNav(this, R.id.card2, R.drawable.ic_module_cellar, R.string.twin_cellar, getString(R.string.twin_cellar_desc),
                () -> startActivity(new Intent(this, TwinListActivity.class).putExtra(TwinListActivity.EXTRA_MODE, TwinListActivity.MODE_CELLAR)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        repo().getDashboardStats(s -> {
            ModuleHubHelper.bindStat(this, R.id.stat1, String.valueOf(s.parcels), getString(R.string.dash_ind_parcels));
            // Formatted with the default locale to one decimal: 12.34 becomes "12.3 ha", or "12,3
            // ha" where a comma is the decimal sign.
            ModuleHubHelper.bindStat(this, R.id.stat2, String.format("%.1f ha", s.totalAreaHa), getString(R.string.dash_ind_area));
            // Occupied over total, so 3 of 8 tanks reads "3/8".
            ModuleHubHelper.bindStat(this, R.id.stat3, s.tanksOccupied + "/" + s.tanks, getString(R.string.dash_ind_tanks));
            ModuleHubHelper.bindStat(this, R.id.stat4, String.valueOf(s.barrels), getString(R.string.dash_ind_barrels));
        });
    }
}
