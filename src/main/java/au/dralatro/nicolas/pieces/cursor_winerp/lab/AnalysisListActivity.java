/*
 * Lists laboratory analyses as searchable, exportable rows. onCreate builds the screen once and
 * hands the adapter to a ListSearchController set up with a twelve-column CSV header. onResume
 * reloads on every return, fetching batches first so each analysis can show its batch code, then
 * passes the complete row list to the controller.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.lab;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.LabAnalysis;
import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.WineBatch;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.FormUtils;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ListSearchController;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.SimpleRowAdapter;
import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisListActivity extends LabBaseActivity {

    private ListSearchController searchController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_entity_list);
        // Edge-to-edge lets content draw behind the system bars, so the root is padded by their
        // insets to keep the toolbar and list clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.listRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });

        // The toolbar action starts the editor without an id, while a row tap below passes the
        // row's id as "extra_id".
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.lab_list), null, true,
                () -> startActivity(new Intent(this, AnalysisEditActivity.class)));

        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        SimpleRowAdapter adapter = new SimpleRowAdapter(row -> {
            Intent i = new Intent(this, AnalysisEditActivity.class);
            i.putExtra("extra_id", row.id);
            startActivity(i);
        });
        recycler.setAdapter(adapter);
        searchController = new ListSearchController(this, adapter);
        // The header order must match the per-row export array built in onResume, column for
        // column.
        searchController.configureExport("analyses_labo.csv", new String[]{
                "id", "date", "batch_code", "alcohol", "sugar", "ph", "ta", "va", "so2", "colour", "turbidity",
                "comments" });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Batches are loaded before analyses so the id-to-code map is complete when rows are
        // built; reloading here also picks up changes made in the editor once it closes.
        repo().getBatches(batches -> {
            Map<Long, String> batchCode = new HashMap<>();
            for (WineBatch b : batches) batchCode.put(b.id, b.code);
            repo().getAnalyses(list -> {
                List<SimpleRowAdapter.Row> rows = new ArrayList<>();
                for (LabAnalysis a : list) {
                    // An analysis whose batch id is not among the loaded batches shows "—" as its
                    // code.
                    String code = batchCode.getOrDefault(a.batchId, "—");
                    // For example, an alcohol of 13.456 gives "13.5%" (decimal mark from the
                    // default locale), so a subtitle might read "13.5% · pH 3.4 · RS 2.1"; a null
                    // pH or sugar part is left out.
                    String alc = a.alcohol == null ? "—" : String.format("%.1f%%", a.alcohol);
                    rows.add(new SimpleRowAdapter.Row(a.id,
                            FormUtils.safe(a.date) + " · " + code,
                            alc + (a.ph == null ? "" : " · pH " + a.ph)
                                    + (a.sugar == null ? "" : " · RS " + a.sugar),
                            ListSearchController.joinSearch(a.date, code, a.colour, a.comments),
                            new String[]{
                                    String.valueOf(a.id), FormUtils.safe(a.date), code,
                                    num(a.alcohol), num(a.sugar), num(a.ph), num(a.ta), num(a.va),
                                    num(a.so2), FormUtils.safe(a.colour), num(a.turbidity),
                                    FormUtils.safe(a.comments) }));
                }
                searchController.setAllRows(rows);
            });
        });
    }

    /**
     * Null becomes an empty CSV cell instead of the text "null" that String.valueOf gives for a
     * null object.
     */
    private static String num(Double v) {
        return v == null ? "" : String.valueOf(v);
    }
}
