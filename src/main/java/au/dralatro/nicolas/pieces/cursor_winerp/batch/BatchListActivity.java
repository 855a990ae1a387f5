/*
 * Shows every wine batch as a searchable, exportable list. onCreate builds the toolbar, the
 * RecyclerView and a ListSearchController wrapped around the row adapter, and declares the CSV
 * columns. onResume reloads all batches from the repository and turns each one into a row carrying
 * a display line, a search string and export values, then hands the whole list to the controller.
 * Because loading happens in onResume, returning from the edit or detail screens shows fresh data.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.batch;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

/** Liste des lots avec fiche, filtre texte et export CSV. */
public class BatchListActivity extends BatchBaseActivity {
    private ListSearchController searchController;

    @Override protected void onCreate(Bundle s) {
        super.onCreate(s);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_entity_list);
        // Pads the root by the system-bar insets so that, with edge-to-edge drawing enabled, the
        // list doesn't sit under the status or navigation bar; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.batch_list), null, true,
                () -> startActivity(new Intent(this, BatchEditActivity.class)));
        RecyclerView rv = findViewById(R.id.recycler);
        rv.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, BatchDetailActivity.class);
            i.putExtra("extra_id", row.id);
            startActivity(i);
        });
        rv.setAdapter(adapter);
        searchController = new ListSearchController(this, adapter);
        // The 14 column names here must stay in the same order as the 14 values built per row in
        // onResume, so adding a column means adding both.
        searchController.configureExport("lots.csv",
                new String[]{"id", "code", "status", "vintage", "style", "colour", "volume_l", "alcohol",
                        "owner", "client", "organic", "biodynamic", "harvest_id", "notes"});
    }

    @Override protected void onResume() {
        super.onResume();
        repo().getBatches(batches -> {
            List<SimpleRowAdapter.Row> rows = new ArrayList<>();
            for (WineBatch b : batches) {
                // The status shown and searched is the localized label from BatchLabels, while the
                // export values keep the raw stored status.
                String status = BatchLabels.status(this, b.status);
                String volume = b.currentVolumeL == null ? "—" : String.format("%.0f L", b.currentVolumeL);
                String alcohol = b.currentAlcohol == null ? "" : String.format("%.1f%%", b.currentAlcohol);
                // The second line joins status, vintage, volume and alcohol with " · ". For
                // example, 1500.4 L and 13.4 give "… · 1500 L · 13.4%". A missing alcohol drops
                // its segment, but a missing vintage leaves an empty slot between separators. In
                // the export values, nulls become empty strings and the organic and biodynamic
                // flags become 1 or 0.
                rows.add(new SimpleRowAdapter.Row(b.id, b.code,
                        status + " · " + (b.vintage != null ? b.vintage : "") + " · " + volume
                                + (alcohol.isEmpty() ? "" : " · " + alcohol),
                        ListSearchController.joinSearch(b.code, status, b.wineStyle, b.colour, b.owner,
                                b.client, b.notes),
                        new String[]{
                                String.valueOf(b.id),
                                FormUtils.safe(b.code),
                                FormUtils.safe(b.status),
                                b.vintage == null ? "" : String.valueOf(b.vintage),
                                FormUtils.safe(b.wineStyle),
                                FormUtils.safe(b.colour),
                                b.currentVolumeL == null ? "" : String.valueOf(b.currentVolumeL),
                                b.currentAlcohol == null ? "" : String.valueOf(b.currentAlcohol),
                                FormUtils.safe(b.owner),
                                FormUtils.safe(b.client),
                                b.organic ? "1" : "0",
                                b.biodynamic ? "1" : "0",
                                b.harvestId == null ? "" : String.valueOf(b.harvestId),
                                FormUtils.safe(b.notes)}));
            }
            searchController.setAllRows(rows);
        });
    }
}
