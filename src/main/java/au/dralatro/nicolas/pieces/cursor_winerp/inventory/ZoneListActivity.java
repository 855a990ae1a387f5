/*
 * Lists inventory zones with the name of the warehouse each belongs to, searchable and exportable,
 * and opens the zone editor for a tapped row or a new zone. onResume loads warehouses first to
 * build an id-to-name map, then loads zones inside that callback so every row can show its
 * warehouse name; the rows then replace the search controller's full row set.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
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

public class ZoneListActivity extends InventoryBaseActivity {

    private ListSearchController searchController;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_entity_list);
        View root = findViewById(R.id.listRoot);
        // Pads the root by the system bar insets so edge-to-edge content stays clear of the bars;
        // the insets are passed on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets s = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(s.left, s.top, s.right, s.bottom);
            return insets;
        });
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.inventory_zones),
                null, true, () -> startActivity(new Intent(this, ZoneEditActivity.class)));

        RecyclerView rv = findViewById(R.id.recycler);
        rv.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, ZoneEditActivity.class);
            // Uses the editor's own EXTRA_ID constant, the key ZoneEditActivity reads its id from.
            i.putExtra(ZoneEditActivity.EXTRA_ID, row.id);
            startActivity(i);
        });
        rv.setAdapter(adapter);
        searchController = new ListSearchController(this, adapter);
        // Headers follow the order of the cell array built per zone: id, warehouse name, zone
        // name, notes.
        searchController.configureExport("zones.csv", new String[] { "id", "warehouse", "name", "notes" });
    }

    @Override
    protected void onResume() {
        super.onResume();
        repo().getWarehouses(warehouses -> {
            // Keyed by warehouse id; a repeated id would keep only the last name put.
            Map<Long, String> names = new HashMap<>();
            for (Warehouse w : warehouses)
                names.put(w.id, w.name);
            repo().getZones(list -> {
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                for (InventoryZone z : list) {
                    // A zone whose warehouse id is not among the loaded warehouses shows "—"
                    // instead of a name, in the row, the search text and the export.
                    String wh = names.getOrDefault(z.warehouseId, "—");
                    rows.add(new SimpleRowAdapter.Row(z.id, z.name, wh,
                            ListSearchController.joinSearch(z.name, wh, z.notes),
                            new String[] { String.valueOf(z.id), wh, FormUtils.safe(z.name), FormUtils.safe(z.notes) }));
                }
                searchController.setAllRows(rows);
            });
        });
    }
}
