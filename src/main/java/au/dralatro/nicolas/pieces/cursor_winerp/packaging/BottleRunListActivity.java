/*
 * Searchable, exportable list of every bottling run. The toolbar action opens the editor with no
 * id, so it creates a run, and tapping a row opens the editor with that row's id. Rows are rebuilt
 * on every resume so changes made in the editor show up on return. Batches load first to map batch
 * ids to codes, then runs load and each becomes a row with a title, a subtitle, search text and
 * CSV values handed to the search controller.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.packaging;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.BottleRun;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottleRunListActivity extends PackagingBaseActivity {

    /**
     * Holds the full row set and handles filtering and CSV export for the adapter.
     */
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
        ToolbarHelper.bind(this, findViewById(R.id.toolbar),
                getString(R.string.packaging_list), null, true,
                () -> startActivity(new Intent(this, BottleRunEditActivity.class)));
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent intent = new Intent(this, BottleRunEditActivity.class);
            intent.putExtra(BottleRunEditActivity.EXTRA_ID, row.id);
            startActivity(intent);
        });
        recycler.setAdapter(adapter);
        searchController = new ListSearchController(this, adapter);
        // The header order must match the 13 values built for each row below, or exported columns
        // shift.
        searchController.configureExport(
                "mises_bouteille.csv",
                new String[]{"id", "batch", "date", "size_ml", "volume_l", "bottles", "closure",
                        "capsule", "label", "back_label", "carton", "pallet", "notes"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume rather than onCreate so the list reflects saves and deletes made in the
        // editor.
        repo().getBatches(batches -> {
            Map<Long, String> batchCodes = new HashMap<>();
            for (WineBatch b : batches) batchCodes.put(b.id, b.code);
            repo().getBottleRuns(runs -> {
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                for (BottleRun r : runs) {
                    // A run whose batch id has no loaded batch shows an em dash instead of a code.
                    String batchCode = batchCodes.getOrDefault(r.batchId, "—");
                    // "%.0f" rounds to whole units and "%,d" adds the default locale's grouping,
                    // so 1500 bottles shows as "1,500 bt" in English locales.
                    String size = r.bottleSizeMl == null ? "—" : String.format("%.0f ml", r.bottleSizeMl);
                    String bottles = r.bottlesProduced == null ? "—"
                            : String.format("%,d bt", r.bottlesProduced);
                    String volume = r.volumeL == null ? "—" : String.format("%.0f L", r.volumeL);
                    String title = batchCode + " · " + FormUtils.safe(r.date);
                    String subtitle = size + " · " + volume + " · " + bottles;
                    // Search covers batch code, date, closure, capsule, label, carton, pallet and
                    // notes; the back label is exported but not searched.
                    String searchText = ListSearchController.joinSearch(batchCode, r.date, r.closure, r.capsule,
                            r.label, r.carton, r.pallet, r.notes);
                    // Export values follow the header order; null numbers become empty cells and
                    // text goes through FormUtils.safe.
                    rows.add(new SimpleRowAdapter.Row(r.id, title, subtitle, searchText, new String[]{
                            String.valueOf(r.id),
                            batchCode,
                            FormUtils.safe(r.date),
                            r.bottleSizeMl == null ? "" : String.valueOf(r.bottleSizeMl),
                            r.volumeL == null ? "" : String.valueOf(r.volumeL),
                            r.bottlesProduced == null ? "" : String.valueOf(r.bottlesProduced),
                            FormUtils.safe(r.closure),
                            FormUtils.safe(r.capsule),
                            FormUtils.safe(r.label),
                            FormUtils.safe(r.backLabel),
                            FormUtils.safe(r.carton),
                            FormUtils.safe(r.pallet),
                            FormUtils.safe(r.notes)}));
                }
                // Replaces the controller's whole row set each time, so no rows from earlier loads
                // remain.
                searchController.setAllRows(rows);
            });
        });
    }
}
