/*
 * Shows the stored warehouses as a searchable, exportable list and opens the warehouse editor for
 * a tapped row or a new record. onCreate wires the toolbar, RecyclerView and a
 * ListSearchController around one SimpleRowAdapter; onResume reloads the warehouses and gives the
 * built rows to that controller.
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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Warehouse;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class WarehouseListActivity extends InventoryBaseActivity {

    private ListSearchController searchController;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_entity_list);
        View root = findViewById(R.id.listRoot);
        // Pads the root by the system bar insets so the list is not drawn under the status or
        // navigation bars once edge-to-edge is on; returning the insets unconsumed lets child
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets s = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(s.left, s.top, s.right, s.bottom);
            return insets;
        });
        // The toolbar action starts the editor with no id, the case for creating a warehouse.
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.inventory_warehouses),
                null, true, () -> startActivity(new Intent(this, WarehouseEditActivity.class)));

        RecyclerView rv = findViewById(R.id.recycler);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // A row tap passes that row's id under the "extra_id" key so the editor opens that
        // warehouse.
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, WarehouseEditActivity.class);
            i.putExtra("extra_id", row.id);
            startActivity(i);
        });
        rv.setAdapter(adapter);
        searchController = new ListSearchController(this, adapter);
        // These headers must stay in the same order as the cell array each row is built with in
        // onResume.
        searchController.configureExport("entrepots.csv", new String[] { "id", "name", "address", "notes" });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume, not just in onCreate, makes edits and deletions made in the
        // editor show when the user comes back.
        repo().getWarehouses(list -> {
            List<SimpleRowAdapter.Row> rows = new ArrayList<>();
            for (Warehouse w : list) {
                rows.add(new SimpleRowAdapter.Row(w.id, w.name, FormUtils.safe(w.address),
                        ListSearchController.joinSearch(w.name, w.address, w.notes),
                        new String[] { String.valueOf(w.id), FormUtils.safe(w.name), FormUtils.safe(w.address),
                                FormUtils.safe(w.notes) }));
            }
            searchController.setAllRows(rows);
        });
    }
}
