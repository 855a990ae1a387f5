/*
 * Shows the vineyard hub screen: a toolbar, five navigation cards that each open a list screen,
 * and four statistic tiles filled from the repository. onCreate builds the layout and wires the
 * cards once. onResume reloads the stats each time the screen comes back to the front, so counts
 * changed on a list screen show on return. Each card and tile is an included layout whose child
 * views are reached through the include's id.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

public class VineyardActivity extends VineyardBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_vineyard);
        // Edge-to-edge drawing lets content run under the system bars, so the root is padded by
        // their insets; returning the insets unconsumed leaves them for child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.vineyardRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.module_vineyard), null, false, null);

        bindNav(R.id.cardParcels, R.drawable.ic_module_vineyard, R.string.vineyard_parcels, getString(R.string.vineyard_nav_parcels),
                () -> startActivity(new Intent(this, ParcelListActivity.class)));
        bindNav(R.id.cardBlocks, R.drawable.ic_module_batch, R.string.vineyard_blocks, getString(R.string.vineyard_nav_blocks),
                () -> startActivity(new Intent(this, BlockListActivity.class)));
        bindNav(R.id.cardGrowers, R.drawable.ic_module_traceability, R.string.vineyard_growers, getString(R.string.vineyard_nav_growers),
                () -> startActivity(new Intent(this, GrowerListActivity.class)));
        bindNav(R.id.cardVarieties, R.drawable.ic_module_blending, R.string.vineyard_varieties, getString(R.string.vineyard_nav_varieties),
                () -> startActivity(new Intent(this, VarietyListActivity.class)));
        bindNav(R.id.cardOperations, R.drawable.ic_module_harvest, R.string.vineyard_operations, getString(R.string.vineyard_nav_operations),
                () -> startActivity(new Intent(this, OperationListActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStats();
    }

    private void refreshStats() {
        // The tiles are set only inside the callback, so they keep their layout defaults until the
        // repository delivers the stats.
        repo().getHubStats(stats -> {
            bindStat(R.id.statParcels, String.valueOf(stats.parcels), getString(R.string.vineyard_parcels));
            bindStat(R.id.statBlocks, String.valueOf(stats.blocks), getString(R.string.vineyard_blocks));
            // Area shows one decimal, e.g. 12.345 becomes "12.3 ha"; String.format uses the
            // default locale, so the separator may be a comma.
            bindStat(R.id.statArea, String.format("%.1f ha", stats.totalAreaHa), getString(R.string.vineyard_stat_area));
            bindStat(R.id.statOps, String.valueOf(stats.operations), getString(R.string.vineyard_operations));
        });
    }

    /**
     * Children are looked up inside the included view, so the same statValue and statLabel ids can
     * repeat across tiles without clashing.
     */
    private void bindStat(int includeId, String value, String label) {
        View view = findViewById(includeId);
        ((TextView) view.findViewById(R.id.statValue)).setText(value);
        ((TextView) view.findViewById(R.id.statLabel)).setText(label);
    }

    private void bindNav(int includeId, int iconRes, int titleRes, String subtitle, Runnable action) {
        View view = findViewById(includeId);
        ((ImageView) view.findViewById(R.id.navIcon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.navTitle)).setText(titleRes);
        ((TextView) view.findViewById(R.id.navSubtitle)).setText(subtitle);
        // The click handler is bound to the whole card, not only the icon or title.
        view.setOnClickListener(v -> action.run());
    }
}
