/*
 * Lists bottles with their run and shipment shown as readable labels, and feeds the rows to a
 * search and export controller. onCreate wires up the list, the toolbar's add action and the CSV
 * column headers. onResume reloads everything each time the screen returns, so changes made in the
 * editor show up. The reload fetches runs, then shipments, builds an id-to-label map for each,
 * then fetches bottles and joins them against those maps to make rows.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.traceability;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Bottle;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BottleRun;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Shipment;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottleListActivity extends TraceBaseActivity {

    private ListSearchController searchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_entity_list);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        // The add action opens BottleEditActivity without an id extra, which puts it in create
        // mode.
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.trace_bottles), null, true,
                () -> startActivity(new Intent(this, BottleEditActivity.class)));

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Tapping a row opens the trace chain screen rather than the editor, passing the bottle id
        // under the extra_bottle_id key.
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, TraceChainActivity.class);
            i.putExtra("extra_bottle_id", row.id);
            startActivity(i);
        });
        recycler.setAdapter(adapter);

        searchController = new ListSearchController(this, adapter);
        // The header order here must match the per-row export array built in onResume.
        searchController.configureExport("bottles.csv",
                new String[] { "id", "code", "run", "shipment", "case", "notes" });
    }

    @Override
    protected void onResume() {
        super.onResume();
        repo().getBottleRuns(runs -> {
            // Run labels use the same "date · label" format as the edit form's spinner.
            Map<Long, String> runLabels = new HashMap<>();
            for (BottleRun r : runs) {
                runLabels.put(r.id, FormUtils.safe(r.date) + " · " + FormUtils.safe(r.label));
            }
            repo().getShipments(shipments -> {
                Map<Long, String> shipLabels = new HashMap<>();
                for (Shipment s : shipments) {
                    shipLabels.put(s.id, FormUtils.safe(s.reference));
                }
                repo().getBottles(list -> {
                    List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                    for (Bottle b : list) {
                        // A run or shipment id with no match, and a bottle with no shipment, both
                        // show a dash.
                        String run = runLabels.getOrDefault(b.bottleRunId, "—");
                        String ship = b.shipmentId != null ? shipLabels.getOrDefault(b.shipmentId, "—") : "—";
                        // Each row carries the bottle id, the code as its title, a run · shipment
                        // · case summary, search text built from the resolved labels rather than
                        // raw ids, and export values in header order.
                        rows.add(new SimpleRowAdapter.Row(b.id, b.code,
                                run + " · " + ship + " · " + FormUtils.safe(b.caseCode),
                                ListSearchController.joinSearch(b.code, run, ship, b.caseCode, b.notes),
                                new String[] {
                                        String.valueOf(b.id), FormUtils.safe(b.code), run, ship,
                                        FormUtils.safe(b.caseCode), FormUtils.safe(b.notes)
                                }));
                    }
                    // Hands the whole rebuilt list to the search controller on every resume.
                    searchController.setAllRows(rows);
                });
            });
        });
    }
}
