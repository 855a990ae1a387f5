/*
 * Lists every inventory movement with its item code, date, type, zones and quantity, and opens the
 * movement editor for a new or tapped movement. onCreate builds the list and the search controller
 * once. onResume loads items, then zones, then movements, each in the previous callback, so the
 * code and name maps are complete before rows are built. The rows go to the search controller,
 * which was also given the CSV file name and column headers.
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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryMovement;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.InventoryZone;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovementListActivity extends InventoryBaseActivity {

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
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(R.string.inventory_movements), null, true,
                () -> startActivity(new Intent(this, MovementEditActivity.class)));
        RecyclerView rv = findViewById(R.id.recycler);
        rv.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, MovementEditActivity.class);
            i.putExtra(MovementEditActivity.EXTRA_ID, row.id);
            startActivity(i);
        });
        rv.setAdapter(adapter);
        searchController = new ListSearchController(this, adapter);
        // The eight headers line up one for one with the eight export values each row carries
        // below, so a new column needs both.
        searchController.configureExport("mouvements.csv",
                new String[]{"id", "item", "date", "type", "from_zone", "to_zone", "quantity", "notes"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        repo().getItems(items -> {
            Map<Long, String> itemCodes = new HashMap<>();
            for (InventoryItem i : items) itemCodes.put(i.id, i.code);
            repo().getZones(zones -> {
                Map<Long, String> zoneNames = new HashMap<>();
                for (InventoryZone z : zones) zoneNames.put(z.id, z.name);
                repo().getMovements(movs -> {
                    List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                    for (InventoryMovement m : movs) {
                        // A movement whose item is missing from the map shows a dash instead of a
                        // code.
                        String itemCode = itemCodes.getOrDefault(m.itemId, "—");
                        String type = InventoryLabels.movementType(this, m.type);
                        // Null and unknown zone ids both show a dash, so a movement with only a
                        // destination zone reads like "— → Cellar A".
                        String from = m.fromZoneId == null ? "—" : zoneNames.getOrDefault(m.fromZoneId, "—");
                        String to = m.toZoneId == null ? "—" : zoneNames.getOrDefault(m.toZoneId, "—");
                        // The shown quantity is rounded to a whole number with no unit, so 7.4
                        // shows as "7", while the export keeps "7.4".
                        String qty = m.quantity == null ? "—" : String.format("%.0f", m.quantity);
                        // The title pairs item code and date. The search text combines the code,
                        // date, translated type, zone names and notes, while the export keeps the
                        // raw stored type.
                        rows.add(new SimpleRowAdapter.Row(
                                m.id,
                                itemCode + " · " + FormUtils.safe(m.date),
                                type + " · " + from + " → " + to + " · " + qty,
                                ListSearchController.joinSearch(itemCode, m.date, type, from, to, m.notes),
                                new String[]{
                                        String.valueOf(m.id),
                                        itemCode,
                                        FormUtils.safe(m.date),
                                        FormUtils.safe(m.type),
                                        from,
                                        to,
                                        m.quantity == null ? "" : String.valueOf(m.quantity),
                                        FormUtils.safe(m.notes)
                                }));
                    }
                    searchController.setAllRows(rows);
                });
            });
        });
    }
}
