/*
 * Lists tanks in a searchable RecyclerView fed through ListSearchController, which also holds the
 * CSV columns used for export. onResume rebuilds the rows with two nested repository calls,
 * batches first and then tanks, so edits made in TankEditActivity show when the user returns.
 * Tapping a row opens the editor with that tank's id; the toolbar add action opens it with no id,
 * for a new tank.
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
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Tank;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Tank list. */
public class TankListActivity extends CellarBaseActivity {

    /**
     * Receives the full row set in onResume and the export settings in onCreate.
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
                getString(R.string.cellar_tanks), null, true,
                () -> startActivity(new Intent(this, TankEditActivity.class)));

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, TankEditActivity.class);
            i.putExtra(TankEditActivity.EXTRA_ID, row.id);
            startActivity(i);
        });
        recycler.setAdapter(adapter);

        searchController = new ListSearchController(this, adapter);
        // Header order must match the values array built for each tank in onResume.
        searchController.configureExport("cuves.csv", new String[]{
                "id", "name", "capacity_l", "volume_l", "shape", "material", "cleaning_status",
                "temperature_control", "batch_code", "notes"});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Batch codes are loaded first so each tank can show its batch code rather than its id.
        repo().getBatches(batches -> {
            Map<Long, String> codes = new HashMap<>();
            for (WineBatch b : batches) codes.put(b.id, b.code);
            repo().getTanks(tanks -> {
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                for (Tank t : tanks) {
                    // A tank with no batch, or whose batch id is not among the loaded batches,
                    // shows a dash.
                    String batchCode = t.currentBatchId == null ? "—"
                            : codes.getOrDefault(t.currentBatchId, "—");
                    Double fp = t.fillPct();
                    // %.0f rounds to whole units: a fill of 62.4 becomes 62%, and 1500.0 litres
                    // becomes 1500 L.
                    String fill = fp == null ? "—" : String.format("%.0f%%", fp);
                    String vol = t.currentVolumeL == null ? "—" : String.format("%.0f L", t.currentVolumeL);
                    // Each row holds the id for the click handler, the name as title, the summary
                    // line, the text the search matches against, and the export values, one for
                    // each header given to configureExport.
                    rows.add(new SimpleRowAdapter.Row(
                            t.id, t.name,
                            fill + " · " + vol + " · " + batchCode
                                    + (t.temperatureControl ? " · temp" : ""),
                            ListSearchController.joinSearch(t.name, t.shape, t.material,
                                    t.cleaningStatus, batchCode, t.notes),
                            new String[]{
                                    String.valueOf(t.id), FormUtils.safe(t.name),
                                    t.capacityL == null ? "" : String.valueOf(t.capacityL),
                                    t.currentVolumeL == null ? "" : String.valueOf(t.currentVolumeL),
                                    FormUtils.safe(t.shape), FormUtils.safe(t.material),
                                    FormUtils.safe(t.cleaningStatus),
                                    String.valueOf(t.temperatureControl),
                                    t.currentBatchId == null ? "" : codes.getOrDefault(t.currentBatchId, ""),
                                    FormUtils.safe(t.notes)}));
                }
                // Replaces the whole row set on each resume, so deleted tanks drop out of the
                // list.
                searchController.setAllRows(rows);
            });
        });
    }
}
