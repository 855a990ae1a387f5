/*
 * Shows every inventory item as a searchable, exportable list and opens the item editor for a new
 * or tapped item. onCreate wires the list once. onResume reloads warehouses, zones and items, each
 * inside the previous callback, and turns each item into a display row. Because the reload runs on
 * every resume, changes made in the editor appear when the user comes back. Rows reach the adapter
 * only through the search controller, which also holds the CSV settings.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.inventory;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryItem;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryZone;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Warehouse;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemListActivity extends InventoryBaseActivity {

    private ListSearchController searchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_entity_list);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (v, insets) -> {
            Insets sb = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(sb.left, sb.top, sb.right, sb.bottom);
            return insets;
        });
        // The toolbar's add action opens the item editor with no id extra, which is how a blank
        // item is requested.
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(R.string.inventory_items), null, true,
                () -> startActivity(new Intent(this, ItemEditActivity.class)));
        RecyclerView rv = findViewById(R.id.recycler);
        rv.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, ItemEditActivity.class);
            // Passes the tapped row's id under the "extra_id" key, the same string
            // MovementEditActivity and WarehouseEditActivity read as EXTRA_ID.
            i.putExtra("extra_id", row.id);
            startActivity(i);
        });
        rv.setAdapter(adapter);
        searchController = new ListSearchController(this, adapter);
        // The ten headers line up one for one with the ten export values each row carries in
        // onResume, so a new column needs both.
        searchController.configureExport("articles.csv",
                new String[]{"id", "code", "type", "warehouse", "zone", "quantity", "unit",
                        "description", "location", "notes"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads warehouses, then zones, then items, each inside the previous callback, so both
        // name maps are full before any row is built.
        repo().getWarehouses(warehouses -> {
            Map<Long, String> whNames = new HashMap<>();
            for (Warehouse w : warehouses) whNames.put(w.id, w.name);
            repo().getZones(zones -> {
                Map<Long, String> zoneNames = new HashMap<>();
                for (InventoryZone z : zones) zoneNames.put(z.id, z.name);
                repo().getItems(items -> {
                    List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                    for (InventoryItem i : items) {
                        String type = InventoryLabels.itemType(this, i.type);
                        String wh = whNames.getOrDefault(i.warehouseId, "—");
                        String zone = i.zoneId == null ? "—" : zoneNames.getOrDefault(i.zoneId, "—");
                        // Quantity is shown rounded to whole units, so 12.4 with unit kg displays
                        // as "12 kg", while the export column keeps "12.4".
                        String qty = i.quantity == null
                                ? "—"
                                : String.format("%.0f %s", i.quantity, FormUtils.safe(i.unit));
                        // Each row carries the id for the tap handler, the code as title, a
                        // one-line summary, search text and export values. The search text uses
                        // the translated type and the warehouse and zone names rather than ids.
                        // Unlike the display, the export holds the stored type value rather than
                        // its label.
                        SimpleRowAdapter.Row row = new SimpleRowAdapter.Row(
                                i.id,
                                FormUtils.safe(i.code),
                                type + " · " + wh + " · " + zone + " · " + qty,
                                ListSearchController.joinSearch(i.code, type, wh, zone,
                                        i.description, i.locationRef, i.notes),
                                new String[]{
                                        String.valueOf(i.id),
                                        FormUtils.safe(i.code),
                                        FormUtils.safe(i.type),
                                        wh,
                                        zone,
                                        i.quantity == null ? "" : String.valueOf(i.quantity),
                                        FormUtils.safe(i.unit),
                                        FormUtils.safe(i.description),
                                        FormUtils.safe(i.locationRef),
                                        FormUtils.safe(i.notes)
                                });
                        rows.add(row);
                    }
                    searchController.setAllRows(rows);
                });
            });
        });
    }
}
