/*
 * Hub screen of the inventory module. onCreate wires four navigation cards, each opening one list
 * screen (warehouses, zones, items, movements). onResume fills four counter tiles from a single
 * stats query, so the counts are refreshed after returning from any of those screens.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.inventory;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.ui.ModuleHubHelper;

/** Accueil du module Inventaire — navigation par grandes sections + compteurs. */
public class InventoryActivity extends InventoryBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_module_hub);

        // With edge-to-edge enabled, the root is padded by the system bar insets so the hub is not
        // covered by the status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.hubRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // Sets the hub title and subtitle from string resources.
        ModuleHubHelper.setup(this, R.string.module_inventory, getString(R.string.inventory_hub_subtitle));

        // Each call binds one card view to its icon, title, description and the list screen it
        // launches.
        ModuleHubHelper.bindNav(this, R.id.card1, R.drawable.ic_module_inventory, R.string.inventory_warehouses,
                getString(R.string.inventory_warehouses_desc),
                () -> startActivity(new Intent(this, WarehouseListActivity.class)));
        ModuleHubHelper.bindNav(this, R.id.card2, R.drawable.ic_module_cellar, R.string.inventory_zones,
                getString(R.string.inventory_zones_desc),
                () -> startActivity(new Intent(this, ZoneListActivity.class)));
        ModuleHubHelper.bindNav(this, R.id.card3, R.drawable.ic_module_packaging, R.string.inventory_items,
                getString(R.string.inventory_items_desc),
                () -> startActivity(new Intent(this, ItemListActivity.class)));
        ModuleHubHelper.bindNav(this, R.id.card4, R.drawable.ic_module_dashboards, R.string.inventory_movements,
                getString(R.string.inventory_movements_desc),
                () -> startActivity(new Intent(this, MovementListActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One stats object supplies all four counts, each turned into text with String.valueOf
        // before it is shown next to its label.
        repo().getInventoryHubStats(stats -> {
            ModuleHubHelper.bindStat(this, R.id.stat1, String.valueOf(stats.warehouses),
                    getString(R.string.inv_stat_warehouses));
            ModuleHubHelper.bindStat(this, R.id.stat2, String.valueOf(stats.zones),
                    getString(R.string.inv_stat_zones));
            ModuleHubHelper.bindStat(this, R.id.stat3, String.valueOf(stats.items),
                    getString(R.string.inv_stat_items));
            ModuleHubHelper.bindStat(this, R.id.stat4, String.valueOf(stats.movements),
                    getString(R.string.inv_stat_movements));
        });
    }
}
