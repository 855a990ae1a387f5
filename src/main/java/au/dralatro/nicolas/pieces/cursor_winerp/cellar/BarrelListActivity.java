/*
 * Lists every barrel with its oak, toast, fill level and current batch code, supports search and
 * CSV export, and opens the edit screen for a tapped barrel or for a new one. On each resume the
 * batches are read first into an id-to-code map. The barrels are read inside that callback, so
 * every row can show its batch code. The finished row list is handed to the search controller in
 * the order the repository returned it.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.cellar;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Barrel;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Barrel list. */
public class BarrelListActivity extends CellarBaseActivity {

    /**
     * Set in onCreate and fed new rows on every resume.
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
                getString(R.string.cellar_barrels), null, true,
                () -> startActivity(new Intent(this, BarrelEditActivity.class)));

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Passing the row id puts the edit screen in edit mode for that barrel.
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, BarrelEditActivity.class);
            i.putExtra(BarrelEditActivity.EXTRA_ID, row.id);
            startActivity(i);
        });
        recycler.setAdapter(adapter);

        searchController = new ListSearchController(this, adapter);
        // The eleven headers match, in order, the eleven values built per row in onResume;
        // batch_code holds the batch's code, not its id.
        searchController.configureExport("barriques.csv", new String[]{
                "id", "code", "volume_l", "oak", "toast", "cooper", "age_years",
                "location", "fill_pct", "batch_code", "notes"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes changes saved or deleted on the edit screen appear when the user
        // comes back.
        repo().getBatches(batches -> {
            Map<Long, String> codes = new HashMap<>();
            for (WineBatch b : batches) codes.put(b.id, b.code);
            repo().getBarrels(barrels -> {
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                for (Barrel b : barrels) {
                    // The subtitle shows "—" both when no batch is set and when the id is not in
                    // the map, while the export column uses an empty string for these cases.
                    String batchCode = b.currentBatchId == null ? "—"
                            : codes.getOrDefault(b.currentBatchId, "—");
                    // Fill is rounded to a whole percent for display, so 72.4 reads "72%"; the
                    // export keeps "72.4".
                    String fill = b.fillPct == null ? "—" : String.format("%.0f%%", b.fillPct);
                    rows.add(new SimpleRowAdapter.Row(
                            b.id, b.code,
                            FormUtils.safe(b.oak) + " · " + FormUtils.safe(b.toast)
                                    + " · " + fill + " · " + batchCode,
                            ListSearchController.joinSearch(b.code, b.oak, b.toast,
                                    b.cooper, b.location, batchCode, b.notes),
                            new String[]{
                                    String.valueOf(b.id), FormUtils.safe(b.code),
                                    b.volumeL == null ? "" : String.valueOf(b.volumeL),
                                    FormUtils.safe(b.oak), FormUtils.safe(b.toast),
                                    FormUtils.safe(b.cooper),
                                    b.ageYears == null ? "" : String.valueOf(b.ageYears),
                                    FormUtils.safe(b.location),
                                    b.fillPct == null ? "" : String.valueOf(b.fillPct),
                                    b.currentBatchId == null ? "" : codes.getOrDefault(b.currentBatchId, ""),
                                    FormUtils.safe(b.notes)}));
                }
                // No sorting happens here, so rows appear in the order getBarrels delivers them.
                searchController.setAllRows(rows);
            });
        });
    }
}
